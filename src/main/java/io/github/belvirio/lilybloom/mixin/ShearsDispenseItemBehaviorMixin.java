/*
 * Hooks the start of the dispenser shears' beehive check so that fully bloomed lily pads, single
 * or big patch, are sheared by the mod's own shear methods. A match sets the result to true and
 * cancels the beehive check. Any other block leaves the callback untouched, so normal beehive
 * shearing proceeds.
 */
package io.github.belvirio.lilybloom.mixin;

import io.github.belvirio.lilybloom.block.BigLilyPadBlock;
import io.github.belvirio.lilybloom.block.BloomingLilyPadBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.dispenser.ShearsDispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets dispensers with shears shear fully bloomed lily pads, hooking the dispenser's beehive
 * shearing path.
 */
@Mixin(ShearsDispenseItemBehavior.class)
public abstract class ShearsDispenseItemBehaviorMixin {

    @Inject(method = "tryShearBeehive", at = @At("HEAD"), cancellable = true)
    private static void lilybloom$shearBloomingLilyPad(ServerLevel level, ItemStack stack, BlockPos pos,
                                                       CallbackInfoReturnable<Boolean> cir) {
        BlockState state = level.getBlockState(pos);
        // Single blooming pads are tested first; the big patch check runs only if that fails.
        if (BloomingLilyPadBlock.isFullBloom(state)) {
            // No player is passed, since a dispenser does the shearing.
            BloomingLilyPadBlock.shear(level, pos, state, stack, null);
            cir.setReturnValue(true);
        } else if (BigLilyPadBlock.isFullBloom(state)) {
            BigLilyPadBlock.shear(level, pos, state, stack, null);
            cir.setReturnValue(true);
        }
    }
}
