// Stand-in for Minecraft's CreativeModeTab: vanilla entries, then what the Fabric event listeners change.
package net.minecraft.world.item;

import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public final class CreativeModeTab {
    private final ResourceKey<CreativeModeTab> key;
    private final List<ItemLike> vanillaEntries;

    public CreativeModeTab(ResourceKey<CreativeModeTab> key, List<ItemLike> vanillaEntries) {
        this.key = key;
        this.vanillaEntries = vanillaEntries;
    }

    /**
     * Reruns the listeners on each call, where the game builds the display items once and caches
     * them.
     */
    public List<ItemStack> getDisplayItems() {
        FabricCreativeModeTabOutput output = new FabricCreativeModeTabOutput(vanillaEntries.stream().map(ItemStack::new).toList());
        CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(output);
        return output.getEntries();
    }
}
