// Stand-in for Minecraft's ChunkGenerator: decorates a chunk with the placed features its biome gets.
package net.minecraft.world.level.chunk;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class ChunkGenerator {
    private static final ResourceKey<PlacedFeature> LILY_PATCH = ResourceKey.create(Registries.PLACED_FEATURE, Identifier.withDefaultNamespace("patch_waterlily"));

    /**
     * Runs the biome's own vanilla lily patch (the one vanilla feature the stand-in has data for), then, in
     * order, the vegetal features that biome modifications added to the biome.
     */
    public void applyBiomeDecoration(WorldGenLevel level, BlockPos chunkOrigin, BiomeSelectionContext biome, RandomSource random) {
        if (biome.hasPlacedFeature(LILY_PATCH)) {
            PlacedFeature.get(LILY_PATCH).place(level, this, random, chunkOrigin);
        }
        for (ResourceKey<PlacedFeature> key : BiomeModifications.getFeatures(biome, GenerationStep.Decoration.VEGETAL_DECORATION)) {
            PlacedFeature.get(key).place(level, this, random, chunkOrigin);
        }
    }
}
