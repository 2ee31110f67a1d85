// Stand-in for Minecraft's ChunkGenerator: decorates a chunk with the placed features its biome gets.
package net.minecraft.world.level.chunk;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class ChunkGenerator {
    /**
     * Runs, in order, the vegetal features that biome modifications added to the biome. The biome's own
     * (vanilla) features are data only in the stand-in.
     */
    public void applyBiomeDecoration(WorldGenLevel level, BlockPos chunkOrigin, BiomeSelectionContext biome, RandomSource random) {
        for (ResourceKey<PlacedFeature> key : BiomeModifications.getFeatures(biome, GenerationStep.Decoration.VEGETAL_DECORATION)) {
            PlacedFeature.get(key).place(level, this, random, chunkOrigin);
        }
    }
}
