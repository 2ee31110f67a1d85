package io.github.belvirio.lilybloom.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.PlaceOnWaterBlockItem;
import net.minecraft.world.level.block.Block;

/**
 * Places a 1x1 blooming lily pad on water. Traits stored on the stack (its BLOCK_STATE component)
 * go to the placed pad.
 */
public class FloweringLilyPadItem extends PlaceOnWaterBlockItem {

    public FloweringLilyPadItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
