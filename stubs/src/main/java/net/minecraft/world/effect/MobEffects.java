// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    /**
     * Unregistered here; Minecraft's is a registry reference.
     */
    public static final Holder<MobEffect> WATER_BREATHING = Holder.direct(new MobEffect());

    private MobEffects() {}
}
