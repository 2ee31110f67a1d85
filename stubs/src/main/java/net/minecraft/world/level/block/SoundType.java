// Stand-in for Minecraft's SoundType: volume, pitch and place sound of a block.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Only the place sound is kept. Minecraft's also carries break, step, hit and fall sounds.
 */
public record SoundType(float volume, float pitch, SoundEvent placeSound) {
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, SoundEvents.STONE_PLACE);
    public static final SoundType GRASS = new SoundType(1.0F, 1.0F, SoundEvents.GRASS_PLACE);
    public static final SoundType LILY_PAD = new SoundType(1.0F, 1.0F, SoundEvents.LILY_PAD_PLACE);

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }
}
