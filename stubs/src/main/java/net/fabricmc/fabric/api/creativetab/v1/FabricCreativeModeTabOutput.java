// Stand-in for Fabric API's tab output: the tab's entries, which listeners insert into.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class FabricCreativeModeTabOutput {
    private final List<ItemStack> entries;

    public FabricCreativeModeTabOutput(List<ItemStack> entries) {
        this.entries = new ArrayList<>(entries);
    }

    public List<ItemStack> getEntries() {
        return entries;
    }

    public void accept(ItemLike item) {
        entries.add(new ItemStack(item));
    }

    /** Inserts the items, in order, after the last entry of {@code after}; at the end when there is none. */
    public void insertAfter(ItemLike after, ItemLike... items) {
        int index = entries.size();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).is(after.asItem())) index = i + 1;
        }
        for (ItemLike item : items) {
            entries.add(index++, new ItemStack(item));
        }
    }
}
