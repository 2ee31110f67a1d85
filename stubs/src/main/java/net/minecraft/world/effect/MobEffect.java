// Stand-in for Minecraft's MobEffect: the stand-in runs no effects.
package net.minecraft.world.effect;

public class MobEffect {}
