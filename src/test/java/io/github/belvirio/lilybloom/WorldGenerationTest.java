/*
 * Runs the mod's placed features on small test worlds and checks what they leave. One test places
 * each big pad feature once on water and counts its parts, then expects every attempt on a stone
 * layer to fail. Another mixes land, vanilla lily pads and open water, and checks that the
 * blooming patch fills only the open tiles. The last decodes GiantLilyPadFeature through CODEC,
 * checking its defaults and its range errors.
 */
package io.github.belvirio.lilybloom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import io.github.belvirio.lilybloom.block.BigLilyPadBlock;
import io.github.belvirio.lilybloom.block.BloomingLilyPadBlock;
import io.github.belvirio.lilybloom.block.LilyStage;
import io.github.belvirio.lilybloom.registry.ModBlocks;
import io.github.belvirio.lilybloom.world.GiantLilyPadFeature;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The giant_lily_pad feature and the mod's placed features. */
class WorldGenerationTest {
    /**
     * Boots once for the whole class; null is passed where WorldGenerationOffTest passes a JSON
     * string.
     */
    @BeforeAll
    static void boot() {
        TestWorld.boot(null);
    }

    /**
     * Counts blocks of the given type over the 32 by 32 square from at(0, 0) to at(31, 31), on the
     * layer that at() addresses.
     */
    static long count(TestWorld world, Block block) {
        int found = 0;
        for (BlockPos pos : BlockPos.betweenClosed(TestWorld.at(0, 0), TestWorld.at(31, 31))) {
            if (world.get(pos).is(block)) found++;
        }
        return found;
    }

    @Test
    void placedFeaturesPutPadsOfTheirSizeOnWaterAndNothingOnLand() {
        Map<Integer, ResourceKey<PlacedFeature>> features =
                Map.of(4, LilyBloom.GIANT_LILY_PAD, 3, LilyBloom.LARGE_LILY_PAD, 2, LilyBloom.MEDIUM_LILY_PAD);
        features.forEach((size, key) -> {
            TestWorld water = new TestWorld(32);
            boolean placed = false;
            // One place call may return false, so it is retried up to 50 times; the loop stops at
            // the first success, so exactly one pad is expected.
            for (int attempt = 0; attempt < 50 && !placed; attempt++) {
                placed = PlacedFeature.get(key).place(water.level, new ChunkGenerator(), water.level.getRandom(), new BlockPos(8, 0, 8));
            }
            assertTrue(placed);
            BigLilyPadBlock pad = ModBlocks.bigLilyPad(size);
            // One footprint of side size fills size squared cells: 16 for the giant pad, 9 for the
            // large and 4 for the medium.
            assertEquals(size * size, count(water, pad));

            // The same feature on a TestWorld(0) covered with stone at y 62 over the square must
            // return false on all 20 attempts.
            TestWorld land = new TestWorld(0);
            for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(0, 62, 0), new BlockPos(31, 62, 31))) {
                land.set(pos, Blocks.STONE.defaultBlockState());
            }
            for (int attempt = 0; attempt < 20; attempt++) {
                assertFalse(PlacedFeature.get(key).place(land.level, new ChunkGenerator(), land.level.getRandom(), new BlockPos(8, 0, 8)));
            }
        });
    }

    @Test
    void bloomingPatchPutsFullBloomPadsOnOpenWaterOnly() {
        // Land for x < 16; on the water, every other tile already holds a vanilla lily pad.
        TestWorld world = new TestWorld(32);
        for (BlockPos pos : BlockPos.betweenClosed(TestWorld.at(0, 0), TestWorld.at(31, 31))) {
            // For example, at(16, 0) gets a vanilla pad because 16 + 0 is even, while at(17, 0)
            // stays open; the stone goes one block below the at() layer.
            if (pos.getX() < 16) world.set(pos.below(), Blocks.STONE.defaultBlockState());
            else if ((pos.getX() + pos.getZ()) % 2 == 0) world.set(pos, Blocks.LILY_PAD.defaultBlockState());
        }
        for (int i = 0; i < 10; i++) {
            PlacedFeature.get(LilyBloom.BLOOMING_LILY_PATCH).place(world.level, new ChunkGenerator(), world.level.getRandom(), new BlockPos(8, 0, 8));
        }
        int blooming = 0;
        for (BlockPos pos : BlockPos.betweenClosed(TestWorld.at(0, 0), TestWorld.at(31, 31))) {
            BlockState state = world.get(pos);
            // Odd open tiles holding a blooming pad must be in BLOOM; any other block on an odd
            // tile goes unchecked.
            if (pos.getX() < 16) assertTrue(state.isAir());
            else if ((pos.getX() + pos.getZ()) % 2 == 0) assertTrue(state.is(Blocks.LILY_PAD));
            else if (state.getBlock() instanceof BloomingLilyPadBlock) {
                assertEquals(LilyStage.BLOOM, state.getValue(BloomingLilyPadBlock.STAGE));
                blooming++;
            }
        }
        assertTrue(blooming > 0);
    }

    @Test
    void featureCodecDefaultsAndRanges() {
        // An empty object falls back to every default, and the result must equal new
        // GiantLilyPadFeature(0.35F, 4).
        GiantLilyPadFeature feature = GiantLilyPadFeature.CODEC.decode(JsonParser.parseString("{}").getAsJsonObject()).getOrThrow();
        assertEquals(new GiantLilyPadFeature(0.35F, 4), feature);
        // A size of 5 or a flower_chance of 1.5 is out of range, so decoding must report an error
        // rather than clamp the value or drop the field.
        for (String bad : List.of("{\"size\": 5}", "{\"flower_chance\": 1.5}")) {
            assertTrue(GiantLilyPadFeature.CODEC.decode(JsonParser.parseString(bad).getAsJsonObject()).isError());
        }
    }
}
