// Stand-in for Minecraft's BoneMealItem. No vanilla plant stands in, so vanilla growCrop grows nothing here.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class BoneMealItem extends Item {
    public BoneMealItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return growCrop(context.getItemInHand(), context.getLevel(), context.getClickedPos())
                ? InteractionResult.SUCCESS
                : InteractionResult.PASS;
    }

    public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
        return false;
    }
}
