// Stand-in for Minecraft's GenerationStep.
package net.minecraft.world.level.levelgen;

public final class GenerationStep {
    private GenerationStep() {}

    public enum Decoration {
        VEGETAL_DECORATION
    }
}
