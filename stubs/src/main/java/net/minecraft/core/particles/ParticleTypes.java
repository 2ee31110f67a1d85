// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions SMALL_FLAME = new ParticleOptions("small_flame");
    public static final ParticleOptions GLOW = new ParticleOptions("glow");
    public static final ParticleOptions HAPPY_VILLAGER = new ParticleOptions("happy_villager");

    private ParticleTypes() {}
}
