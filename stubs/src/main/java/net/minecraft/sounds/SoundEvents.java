// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent STONE_PLACE = create("block.stone.place");
    public static final SoundEvent GRASS_PLACE = create("block.grass.place");
    public static final SoundEvent LILY_PAD_PLACE = create("block.lily_pad.place");
    public static final SoundEvent GROWING_PLANT_CROP = create("block.growing_plant.crop");

    private SoundEvents() {}

    /**
     * Not registered, unlike Minecraft, which adds each event to the sound registry.
     */
    private static SoundEvent create(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
