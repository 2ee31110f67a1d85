/*
 * Keeps lily pad genetics (nocturnal, glowing, leaf shape, pattern) and a big-pad decoration as
 * block state properties, and handles the player interactions that read and change them. Small
 * helpers classify a state as pad, flowering or in full bloom, and derive its color and light
 * level. Trait changes go through update, which rewrites every cell of a multi-block big pad and
 * queues a 100-tick block tick for nocturnal states; nightTick reschedules itself on that interval
 * to move the bloom stage with the time of day. The use-block callback registered by init applies
 * items on the server only, checking transplanting, then breeding, then single-trait edits, in
 * that order.
 */
package io.github.belvirio.lilybloom;

import io.github.belvirio.lilybloom.block.BigLilyPadBlock;
import io.github.belvirio.lilybloom.block.BloomingLilyPadBlock;
import io.github.belvirio.lilybloom.block.GiantFlower;
import io.github.belvirio.lilybloom.block.LilyStage;
import io.github.belvirio.lilybloom.registry.ModBlocks;
import io.github.belvirio.lilybloom.registry.ModItems;

import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

/** Server-authoritative blooming lily genetics and player utility traits. */
public final class LilyTraits {

    /**
     * Leaf shapes; state.cycle(LEAF) steps through them in declaration order and wraps, so CURLED
     * goes back to ROUND.
     */
    public enum Leaf implements StringRepresentable {
        ROUND, OVAL, NOTCHED, CURLED;

        @Override
        public String getSerializedName() {
            // Locale.ROOT keeps the lowercasing independent of the system locale, so ROUND always
            // serializes as "round".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum Pattern implements StringRepresentable {
        PLAIN, SPECKLED, STRIPED;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum Decoration implements StringRepresentable {
        NONE, CANDLE, LANTERN, SOUL_LANTERN;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * The item that places this decoration in init, and the item dropped when it is removed.
         */
        public Item item() {
            return switch (this) {
                case CANDLE -> Items.CANDLE;
                case LANTERN -> Items.LANTERN;
                case SOUL_LANTERN -> Items.SOUL_LANTERN;
                // NONE maps to AIR; init's placement loop skips NONE, so AIR is never matched as a
                // decoration item.
                default -> Items.AIR;
            };
        }
    }

    public static final BooleanProperty NOCTURNAL = BooleanProperty.create("nocturnal");
    public static final BooleanProperty GLOW = BooleanProperty.create("glowing");
    public static final EnumProperty<Leaf> LEAF = EnumProperty.create("leaf_shape", Leaf.class);
    public static final EnumProperty<Pattern> PATTERN =
            EnumProperty.create("pattern", Pattern.class);
    public static final EnumProperty<Decoration> DECOR =
            EnumProperty.create("decoration", Decoration.class);

    /**
     * Only these four properties are heritable through genes(); DECOR is left out, so decorations
     * never transfer.
     */
    public static final List<Property<?>> GENES = List.of(NOCTURNAL, GLOW, LEAF, PATTERN);

    private LilyTraits() {}

    /**
     * Gate for all interactions and night ticks: true for either pad block class, whatever its
     * flower or traits.
     */
    public static boolean pad(BlockState state) {
        return state.getBlock() instanceof BloomingLilyPadBlock
                || state.getBlock() instanceof BigLilyPadBlock;
    }

    /**
     * Resets the four genes to their baseline; the state must define all of them, or setValue
     * throws.
     */
    public static BlockState defaults(BlockState state) {
        return state.setValue(NOCTURNAL, false)
                .setValue(GLOW, false)
                .setValue(LEAF, Leaf.ROUND)
                .setValue(PATTERN, Pattern.PLAIN);
    }

    /**
     * Blooming pads mark a flower with the HAS_FLOWER boolean, while big pads use a FLOWER enum
     * where NONE means bare.
     */
    public static boolean flower(BlockState state) {
        return (state.getBlock() instanceof BloomingLilyPadBlock
                && state.getValue(BloomingLilyPadBlock.HAS_FLOWER))
                || (state.getBlock() instanceof BigLilyPadBlock
                && state.getValue(BigLilyPadBlock.FLOWER) != GiantFlower.NONE);
    }

    /**
     * flower() is checked first, so STAGE is read only on flowering states; on big pads this
     * relies on their state carrying the same STAGE property.
     */
    public static boolean full(BlockState state) {
        return flower(state)
                && state.getValue(BloomingLilyPadBlock.STAGE) == LilyStage.BLOOM;
    }

    /**
     * Returns null for non-pad blocks and for big pads without a flower; a big pad's color comes
     * from uppercasing its flower's serialized name and looking up the LilyColor constant of that
     * name, which throws if none exists.
     */
    public static LilyColor color(BlockState state) {
        if (state.getBlock() instanceof BloomingLilyPadBlock block) {
            return block.getColor();
        }
        if (state.getBlock() instanceof BigLilyPadBlock && flower(state)) {
            return LilyColor.valueOf(
                    state.getValue(BigLilyPadBlock.FLOWER).getSerializedName()
                            .toUpperCase(Locale.ROOT));
        }
        return null;
    }

    /**
     * Examples: a big-pad anchor with a LANTERN gives 15; an undecorated anchor that glows in full
     * bloom gives 10; a glowing flower below BLOOM gives 2; any non-anchor big-pad cell gives 0,
     * so each pad emits light from one cell only.
     */
    public static int light(BlockState state) {
        if (!state.hasProperty(GLOW)) {
            return 0;
        }
        if (state.getBlock() instanceof BigLilyPadBlock) {
            if (!BigLilyPadBlock.isAnchor(state)) {
                return 0;
            }
            // A decoration's light replaces the glow value whenever it is nonzero, so a candle
            // anchor gives 12 even if the pad also glows.
            int source = switch (state.getValue(DECOR)) {
                case CANDLE -> 12;
                case LANTERN -> 15;
                case SOUL_LANTERN -> 10;
                default -> 0;
            };
            if (source > 0) {
                return source;
            }
        }
        return state.getValue(GLOW) && flower(state) ? (full(state) ? 10 : 2) : 0;
    }

    /**
     * Binding the wildcard to T lets one getValue result be passed back to setValue with a
     * matching type.
     */
    private static <T extends Comparable<T>> BlockState copy(
            BlockState from, BlockState to, Property<T> property) {
        return to.setValue(property, from.getValue(property));
    }

    /**
     * Both states must define every property in GENES.
     */
    public static BlockState genes(BlockState from, BlockState target) {
        for (Property<?> property : GENES) {
            target = copy(from, target, property);
        }
        return target;
    }

    /**
     * The new state must be the same block as the one already there, otherwise this throws before
     * writing anything.
     */
    public static void update(Level level, BlockPos pos, BlockState state) {
        BlockState current = level.getBlockState(pos);
        if (current.getBlock() != state.getBlock()) {
            throw new IllegalArgumentException("Trait update must keep block identity");
        }
        // The pad's cells are found from the origin and rewritten with the new traits, each
        // keeping its own part_x/part_z, so the cells never disagree about their shared traits.
        if (current.getBlock() instanceof BigLilyPadBlock block) {
            BlockPos anchor = BigLilyPadBlock.origin(pos, current);
            for (int x = 0; x < block.size(); x++)
                for (int z = 0; z < block.size(); z++) {
                    BlockPos part = anchor.offset(x, 0, z);
                    BlockState old = level.getBlockState(part);
                    // Skips cells in the footprint that were replaced or belong to another pad, so
                    // only this pad's own cells are overwritten.
                    if (old.getBlock() == block
                            && old.getValue(block.partX()) == x
                            && old.getValue(block.partZ()) == z) {
                        level.setBlock(
                                part,
                                state.setValue(block.partX(), x)
                                        .setValue(block.partZ(), z),
                                Block.UPDATE_CLIENTS);
                    }
                }
            // Only the anchor is scheduled; nightTick stops at non-anchor cells anyway.
            schedule(level, BigLilyPadBlock.anchor(pos, state), state);
            return;
        }
        level.setBlock(pos, state, Block.UPDATE_ALL);
        schedule(level, pos, state);
    }

    /**
     * Queues a block tick 100 ticks ahead, only on the server and only for nocturnal states; the
     * state must define NOCTURNAL.
     */
    public static void schedule(Level level, BlockPos pos, BlockState state) {
        if (!level.isClientSide() && state.getValue(NOCTURNAL)) {
            level.scheduleTick(pos, state.getBlock(), 100);
        }
    }

    public static boolean isNightAt(long timeOfDay) {
        // floorMod folds times into one day, even negative ones: -1000 becomes 23000 (day), 37000
        // becomes 13000 (night).
        long time = Math.floorMod(timeOfDay, 24_000L);
        // Night is the half-open window 13000 up to, but not including, 23000.
        return time >= 13_000L && time < 23_000L;
    }

    public static boolean isNight(Level level) {
        return isNightAt(level.getOverworldClockTime());
    }

    /**
     * Non-anchor big-pad cells return early so each pad spawns particles once, centred on the
     * whole pad rather than on the clicked cell.
     */
    public static void animate(Level level, BlockPos pos, BlockState state, RandomSource random) {
        if (state.getBlock() instanceof BigLilyPadBlock && !BigLilyPadBlock.isAnchor(state)) {
            return;
        }
        double x = state.getBlock() instanceof BigLilyPadBlock
                ? BigLilyPadBlock.centerX(pos, state)
                : pos.getX() + 0.5;
        double z = state.getBlock() instanceof BigLilyPadBlock
                ? BigLilyPadBlock.centerZ(pos, state)
                : pos.getZ() + 0.5;
        if (state.hasProperty(DECOR) && state.getValue(DECOR) == Decoration.CANDLE) {
            // The candle flame spawns on every call, with no random chance.
            level.addParticle(ParticleTypes.SMALL_FLAME, x, pos.getY() + .55, z, 0, 0, 0);
        }
        // Glow particles need the config flag, the GLOW trait and full bloom, then fire on 1 in 20
        // calls, jittered up to 0.3 blocks horizontally.
        if (LilyBloomConfig.get().glowParticles
                && state.getValue(GLOW) && full(state) && random.nextInt(20) == 0) {
            level.addParticle(
                    ParticleTypes.GLOW,
                    x + (random.nextDouble() - .5) * .6,
                    pos.getY() + .35,
                    z + (random.nextDouble() - .5) * .6,
                    0,
                    .015,
                    0);
        }
    }

    /**
     * A self-sustaining loop. Every 100 ticks a nocturnal flower drops back to BUD during the day
     * and moves to current.next() at night. Once NOCTURNAL is cleared the loop ends, and non-anchor
     * big pad cells end it too, because both return before rescheduling.
     */
    public static void nightTick(ServerLevel level, BlockPos pos, BlockState state) {
        if (!pad(state) || !state.getValue(NOCTURNAL)) { return; }
        if (state.getBlock() instanceof BigLilyPadBlock
                && !BigLilyPadBlock.isAnchor(state)) {
            return;
        }
        if (flower(state)) {
            LilyStage current = state.getValue(BloomingLilyPadBlock.STAGE);
            // Daylight always pulls the flower back to BUD; at night it advances one stage through
            // current.next().
            LilyStage next = !isNight(level) ? LilyStage.BUD : current.next();
            // Writing only on a change avoids redundant block updates when the stage is already
            // where it should be.
            if (next != current) {
                update(level, pos, state.setValue(BloomingLilyPadBlock.STAGE, next));
            }
        }
        // Nocturnal pads without a flower still reschedule, so they keep ticking until a flower
        // appears or NOCTURNAL is cleared.
        level.scheduleTick(pos, state.getBlock(), 100);
    }

    public static ItemStack snapshot(BlockState state) {
        ItemStack stack = new ItemStack(state.getBlock());
        BlockItemStateProperties properties = BlockItemStateProperties.EMPTY;
        for (Property<?> property : state.getProperties()) {
            // Cell coordinates are left out, so the item records only pad-wide traits and not
            // which cell was clicked.
            if (!property.getName().equals("part_x") && !property.getName().equals("part_z")) {
                properties = with(properties, property, state);
            }
        }
        stack.set(DataComponents.BLOCK_STATE, properties);
        return stack;
    }

    /**
     * Binds the wildcard property to a concrete type so it can be passed to
     * BlockItemStateProperties.with.
     */
    private static <T extends Comparable<T>> BlockItemStateProperties with(
            BlockItemStateProperties properties, Property<T> property, BlockState state) {
        return properties.with(property, state);
    }

    public static ItemStack offspring(BlockState a, BlockState b, RandomSource random) {
        // One randomly chosen parent supplies color, NOCTURNAL, LEAF and PATTERN. GLOW and decoration
        // are not inherited, and the child is always a blooming pad at BUD.
        BlockState source = random.nextBoolean() ? a : b;
        // color(source) is non-null here when the parent is in full bloom, as breed requires,
        // since flowering is part of full().
        BlockState baby = ModBlocks.BLOOMING_LILY_PADS.get(color(source))
                .defaultBlockState()
                .setValue(BloomingLilyPadBlock.STAGE, LilyStage.BUD);
        baby = copy(source, baby, NOCTURNAL);
        baby = copy(source, baby, LEAF);
        Pattern pattern = source.getValue(PATTERN);
        // Pattern mutates on 1 roll in 8, half speckled and half striped, so a PLAIN parent gives
        // 14/16 plain, 1/16 speckled and 1/16 striped.
        if (random.nextInt(8) == 0) {
            pattern = random.nextBoolean() ? Pattern.SPECKLED : Pattern.STRIPED;
        }
        return snapshot(baby.setValue(PATTERN, pattern));
    }

    public static boolean breed(ServerLevel level, BlockPos pos, BlockState state, Player player) {
        // Only a pad in full bloom can breed; big pads search from their anchor.
        if (!full(state)) { return false; }
        BlockPos self = state.getBlock() instanceof BigLilyPadBlock
                ? BigLilyPadBlock.anchor(pos, state)
                : pos;
        // Scans a 13×13 square (169 positions) at the same height; the first matching partner wins
        // and one offspring item drops at self.
        for (BlockPos near : BlockPos.betweenClosed(
                self.offset(-6, 0, -6), self.offset(6, 0, 6))) {
            // Positions in unloaded chunks are skipped rather than read.
            if (!level.hasChunkAt(near)) { continue; }
            BlockState other = level.getBlockState(near);
            // A partner must be in full bloom and of a different color, so the pad never pairs
            // with itself; big pads count only through their anchor so one pad isn't matched once
            // per cell.
            if (pad(other) && full(other) && color(other) != color(state)
                    && (!(other.getBlock() instanceof BigLilyPadBlock)
                    || BigLilyPadBlock.isAnchor(other))) {
                Block.popResource(level, self, offspring(state, other, level.getRandom()));
                return true;
            }
        }
        return false;
    }

    private static boolean editable(Level level, BlockPos pos, BlockState state, Player player) {
        // Spectators and players without build rights are refused outright.
        if (player.isSpectator() || !player.getAbilities().mayBuild) { return false; }
        if (level instanceof ServerLevel serverLevel) {
            // For a big pad the player must be allowed to interact with every cell of the
            // footprint, not just the one clicked.
            if (state.getBlock() instanceof BigLilyPadBlock block) {
                BlockPos origin = BigLilyPadBlock.origin(pos, state);
                for (int x = 0; x < block.size(); x++) {
                    for (int z = 0; z < block.size(); z++) {
                        if (!serverLevel.mayInteract(player, origin.offset(x, 0, z))) {
                            return false;
                        }
                    }
                }
            }
            return serverLevel.mayInteract(player, pos);
        }
        // Clients allow the edit here; the server's check decides.
        return true;
    }

    public static void init() {
        // Non-pads and uneditable pads return PASS so other handlers and vanilla behavior still
        // run.
        UseBlockCallback.EVENT.register((player, level, hand, result) -> {
            BlockPos pos = result.getBlockPos();
            BlockState state = level.getBlockState(pos);
            if (!pad(state) || !editable(level, pos, state, player)) {
                return InteractionResult.PASS;
            }
            ItemStack held = player.getItemInHand(hand);
            BlockState next = state;
            // Transplanting clears the whole footprint with drops suppressed and gives the player
            // one item carrying the pad's traits, dropped at the clicked position if the inventory
            // is full, then costs one durability; the client only reports SUCCESS.
            if (held.is(ModItems.TRANSPLANTER)) {
                if (level instanceof ServerLevel serverLevel) {
                    // The snapshot is built from the state read before removal, so the cleared
                    // blocks do not affect it.
                    ItemStack stack = snapshot(state);
                    BlockPos origin = state.getBlock() instanceof BigLilyPadBlock
                            ? BigLilyPadBlock.origin(pos, state)
                            : pos;
                    if (state.getBlock() instanceof BigLilyPadBlock block) {
                        for (int x = 0; x < block.size(); x++)
                            for (int z = 0; z < block.size(); z++) {
                                // Every footprint cell is set to air without checking whether it
                                // belongs to this pad.
                                level.setBlock(origin.offset(x, 0, z),
                                        Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
                            }
                    } else {
                        level.setBlock(pos,
                                Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
                    }
                    if (!player.getInventory().add(stack)) {
                        Block.popResource(serverLevel, pos, stack);
                    }
                    held.hurtAndBreak(1, player, hand.asEquipmentSlot());
                }
                return InteractionResult.SUCCESS;
            }
            // Bone meal is used up only when breeding succeeds; otherwise PASS lets other bone
            // meal handling run.
            if (held.is(Items.BONE_MEAL) && full(state)) {
                if (level instanceof ServerLevel serverLevel
                        && breed(serverLevel, pos, state, player)) {
                    held.consume(1, player);
                    return InteractionResult.SUCCESS;
                }
                return InteractionResult.PASS;
            }
            // Each item branch applies only when it would change the trait, so a useless item
            // falls through to later checks and ends as PASS.
            boolean cycleLeaf = BloomingLilyPadBlock.isShears(held) && player.isShiftKeyDown();
            if (cycleLeaf) {
                next = state.cycle(LEAF);
            } else if (held.is(Items.GLOW_INK_SAC)
                    && !state.getValue(GLOW)) {
                next = state.setValue(GLOW, true);
            } else if (held.is(Items.INK_SAC) && state.getValue(GLOW)) {
                next = state.setValue(GLOW, false);
            } else if (held.is(ModItems.LUNAR_POLLEN) && !state.getValue(NOCTURNAL)) {
                next = state.setValue(NOCTURNAL, true);
            } else if (held.is(Items.HONEYCOMB)
                    && state.getValue(NOCTURNAL)) {
                next = state.setValue(NOCTURNAL, false);
            } else if (state.getBlock() instanceof BigLilyPadBlock) {
                if (held.isEmpty() && player.isShiftKeyDown()
                        && state.getValue(DECOR) != Decoration.NONE) {
                    if (level instanceof ServerLevel serverLevel) {
                        Block.popResource(serverLevel, BigLilyPadBlock.anchor(pos, state),
                                new ItemStack(state.getValue(DECOR).item()));
                    }
                    next = state.setValue(DECOR, Decoration.NONE);
                } else if (state.getValue(DECOR) == Decoration.NONE && !flower(state)) {
                    for (Decoration decoration : Decoration.values()) {
                        if (decoration != Decoration.NONE && held.is(decoration.item())) {
                            next = state.setValue(DECOR, decoration);
                        }
                    }
                }
            }
            // next is still state when no branch made a change.
            if (next == state) { return InteractionResult.PASS; }
            // Changes are applied only on the server; shears lose one durability, other held items
            // lose one from the stack, and an empty hand costs nothing.
            if (level instanceof ServerLevel) {
                update(level, pos, next);
                if (cycleLeaf) {
                    held.hurtAndBreak(1, player, hand.asEquipmentSlot());
                } else if (!held.isEmpty()) {
                    held.consume(1, player);
                }
            }
            return InteractionResult.SUCCESS;
        });
    }
}
