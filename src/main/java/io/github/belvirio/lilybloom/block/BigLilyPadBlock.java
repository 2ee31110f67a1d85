package io.github.belvirio.lilybloom.block;

import io.github.belvirio.lilybloom.LilyBloom;
import io.github.belvirio.lilybloom.LilyBloomConfig;
import io.github.belvirio.lilybloom.LilyColor;
import io.github.belvirio.lilybloom.LilyTraits;
import io.github.belvirio.lilybloom.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LilyPadBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * A lily pad that spreads over a square of whole blocks. Each block is one part, identified by its
 * {@code partX}/{@code partZ} indices relative to the pad's corner (the origin).
 *
 * <p>Every part carries the same {@link #FLOWER} and {@link #STAGE} values; the <em>anchor</em>
 * part is the one that random-ticks and the spot where sounds and drops are placed. Each part keeps
 * its own {@link LilyTraits.Decoration decoration}. Any part answers {@link #useItemOn}, acting on
 * the whole pad, and removing any part removes the whole pad.
 *
 * <p>Subclasses supply only the footprint size and the {@code partX}/{@code partZ} properties,
 * whose range is bounded by that size.
 */
public abstract class BigLilyPadBlock extends LilyPadBlock {
    /** Which flower, if any, tops the pad: {@link GiantFlower#NONE} is a bare pad. */
    public static final EnumProperty<GiantFlower> FLOWER = EnumProperty.create("flower", GiantFlower.class);

    /**
     * Growth stage, shared with the 1×1 blooming pad: every part carries it.
     */
    public static final EnumProperty<LilyStage> STAGE = BloomingLilyPadBlock.STAGE;

    /**
     * Side length in blocks; the footprint holds size × size parts.
     */
    private final int size;
    private final ResourceKey<LootTable> shearingLoot;

    /**
     * The super constructor builds the state definition through createBlockStateDefinition, which
     * calls partX() and partZ() before this body runs, so those methods must not read instance
     * fields.
     */
    protected BigLilyPadBlock(int size, String name, BlockBehaviour.Properties properties) {
        super(properties);

        this.size = size;
        // One loot table per pad kind: a name of giant_lily_pad gives
        // LilyBloom.id("shearing/giant_lily_pad").
        this.shearingLoot = ResourceKey.create(Registries.LOOT_TABLE, LilyBloom.id("shearing/" + name));

        // Corner part, bare pad, no decoration by default.
        registerDefaultState(LilyTraits.defaults(
                this.stateDefinition.any()
                        .setValue(partX(), 0)
                        .setValue(partZ(), 0)
                        .setValue(FLOWER, GiantFlower.NONE)
                        .setValue(STAGE, LilyStage.BLOOM)
                        .setValue(LilyTraits.DECOR, LilyTraits.Decoration.NONE)));
    }

    /** This block's grid-column part property — bounded by {@link #size}. */
    public abstract IntegerProperty partX();

    /** This block's grid-row part property — bounded by {@link #size}. */
    public abstract IntegerProperty partZ();

    /** A part index property ranging from 0 to {@code size - 1}. */
    protected static IntegerProperty partProperty(String name, int size) {
        // For a size of 4 the indices run 0 to 3.
        return IntegerProperty.create(name, 0, size - 1);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // DECOR is registered here but not on the 1×1 pad, so only big pads carry a decoration.
        builder.add(partX(), partZ(), FLOWER, STAGE, LilyTraits.NOCTURNAL, LilyTraits.GLOW, LilyTraits.LEAF, LilyTraits.PATTERN, LilyTraits.DECOR);
    }

    /** Side length of the footprint, in blocks. */
    public int size() {
        return size;
    }

    /** The anchor part's index along each axis: {@code (size - 1) / 2}. */
    public int anchor() {
        // Integer division puts the anchor off-centre on even sizes. Size 4 gives 1, the lower of
        // the two middle indices, while size 3 gives 1, the exact centre.
        return (size - 1) / 2;
    }

    private static BigLilyPadBlock pad(BlockState state) {
        // Throws ClassCastException for a state of any other block, so every static helper built
        // on it needs a big-pad state.
        return (BigLilyPadBlock) state.getBlock();
    }

    /** The corner of {@code pos}'s pad — the part with both part indices at 0. */
    public static BlockPos origin(BlockPos pos, BlockState state) {
        BigLilyPadBlock pad = pad(state);
        // Part indices are offsets from the corner, so subtracting them finds it: part (2, 3) at
        // (10, 64, 20) has its origin at (8, 64, 17).
        return pos.offset(
                -state.getValue(pad.partX()),
                0,
                -state.getValue(pad.partZ()));
    }

    /** The position of the anchor part of {@code pos}'s pad. */
    public static BlockPos anchor(BlockPos pos, BlockState state) {
        BigLilyPadBlock pad = pad(state);
        // With size 4 the example origin (8, 64, 17) has its anchor at (9, 64, 18).
        return origin(pos, state).offset(pad.anchor(), 0, pad.anchor());
    }

    /** Whether {@code state} is a pad's anchor part. */
    public static boolean isAnchor(BlockState state) {
        BigLilyPadBlock pad = pad(state);
        return state.getValue(pad.partX()) == pad.anchor()
                && state.getValue(pad.partZ()) == pad.anchor();
    }

    /**
     * Whether {@code state} at {@code pos} is a part of this block whose part indices match its
     * offset from {@code origin}, i.e. it belongs to the pad starting there.
     */
    private boolean isPartOf(BlockState state, BlockPos pos, BlockPos origin) {
        // The block check runs first, so getValue is never asked for a property the state lacks.
        // The index check keeps a touching pad of the same block out.
        return state.getBlock() == this
                && state.getValue(partX()) == pos.getX() - origin.getX()
                && state.getValue(partZ()) == pos.getZ() - origin.getZ();
    }

    /** The state of one part of a pad with the given flower and stage. */
    public BlockState part(int indexX, int indexZ, GiantFlower flower, LilyStage stage) {
        // Everything else comes from the default state, so each part starts with default traits
        // and no decoration.
        return defaultBlockState()
                .setValue(partX(), indexX)
                .setValue(partZ(), indexZ)
                .setValue(FLOWER, flower)
                .setValue(STAGE, stage);
    }

    /** Whether the whole footprint at {@code origin} is empty and every part could survive there. */
    public boolean canPlaceAt(LevelReader level, BlockPos origin) {
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                BlockPos footprint = origin.offset(x, 0, z);
                // Survival is tested with a bare bloom-stage part of the matching index. Any
                // non-air block, water included, blocks placement.
                if (!level.getBlockState(footprint).isAir()
                        || !part(x, z, GiantFlower.NONE, LilyStage.BLOOM).canSurvive(level, footprint)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Writes every part without checking, replacing whatever is there; canPlaceAt is the test for
     * a free footprint. The same flags go to each of the size × size writes.
     */
    public void placeAt(LevelAccessor level, BlockPos origin, GiantFlower flower, LilyStage stage, int flags) {
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                level.setBlock(origin.offset(x, 0, z), part(x, z, flower, stage), flags);
            }
        }
    }

    /**
     * The middle of the pad's footprint, used to centre particles.
     */
    public static double centerX(BlockPos pos, BlockState state) {
        // Origin x 8 with size 4 gives 10.0, the shared corner of the four middle blocks, not the
        // anchor's centre at 9.5.
        return origin(pos, state).getX() + pad(state).size / 2.0;
    }

    public static double centerZ(BlockPos pos, BlockState state) {
        return origin(pos, state).getZ() + pad(state).size / 2.0;
    }

    /**
     * Writes {@code flower} and {@code stage} onto every part of the pad around {@code pos}, going
     * through the origin so that any part of the pad can be passed in.
     */
    public static void setFlower(Level level, BlockPos pos, GiantFlower flower, LilyStage stage) {
        BlockState state = level.getBlockState(pos);
        // A position that no longer holds a big pad is ignored.
        if (!(state.getBlock() instanceof BigLilyPadBlock pad)) {
            return;
        }

        BlockPos origin = origin(pos, state);
        for (int x = 0; x < pad.size; x++) {
            for (int z = 0; z < pad.size; z++) {
                BlockPos part = origin.offset(x, 0, z);
                BlockState current = level.getBlockState(part);
                // Parts already gone or replaced are skipped rather than recreated.
                if (pad.isPartOf(current, part, origin)) {
                    // UPDATE_CLIENTS alone: the change reaches clients, but neighbours are not
                    // notified.
                    level.setBlock(
                            part,
                            current.setValue(FLOWER, flower).setValue(STAGE, stage),
                            Block.UPDATE_CLIENTS);
                }
            }
        }

        // One event for the whole pad, placed at the anchor.
        level.gameEvent(null, GameEvent.BLOCK_CHANGE, anchor(pos, state));
    }

    /**
     * Advances growth by one step — from bare to a bud of a random colour, then through
     * {@linkplain LilyStage the stages}.
     *
     * <p>A decorated pad never grows.
     */
    public static boolean grow(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (state.getValue(LilyTraits.DECOR) != LilyTraits.Decoration.NONE) {
            return false;
        }

        GiantFlower flower = state.getValue(FLOWER);
        if (flower == GiantFlower.NONE) {
            // A bare pad goes straight to a bud, and the stored stage is overwritten.
            setFlower(level, pos, GiantFlower.of(LilyColor.random(random)), LilyStage.BUD);
        } else if (state.getValue(STAGE) == LilyStage.BLOOM) {
            return false;
        } else {
            // BLOOM has already returned above, so next() is never asked past the last stage here.
            setFlower(level, pos, flower, state.getValue(STAGE).next());
        }

        // The old state still works here, because particle placement depends only on the part
        // indices and setFlower leaves them unchanged.
        particles(level, pos, state);
        return true;
    }

    /** Whether {@link #grow} would do anything. */
    public static boolean canGrow(BlockState state) {
        // This must stay exactly the condition under which grow returns true. isRandomlyTicking
        // relies on it to stop ticking finished pads.
        return state.getValue(LilyTraits.DECOR) == LilyTraits.Decoration.NONE
                && (state.getValue(FLOWER) == GiantFlower.NONE
                || state.getValue(STAGE) != LilyStage.BLOOM);
    }

    public static boolean isFullBloom(BlockState state) {
        // This works on any state, because the block check runs before the properties are read.
        return state.getBlock() instanceof BigLilyPadBlock
                && state.getValue(FLOWER) != GiantFlower.NONE
                && state.getValue(STAGE) == LilyStage.BLOOM;
    }

    private static void particles(ServerLevel level, BlockPos pos, BlockState state) {
        // Scales with the footprint: size 4 gives a spread of 0.6 and 16 particles.
        double spread = pad(state).size * 0.15;
        level.sendParticles(
                ParticleTypes.HAPPY_VILLAGER,
                centerX(pos, state),
                pos.getY() + 0.4,
                centerZ(pos, state),
                4 + pad(state).size * 3,
                spread,
                0.2,
                spread,
                0.0);
    }

    /**
     * Removing any part removes the whole pad: the remaining parts of the footprint are cleared
     * without drops.
     */
    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);

        // The origin comes from the removed part's state passed in, because pos no longer holds
        // it.
        BlockPos origin = origin(pos, state);
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                BlockPos part = origin.offset(x, 0, z);
                // Skipped because pos now holds whatever replaced the part, and that must not be
                // cleared.
                if (part.equals(pos)) {
                    continue;
                }
                if (isPartOf(level.getBlockState(part), part, origin)) {
                    // UPDATE_ALL notifies neighbours and clients, and UPDATE_SUPPRESS_DROPS keeps the
                    // other parts from dropping anything. Each cleared part runs this method
                    // again, but parts already turned to air fail isPartOf, so the cascade ends.
                    level.setBlock(part, Blocks.AIR.defaultBlockState(), UPDATE_ALL | UPDATE_SUPPRESS_DROPS);
                }
            }
        }
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Only the anchor ticks, so the growth chance is rolled once per pad rather than once per
        // part. The config is not read here, so randomTick checks it.
        return isAnchor(state) && canGrow(state);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        LilyBloomConfig config = LilyBloomConfig.get();
        if (!config.naturalBlooming || !isAnchor(state)) {
            return;
        }

        // nextInt needs a positive chance. Growth succeeds one time in chance, so a chance of 20
        // is 5% per random tick.
        int chance = state.getValue(FLOWER) == GiantFlower.NONE ? config.budChance : config.growChance;
        if (random.nextInt(chance) != 0) {
            return;
        }

        // Sky access is tested only at the anchor. Unlike the 1×1 pad, a night pad here still
        // needs it.
        if (!level.canSeeSky(pos)) {
            return;
        }
        boolean nocturnal = state.getValue(LilyTraits.NOCTURNAL);
        // A night pad grows only at night, whatever onlyDuringDay says. Any other pad is held back
        // only when onlyDuringDay is set and it is not bright outside.
        if (nocturnal ? !LilyTraits.isNight(level) : (config.onlyDuringDay && !level.isBrightOutside())) {
            return;
        }

        grow(level, pos, state, random);
    }

    /**
     * Any part takes a flower item onto a bare, undecorated pad, and shears a pad in full bloom;
     * both act on the whole pad.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A null colour means the item is not a flower.
        LilyColor color = ModItems.flowerColor(stack);
        if (color != null
                && state.getValue(FLOWER) == GiantFlower.NONE
                && state.getValue(LilyTraits.DECOR) == LilyTraits.Decoration.NONE) {
            // The client only reports success; the pad, the stack and the stat change on the
            // server.
            if (level instanceof ServerLevel) {
                // Read before consume, which may empty the stack, and an empty stack no longer
                // reports its item.
                Item item = stack.getItem();
                // A flower put on by hand opens at once, skipping the bud stage.
                setFlower(level, pos, GiantFlower.of(color), LilyStage.BLOOM);
                level.playSound(null, anchor(pos, state), SoundEvents.LILY_PAD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
                stack.consume(1, player);
                player.awardStat(Stats.ITEM_USED.get(item));
            }

            return InteractionResult.SUCCESS;
        }

        if (BloomingLilyPadBlock.isShears(stack) && isFullBloom(state)) {
            if (level instanceof ServerLevel serverLevel) {
                Item item = stack.getItem();
                shear(serverLevel, pos, state, stack, player);
                // Damage comes after shear, which gets the shears as the loot tool while the stack
                // is still whole.
                stack.hurtAndBreak(1, player, hand.asEquipmentSlot());
                player.awardStat(Stats.ITEM_USED.get(item));
            }

            return InteractionResult.SUCCESS;
        }

        // Anything else falls back to plain lily pad handling.
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    /**
     * Shears the pad: the flower off every part, the {@linkplain #shearingLoot flower} dropped once
     * from the anchor. Right-clicking any part is one action, so the loot is not rolled per part.
     */
    public static void shear(ServerLevel level, BlockPos pos, BlockState state, ItemStack shears, @Nullable Entity breaker) {
        // Sound, loot and event all sit at the anchor, whichever part was clicked.
        BlockPos anchor = anchor(pos, state);
        level.playSound(null, anchor, SoundEvents.GROWING_PLANT_CROP, SoundSource.BLOCKS, 1.0F, 0.9F);

        dropFromBlockInteractLootTable(
                level,
                pad(state).shearingLoot,
                anchor,
                state,
                null,
                shears,
                breaker,
                (serverLevel, stack) -> popResourceFromFace(serverLevel, anchor, Direction.UP, stack));

        // Back to a bare pad at BLOOM, the stage the default state carries; grow starts a fresh
        // bud from here.
        setFlower(level, pos, GiantFlower.NONE, LilyStage.BLOOM);
        level.gameEvent(breaker, GameEvent.SHEAR, anchor);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Runs for each part as it is placed.
        LilyTraits.schedule(level, pos, state);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        LilyTraits.nightTick(level, pos, state);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        LilyTraits.animate(level, pos, state, random);
    }
}
