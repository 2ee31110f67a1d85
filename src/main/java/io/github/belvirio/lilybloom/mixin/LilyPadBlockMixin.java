/*
 * Mixin into the vanilla lily pad block that gives plain lily pads random ticking and a reaction
 * to flower items. Random ticks on a plain pad go to BloomingLilyPadBlock.tryNaturalBud. Using an
 * item that ModItems.flowerColor maps to a colour calls BloomingLilyPadBlock.bloom with that
 * colour. States other than the plain lily pad fall through to the VegetationBlock behaviour.
 */
package io.github.belvirio.lilybloom.mixin;

import io.github.belvirio.lilybloom.LilyColor;
import io.github.belvirio.lilybloom.block.BloomingLilyPadBlock;
import io.github.belvirio.lilybloom.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LilyPadBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(LilyPadBlock.class)
public abstract class LilyPadBlockMixin extends VegetationBlock {

	protected LilyPadBlockMixin(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected boolean isRandomlyTicking(BlockState state) {
		// Plain lily pads must report random ticking, or randomTick below would never run for
		// them.
		return state.is(Blocks.LILY_PAD) || super.isRandomlyTicking(state);
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if (state.is(Blocks.LILY_PAD))
			BloomingLilyPadBlock.tryNaturalBud(level, pos, random);
		else
			super.randomTick(state, level, pos, random);
	}

	/**
	 * Using an item that has a flower colour on a plain lily pad makes it bloom in that colour.
	 * Anything else is handled as before.
	 */
	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		LilyColor color = ModItems.flowerColor(stack);
		// Both conditions are needed: any other block state, or an item with no flower colour
		// (null), gets the default handling.
		if (!state.is(Blocks.LILY_PAD) || color == null) return super.useItemOn(stack, state, level, pos, player, hand, hit);

		// Only the server blooms the pad, plays the sound and spends the item, but both sides
		// return SUCCESS.
		if (level instanceof ServerLevel server) {
			// The item is read before consume, because using up the last item leaves an empty
			// stack whose item is no longer the flower.
			Item item = stack.getItem();
			BloomingLilyPadBlock.bloom(server, pos, color, player);
			// A null player makes the sound reach everyone nearby, the user included.
			level.playSound(null, pos, SoundEvents.LILY_PAD_PLACE, SoundSource.BLOCKS, 1.0F, 1.2F);
			stack.consume(1, player);
			player.awardStat(Stats.ITEM_USED.get(item));
		}
		return InteractionResult.SUCCESS;
	}
}
