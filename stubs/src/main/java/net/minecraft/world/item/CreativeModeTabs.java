// Stand-in for Minecraft's CreativeModeTabs: the natural-blocks tab, with the vanilla entries the mod places around.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS_KEY =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("natural_blocks"));
    public static final CreativeModeTab NATURAL_BLOCKS =
            new CreativeModeTab(NATURAL_BLOCKS_KEY, List.of(Items.STONE, Items.LILY_OF_THE_VALLEY, Items.LILY_PAD));

    private CreativeModeTabs() {}
}
