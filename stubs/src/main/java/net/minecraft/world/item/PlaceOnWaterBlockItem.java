// Stand-in for Minecraft's PlaceOnWaterBlockItem: used in the air on the water surface, it places on top.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public class PlaceOnWaterBlockItem extends BlockItem {
    public PlaceOnWaterBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /** Clicking a block does nothing: these items are used on the water they look at. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand, BlockHitResult waterHit) {
        return super.useOn(new UseOnContext(player, hand, waterHit.withPosition(waterHit.getBlockPos().above())));
    }
}
