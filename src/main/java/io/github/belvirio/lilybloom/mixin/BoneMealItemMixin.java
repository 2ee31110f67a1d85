/*
 * Intercepts bone meal before vanilla growth logic so lily pads grow in the mod's own way. Big
 * patches run one growth stage through BigLilyPadBlock. Plain lily pads start a bud, and blooming
 * pads that are not yet in full flower advance a stage. Any other block, including a fully bloomed
 * pad, falls through to the normal handling.
 */
package io.github.belvirio.lilybloom.mixin;

import io.github.belvirio.lilybloom.block.BigLilyPadBlock;
import io.github.belvirio.lilybloom.block.BloomingLilyPadBlock;
import io.github.belvirio.lilybloom.block.LilyStage;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BoneMealItem.class)
public abstract class BoneMealItemMixin {

    @Inject(method = "growCrop", at = @At("HEAD"), cancellable = true)
    private static void lilybloom$growLily(ItemStack stack, Level level, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        BlockState state = level.getBlockState(pos);

        // Big lily patches: bone meal runs one growth stage.
        if (state.getBlock() instanceof BigLilyPadBlock) {
            // Growth runs only on a ServerLevel; the stack shrinks only if a stage actually ran.
            boolean grew = level instanceof ServerLevel server && BigLilyPadBlock.grow(server, pos, state, server.getRandom());
            if (grew) stack.shrink(1);
            // The server reports whether it grew; the client, which cannot run growth, reports
            // canGrow(state) instead.
            cir.setReturnValue(level instanceof ServerLevel ? grew : BigLilyPadBlock.canGrow(state));
            return;
        }

        boolean plainLily = state.is(Blocks.LILY_PAD);
        // A blooming pad qualifies when it has no flower or its flower is short of BLOOM, so a
        // full bloom is left to the normal handling.
        boolean bloom = state.getBlock() instanceof BloomingLilyPadBlock
                && (!state.getValue(BloomingLilyPadBlock.HAS_FLOWER) || state.getValue(BloomingLilyPadBlock.STAGE) != LilyStage.BLOOM);
        if (!(plainLily || bloom)) return; // hand off to the vanilla / other-mod bonemeal handling

        // The client makes no changes and uses no bone meal but still returns true below.
        if (level instanceof ServerLevel server) {
            if (plainLily) {
                BloomingLilyPadBlock.startBud(server, pos, server.getRandom());
                BloomingLilyPadBlock.bloomParticles(server, pos);
            } else {
                BloomingLilyPadBlock.advance(server, pos, state);
                BloomingLilyPadBlock.bloomParticles(server, pos);
            }
            stack.shrink(1);
        }
        // Handled here on both sides, so the vanilla bone meal logic never runs for these blocks.
        cir.setReturnValue(true);
    }
}
