// Stand-in for Minecraft's compost chances, as the item properties take them.
package net.minecraft.world.level.storage.loot.providers.number.ints;

public final class ContextIntProviders {
    public static final float COMPOSTABLE_MEDIUM = 0.65F;
    public static final float COMPOSTABLE_MEDIUM_HIGH = 0.85F;

    private ContextIntProviders() {}
}
