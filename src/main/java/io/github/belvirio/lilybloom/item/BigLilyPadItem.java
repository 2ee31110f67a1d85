/*
 * Places a whole square lily pad patch from one item use instead of a single tile. place asks
 * findOrigin for a corner that puts a fitting patch around the clicked tile, preferring patches
 * that reach toward the player's facing. fits checks every tile of a candidate. On the server,
 * place then writes each tile with its part coordinates and the stack's stored traits, plays one
 * sound at the patch centre, fires game events and advancement triggers. Both sides consume one
 * item.
 */
package io.github.belvirio.lilybloom.item;

import io.github.belvirio.lilybloom.LilyTraits;
import io.github.belvirio.lilybloom.block.BigLilyPadBlock;
import io.github.belvirio.lilybloom.block.GiantFlower;
import io.github.belvirio.lilybloom.block.LilyStage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PlaceOnWaterBlockItem;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jspecify.annotations.Nullable;

/**
 * Places a whole {@link BigLilyPadBlock} patch of size x size tiles at once.
 * */
public class BigLilyPadItem extends PlaceOnWaterBlockItem {

    public BigLilyPadItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        // The item only works when bound to a BigLilyPadBlock; any other block fails placement
        // outright.
        if (!(getBlock() instanceof BigLilyPadBlock pad)) return InteractionResult.FAIL;
        Level level = context.getLevel();
        Player player = context.getPlayer();
        BlockPos clicked = context.getClickedPos();

        // Runs on client and server alike, so both reach the same FAIL when no patch fits.
        BlockPos origin = findOrigin(pad, level, clicked, context.getHorizontalDirection(), player);
        if (origin == null) return InteractionResult.FAIL;

        // Block changes, sound and triggers happen only on the server; the client just reports
        // success.
        if (!level.isClientSide()) {
            ItemStack stack = context.getItemInHand();
            // Traits stored on the stack overlay the default state; with no component, EMPTY
            // leaves the defaults, and every tile gets the same traits.
            BlockState proto = stack.getOrDefault(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY)
                    .apply(pad.defaultBlockState());
            for (int px = 0; px < pad.size(); px++) {
                for (int pz = 0; pz < pad.size(); pz++) {
                    // UPDATE_ALL updates neighbours and sends the change to clients.
                    level.setBlock(origin.offset(px, 0, pz),
                            proto.setValue(pad.partX(), px).setValue(pad.partZ(), pz), Block.UPDATE_ALL);
                }
            }
            // Passes the tile offset anchor() blocks from the origin along both X and Z, together
            // with the trait prototype.
            LilyTraits.schedule(level, origin.offset(pad.anchor(), 0, pad.anchor()), proto);

            // The clicked tile always lies inside the placed patch, so this reads the newly placed
            // pad part, and the sound is the pad's own.
            BlockState placedOn = level.getBlockState(clicked);
            SoundType sound = placedOn.getSoundType();
            // Patch centre, for example origin X 9 with size 3 gives 10.5, the middle of tiles 9
            // to 11.
            Vec3 center = new Vec3(origin.getX() + pad.size() / 2.0, origin.getY(), origin.getZ() + pad.size() / 2.0);
            // Volume is halfway between the sound's volume and 1, and pitch drops with size: the
            // multiplier is 0.85 for size 2 and 0.775 for size 3.
            level.playSound(null, center.x, center.y, center.z, sound.getPlaceSound(),
                    SoundSource.BLOCKS, (sound.getVolume() + 1F) / 2F, sound.getPitch() * (1F - 0.075F * pad.size()));
            level.gameEvent(GameEvent.BLOCK_PLACE, center, GameEvent.Context.of(player, placedOn));
            if (player instanceof ServerPlayer sp) {
                CriteriaTriggers.PLACED_BLOCK.trigger(sp, clicked, context.getItemInHand());
            }
        }

        // One item is spent for the whole patch, not one per tile.
        context.getItemInHand().consume(1, player);
        return InteractionResult.SUCCESS;
    }

    /**
     * The origin of a size x size patch containing the clicked tile that fits, or {@code null} if
     * none does. Candidates are tried by the distance of their center from an aim point shifted
     * from the clicked tile toward the facing direction, closest first.
     */
    static @Nullable BlockPos findOrigin(BigLilyPadBlock pad, Level level, BlockPos clicked, Direction facing, @Nullable Player player) {
        // Example with size 3, clicked tile (10, 10) and facing north: aim is (10.5, 9.5), origin
        // (9, 8) has centre (10.5, 9.5) at distance 0 and wins, so the patch spans Z 8 to 10 with
        // the clicked tile on the edge nearest the player.
        int size = pad.size();
        /* Aim point: the clicked tile's center pushed (size - 1) / 2 blocks toward the facing. */
        double aimX = clicked.getX() + 0.5 + facing.getStepX() * ((size - 1) / 2.0);
        double aimZ = clicked.getZ() + 0.5 + facing.getStepZ() * ((size - 1) / 2.0);
        List<BlockPos> origins = new ArrayList<>();
        // Every origin from clicked minus (size - 1) up to clicked yields a patch that still
        // contains the clicked tile, giving size * size candidates.
        for (int x = 0; x < size; x++)
            for (int z = 0; z < size; z++)
                origins.add(clicked.offset(-x, 0, -z));
        origins.sort(Comparator.comparingDouble(o -> {
            double dx = o.getX() + size / 2.0 - aimX;
            double dz = o.getZ() + size / 2.0 - aimZ;
            return dx * dx + dz * dz;
        }));
        // Returns the first fitting candidate in aim-distance order; ties keep the list order
        // because List.sort is stable.
        for (BlockPos origin : origins) if (fits(pad, level, origin, player)) return origin;
        return null;
    }

    /** {@code true} when the whole size x size patch at {@code origin} can be placed. */
    private static boolean fits(BigLilyPadBlock pad, Level level, BlockPos origin, @Nullable Player player) {
        // The block's own placement test is applied once, at the origin; the loop below then
        // checks every tile.
        if (!pad.canPlaceAt(level, origin)) return false;
        // With no player, collision checks use the empty context instead of one built from the
        // player.
        CollisionContext ctx = player == null ? CollisionContext.empty() : CollisionContext.of(player);
        for (int px = 0; px < pad.size(); px++) {
            for (int pz = 0; pz < pad.size(); pz++) {
                BlockPos pos = origin.offset(px, 0, pz);
                // Each tile must be inside the world border, interactable by the player when there
                // is one, and free of colliding entities for the shape of that specific part.
                if (!level.getWorldBorder().isWithinBounds(pos)) return false;
                if (player != null && !level.mayInteract(player, pos)) return false;
                if (!level.isUnobstructed(pad.part(px, pz, GiantFlower.NONE, LilyStage.BLOOM), pos, ctx)) return false;
            }
        }
        return true;
    }
}
