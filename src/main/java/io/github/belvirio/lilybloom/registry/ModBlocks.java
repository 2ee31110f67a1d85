package io.github.belvirio.lilybloom.registry;

import io.github.belvirio.lilybloom.LilyBloom;
import io.github.belvirio.lilybloom.LilyColor;
import io.github.belvirio.lilybloom.LilyTraits;
import io.github.belvirio.lilybloom.block.BigLilyPadBlock;
import io.github.belvirio.lilybloom.block.BloomingLilyPadBlock;
import io.github.belvirio.lilybloom.block.GiantLilyPadBlock;
import io.github.belvirio.lilybloom.block.LargeLilyPadBlock;
import io.github.belvirio.lilybloom.block.LilyFlowerBlock;
import io.github.belvirio.lilybloom.block.MediumLilyPadBlock;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/** Registry for all the mod's Blocks. */
public final class ModBlocks {
    /** Blooming lily pad per {@link LilyColor}. */
    public static final Map<LilyColor, Block> BLOOMING_LILY_PADS;

    /** Lily flower per {@link LilyColor}. */
    public static final Map<LilyColor, Block> LILY_FLOWERS;

    /** A flower potted per {@link LilyColor}; keyed by the color of the flower inside the pot. */
    public static final Map<LilyColor, Block> POTTED_LILY_FLOWERS;

    /** The pink variants. */
    public static final Block BLOOMING_LILY_PAD;
    public static final Block LILY_FLOWER;
    public static final Block POTTED_LILY_FLOWER;

    /** 2x2 lily pad cluster. */
    public static final Block MEDIUM_LILY_PAD;
    /** 3x3 lily pad cluster. */
    public static final Block LARGE_LILY_PAD;
    /** 4x4 lily pad cluster. */
    public static final Block GIANT_LILY_PAD;

    static {
        // EnumMap keeps its keys in LilyColor declaration order, so iterating these maps always
        // gives the same order.
        final Map<LilyColor, Block> bloomingPads = new EnumMap<>(LilyColor.class);
        final Map<LilyColor, Block> flowers = new EnumMap<>(LilyColor.class);
        final Map<LilyColor, Block> pottedFlowers = new EnumMap<>(LilyColor.class);
        // Each color registers its pad, flower and potted flower together, in that order.
        for (final LilyColor color : LilyColor.values()) {
            bloomingPads.put(color, register(color.id("blooming_lily_pad"),
                    properties -> new BloomingLilyPadBlock(color, properties),
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.PLANT)
                            .lightLevel(LilyTraits::light)
                            .instabreak()
                            .sound(SoundType.LILY_PAD)
                            .noOcclusion()
                            .pushReaction(PushReaction.POPPED)));
            // Kept in a local because the potted block below wraps this exact instance, so the
            // flower must be built before its pot.
            final Block flower = register(color.id("lily_flower"),
                    properties -> new LilyFlowerBlock(MobEffects.WATER_BREATHING, 8.0F, properties),
                    BlockBehaviour.Properties.of()
                            .mapColor(flowerMapColor(color))
                            .noCollision()
                            .instabreak()
                            .sound(SoundType.GRASS)
                            .offsetType(BlockBehaviour.OffsetType.XZ)
                            .pushReaction(PushReaction.POPPED));
            flowers.put(color, flower);
            pottedFlowers.put(color, register(color.pottedId(),
                    properties -> new FlowerPotBlock(flower, properties),
                    BlockBehaviour.Properties.of().instabreak().noOcclusion().pushReaction(PushReaction.POPPED)));
        }
        // Read-only views over maps that never leave this static block, so their contents are
        // fixed once the class has loaded.
        BLOOMING_LILY_PADS = Collections.unmodifiableMap(bloomingPads);
        LILY_FLOWERS = Collections.unmodifiableMap(flowers);
        POTTED_LILY_FLOWERS = Collections.unmodifiableMap(pottedFlowers);

        // The loop above filled every color, so these lookups are never null.
        BLOOMING_LILY_PAD = BLOOMING_LILY_PADS.get(LilyColor.PINK);
        LILY_FLOWER = LILY_FLOWERS.get(LilyColor.PINK);
        POTTED_LILY_FLOWER = POTTED_LILY_FLOWERS.get(LilyColor.PINK);

        // Cluster blocks register after every colored block. bigPadProperties() builds a new
        // instance on each call because register() sets the id on whatever properties it is given.
        MEDIUM_LILY_PAD = register("medium_lily_pad", MediumLilyPadBlock::new, bigPadProperties());
        LARGE_LILY_PAD = register("large_lily_pad", LargeLilyPadBlock::new, bigPadProperties());
        GIANT_LILY_PAD = register("giant_lily_pad", GiantLilyPadBlock::new, bigPadProperties());
    }

    /** Properties shared by the big pad cluster blocks. */
    private static BlockBehaviour.Properties bigPadProperties() {
        // Same settings as the blooming pads in the static block; change both together if they
        // should stay alike.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.PLANT)
                .lightLevel(LilyTraits::light)
                .instabreak()
                .sound(SoundType.LILY_PAD)
                .noOcclusion()
                .pushReaction(PushReaction.POPPED);
    }

    /** The cluster block for a size (2=Medium, 3=Large, 4=Giant). */
    public static BigLilyPadBlock bigLilyPad(int size) {
        // Sizes outside 2..4 throw. The cast holds only while all three cluster blocks are
        // BigLilyPadBlock instances; otherwise it fails with a ClassCastException.
        return (BigLilyPadBlock) switch (size) {
            case 2 -> MEDIUM_LILY_PAD;
            case 3 -> LARGE_LILY_PAD;
            case 4 -> GIANT_LILY_PAD;
            default -> throw new IllegalArgumentException("no lily pad of size " + size);
        };
    }

    /**
     * Loads this class so its blocks get registered.
     */
    public static void init() {}

    /** Private constructor to prevent instantiation. */
    private ModBlocks() {}

    /** Map color of a lily flower of the given color. */
    private static MapColor flowerMapColor(final LilyColor color) {
        // There is no default branch, so a new LilyColor constant will not compile until it gets a
        // case here.
        return switch (color) {
            case PINK -> MapColor.COLOR_PINK;
            case WHITE -> MapColor.SNOW;
            case YELLOW -> MapColor.COLOR_YELLOW;
            case BLUE -> MapColor.COLOR_LIGHT_BLUE;
        };
    }

    /**
     * Registers a Block. The block's id is created from the given {@code path}.
     *
     * @param <B> the block type
     * @param path the path of the block
     * @param factory a function which creates a block from properties
     * @param properties the block's properties
     * @return the registered block
     */
    private static <B extends Block> B register(final String path,
                                               final Function<BlockBehaviour.Properties, B> factory,
                                               final BlockBehaviour.Properties properties) {
        // One key serves as both the block's own id and its registry entry, so the two always
        // match.
        final ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, LilyBloom.id(path));
        // The id is set on the properties before the factory runs, so the block is constructed
        // already carrying it.
        final B block = factory.apply(properties.setId(key));

        return Registry.register(BuiltInRegistries.BLOCK, key, block);
    }
}
