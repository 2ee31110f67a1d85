/*
 * Boots with worldGeneration set to false in the JSON and expects no vegetal decoration feature to
 * be added for the biome below.
 */
package io.github.belvirio.lilybloom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.world.level.levelgen.GenerationStep;

import org.junit.jupiter.api.Test;

/** worldGeneration false adds no feature. */
class WorldGenerationOffTest {
    @Test
    void noFeaturesWithWorldGenerationOff() {
        TestWorld.boot("{\"worldGeneration\": false}");
        // The method reference acts as a biome whose only placed feature is StartTest.LILY_PATCH.
        assertEquals(List.of(), BiomeModifications.getFeatures(StartTest.LILY_PATCH::equals, GenerationStep.Decoration.VEGETAL_DECORATION));
    }
}
