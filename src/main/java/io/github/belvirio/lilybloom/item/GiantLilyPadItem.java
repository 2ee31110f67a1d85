package io.github.belvirio.lilybloom.item;

import io.github.belvirio.lilybloom.block.GiantFlower;
import io.github.belvirio.lilybloom.block.GiantLilyPadBlock;
import io.github.belvirio.lilybloom.block.LilyStage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PlaceOnWaterBlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jspecify.annotations.Nullable;

/**
 * Places a giant 4x4 lily pad. Of the 4x4 footprints containing the clicked block, the one
 * whose centre is closest to a point 1.5 blocks ahead of the click, in the player's facing
 * direction, and that fits is used.
 */
public class GiantLilyPadItem extends PlaceOnWaterBlockItem {

	public GiantLilyPadItem(Block block, Item.Properties properties) {
		super(block, properties);
	}

	@Override
	public InteractionResult place(BlockPlaceContext context) {
		// Any block other than a GiantLilyPadBlock cannot be placed by this item.
		if (!(getBlock() instanceof GiantLilyPadBlock lily)) return InteractionResult.FAIL;
		Level level = context.getLevel();
		Player player = context.getPlayer();
		BlockPos clicked = context.getClickedPos();

		BlockPos origin = findOrigin(lily, level, clicked, context.getHorizontalDirection(), player);
		// Client and server both run findOrigin, so both sides refuse the same clicks.
		if (origin == null) return InteractionResult.FAIL;

		if (!level.isClientSide()) {
			lily.placeAt(level, origin, GiantFlower.NONE, LilyStage.BLOOM, Block.UPDATE_ALL);

			// Sound and game event come from the centre of the placed pad.
			BlockState clickedState = level.getBlockState(clicked);
			SoundType soundType = clickedState.getSoundType();
			// Offset (2,0,2) is a corner shared by the four middle tiles. The pitch is lowered; a
			// pitch of 1.0 becomes 0.7.
			level.playSound(null, origin.offset(2, 0, 2), soundType.getPlaceSound(),
					SoundSource.BLOCKS, (soundType.getVolume() + 1.0F) / 2.0F, soundType.getPitch() * 0.7F);
			level.gameEvent(GameEvent.BLOCK_PLACE, origin.offset(2, 0, 2), GameEvent.Context.of(player, clickedState));
			if (player instanceof ServerPlayer serverPlayer)
				CriteriaTriggers.PLACED_BLOCK.trigger(serverPlayer, clicked, context.getItemInHand());
		}
		context.getItemInHand().consume(1, player);
		return InteractionResult.SUCCESS;
	}

	// The footprint's lowest-X, lowest-Z corner, or null if no footprint fits.
	static @Nullable BlockPos findOrigin(GiantLilyPadBlock lily, Level level, BlockPos clicked, Direction dir, @Nullable Player player) {
		// For a click at x=10, z=20 facing east, the target is (12.0, 20.5). Origin x=10 puts the
		// centre at 12. Origins z=19 and z=18 tie, with centres 21 and 20.
		double targetX = clicked.getX() + 0.5 + dir.getStepX() * 1.5;
		double targetZ = clicked.getZ() + 0.5 + dir.getStepZ() * 1.5;

		// Every 4x4 footprint that contains the clicked block.
		List<BlockPos> origins = new ArrayList<>();
		for (int dx = 0; dx < GiantLilyPadBlock.SIZE; dx++)
			for (int dz = 0; dz < GiantLilyPadBlock.SIZE; dz++)
				origins.add(clicked.offset(-dx, 0, -dz));

		// List.sort is stable, so ties keep insertion order: smaller dx first, then smaller dz. In
		// the example, z=19 wins.
		origins.sort(Comparator.<BlockPos, Double>comparing(origin -> {
			double centerX = origin.getX() + 2.0;
			double centerZ = origin.getZ() + 2.0;
			return (centerX - targetX) * (centerX - targetX) + (centerZ - targetZ) * (centerZ - targetZ);
		}));

		for (BlockPos origin : origins)
			if (fits(lily, level, origin, player))
				return origin;

		return null;
	}

	private static boolean fits(GiantLilyPadBlock lily, Level level, BlockPos origin, @Nullable Player player) {
		// Every tile must be inside the world border, editable by the player and unobstructed.
		if (!lily.canPlaceAt(level, origin))
			return false;

		// Without a player, collision is tested with an empty context.
		CollisionContext ctx = player == null ? CollisionContext.empty() : CollisionContext.of(player);
		for (int dx = 0; dx < GiantLilyPadBlock.SIZE; dx++) {
			for (int dz = 0; dz < GiantLilyPadBlock.SIZE; dz++) {
				BlockPos pos = origin.offset(dx, 0, dz);
				if (!level.getWorldBorder().isWithinBounds(pos) || (player != null && !level.mayInteract(player, pos)))
					return false;
				if (!level.isUnobstructed(lily.part(dx, dz, GiantFlower.NONE, LilyStage.BLOOM), pos, ctx))
					return false;
			}
		}
		return true;
	}
}
