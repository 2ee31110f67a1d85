package io.github.belvirio.lilybloom.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.belvirio.lilybloom.LilyColor;
import io.github.belvirio.lilybloom.block.BigLilyPadBlock;
import io.github.belvirio.lilybloom.block.GiantFlower;
import io.github.belvirio.lilybloom.block.LilyStage;
import io.github.belvirio.lilybloom.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Grows one wild big lily-pad cluster (2x2 / 3x3 / 4x4), anchored at the cluster's min corner
 * near {@code pos}. The {@code size} decides the {@link BigLilyPadBlock} that is placed; with
 * probability {@code flowerChance} the cluster gets a flower of a random color.
 */
public record GiantLilyPadFeature(float flowerChance, int size) implements Feature {
    /**
     * Decoded sizes are limited to 2..4, matching ModBlocks.bigLilyPad. The defaults are a 0.35
     * flower chance and size 4.
     */
    public static final MapCodec<GiantLilyPadFeature> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    Codec.floatRange(0, 1).optionalFieldOf("flower_chance", 0.35F).forGetter(GiantLilyPadFeature::flowerChance),
                    Codec.intRange(2, 4).optionalFieldOf("size", 4).forGetter(GiantLilyPadFeature::size))
            .apply(instance, GiantLilyPadFeature::new));

    @Override
    public MapCodec<GiantLilyPadFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(final WorldGenLevel level, final ChunkGenerator generator, final RandomSource random, final BlockPos pos) {
        final BigLilyPadBlock big = ModBlocks.bigLilyPad(size);
        // Shift the anchor back so the footprint roughly covers pos, with a little random jitter.
        final int back = (size - 1) / 2;
        // range stays at least 1 for sizes 2..4, as nextInt requires. Offset per axis: size 2
        // gives 0 or -1, size 3 always -1, size 4 -1 or -2.
        final int range = size / 2 - back + 1;
        final BlockPos corner = pos.offset(
                -back - random.nextInt(range),
                0,
                -back - random.nextInt(range));
        // An invalid footprint places nothing and reports false.
        if (!big.canPlaceAt(level, corner)) {
            return false;
        }
        GiantFlower flower = GiantFlower.NONE;
        LilyStage stage = LilyStage.BLOOM;
        // nextFloat is in [0, 1), so a chance of 0 never flowers and 1 always does. The random
        // draws come in a fixed order; reordering them changes what a given seed grows.
        if (random.nextFloat() < flowerChance) {
            flower = GiantFlower.of(LilyColor.random(random));
            // 1 in 5 buds, 1 in 5 half open, the rest in full bloom.
            final int r = random.nextInt(5);
            stage = r == 0 ? LilyStage.BUD : r == 1 ? LilyStage.HALF_OPEN : LilyStage.BLOOM;
        }
        // UPDATE_CLIENTS syncs clients without triggering neighbor updates.
        big.placeAt(level, corner, flower, stage, Block.UPDATE_CLIENTS);
        return true;
    }
}
