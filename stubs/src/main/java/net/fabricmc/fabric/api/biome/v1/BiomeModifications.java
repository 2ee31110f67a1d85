// Stand-in for Fabric API's BiomeModifications: placed features added to the biomes a selector picks.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
    private record Addition(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {}

    private static final List<Addition> ADDITIONS = new ArrayList<>();

    private BiomeModifications() {}

    public static void addFeature(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
        ADDITIONS.add(new Addition(selector, step, feature));
    }

    /** The features added to the biome for the step, in the order they were added. */
    public static List<ResourceKey<PlacedFeature>> getFeatures(BiomeSelectionContext biome, GenerationStep.Decoration step) {
        return ADDITIONS.stream().filter(a -> a.step() == step && a.selector().test(biome)).map(Addition::feature).toList();
    }
}
