// Stand-in for Fabric API's BiomeSelectionContext: what a biome modification may ask of a biome.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public interface BiomeSelectionContext {
    boolean hasPlacedFeature(ResourceKey<PlacedFeature> key);
}
