package io.github.belvirio.lilybloom.block;

import io.github.belvirio.lilybloom.LilyBloom;
import io.github.belvirio.lilybloom.LilyBloomConfig;
import io.github.belvirio.lilybloom.LilyColor;
import io.github.belvirio.lilybloom.LilyTraits;
import io.github.belvirio.lilybloom.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LilyPadBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * A 1×1 lily pad of one colour that can bear a flower: budding or blooming, or bare after shearing.
 *
 * <p>It stays a {@link LilyPadBlock}, so it behaves like a lily pad everywhere else.
 *
 * <p>Growth has stages ({@link LilyStage}): a bud opens into a blooming flower. A bare pad
 * ({@code HAS_FLOWER=false}) grows a new bud over time.
 *
 * <p>Everything tunable rides in {@link LilyBloomConfig}.
 */
public class BloomingLilyPadBlock extends LilyPadBlock {
    /** Whether a flower sits on the pad at all. */
    public static final BooleanProperty HAS_FLOWER = BooleanProperty.create("has_flower");

    /**
     * BigLilyPadBlock.STAGE is this same property, so both blocks share it.
     */
    public static final EnumProperty<LilyStage> STAGE = EnumProperty.create("stage", LilyStage.class);

    /** {@code c:tools/shear} — the common-convention tag, so modded shears cut pads too. */
    private static final TagKey<Item> C_SHEARS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "tools/shear"));

    private final LilyColor color;

    public BloomingLilyPadBlock(LilyColor color, BlockBehaviour.Properties properties) {
        super(properties);

        this.color = color;
        // A newly placed pad is in full bloom.
        registerDefaultState(LilyTraits.defaults(this.stateDefinition.any()
                .setValue(STAGE, LilyStage.BLOOM)
                .setValue(HAS_FLOWER, true)));
    }

    public LilyColor getColor() {
        return color;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // No decoration property on the 1×1 pad.
        builder.add(STAGE, HAS_FLOWER, LilyTraits.NOCTURNAL, LilyTraits.GLOW, LilyTraits.LEAF, LilyTraits.PATTERN);
    }

    public static boolean isShears(ItemStack stack) {
        return stack.is(Items.SHEARS) || stack.is(C_SHEARS);
    }

    public static boolean isFullBloom(BlockState state) {
        return state.getBlock() instanceof BloomingLilyPadBlock
                && state.getValue(HAS_FLOWER)
                && state.getValue(STAGE) == LilyStage.BLOOM;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Ticks until it holds a flower in full bloom. The config is not read here, so randomTick
        // checks naturalBlooming itself.
        return !state.getValue(HAS_FLOWER) || state.getValue(STAGE) != LilyStage.BLOOM;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        LilyBloomConfig config = LilyBloomConfig.get();
        if (!config.naturalBlooming) {
            return;
        }

        if (state.getValue(HAS_FLOWER) && state.getValue(STAGE) == LilyStage.BLOOM) {
            return;
        }

        // A bare pad rolls against budChance and a budding one against growChance. Either must be
        // positive for nextInt, and a chance of 10 means one success in ten random ticks.
        int chance = state.getValue(HAS_FLOWER) ? config.growChance : config.budChance;
        if (random.nextInt(chance) != 0) {
            return;
        }

        // Night pads grow only at night, regardless of sky access; others need the natural
        // growing conditions.
        boolean canGrow = state.getValue(LilyTraits.NOCTURNAL)
                ? LilyTraits.isNight(level)
                : canGrowNaturally(level, pos, config);

        if (!canGrow) {
            return;
        }

        advance(level, pos, state);
        if (state.getValue(HAS_FLOWER) && state.getValue(STAGE).next() == LilyStage.BLOOM) {
            bloomParticles(level, pos);
        }
    }

    private static boolean canGrowNaturally(ServerLevel level, BlockPos pos, LilyBloomConfig config) {
        return level.canSeeSky(pos) && (!config.onlyDuringDay || level.isBrightOutside());
    }

    /**
     * Advances the pad to its next growth stage; a bare pad becomes a bud. The pad's traits are
     * kept.
     */
    public static void advance(ServerLevel level, BlockPos pos, BlockState state) {
        // A bare pad always becomes a bud, whatever stage it stores; otherwise the stage moves on
        // one step.
        LilyStage next = state.getValue(HAS_FLOWER) ? state.getValue(STAGE).next() : LilyStage.BUD;
        // HAS_FLOWER is set in both cases, and all other properties carry over from state.
        level.setBlock(pos, state.setValue(STAGE, next).setValue(HAS_FLOWER, true), Block.UPDATE_ALL);
        level.gameEvent(null, GameEvent.BLOCK_CHANGE, pos);
    }

    /**
     * Replaces the block at {@code pos} with a bud of a random colour — the first stage of growth.
     */
    public static void startBud(ServerLevel level, BlockPos pos, RandomSource random) {
        // Replaces whatever block is at pos. The new pad starts from the default state of a random
        // colour, set to BUD, and keeps nothing of the previous block.
        level.setBlock(pos, ModBlocks.BLOOMING_LILY_PADS.get(LilyColor.random(random)).defaultBlockState().setValue(STAGE, LilyStage.BUD), Block.UPDATE_ALL);
        level.gameEvent(null, GameEvent.BLOCK_CHANGE, pos);
    }

    /** Replaces the block at {@code pos} with a fully blooming {@code color} pad. */
    public static void bloom(ServerLevel level, BlockPos pos, LilyColor color, @Nullable Entity breaker) {
        // The default state is already a flowering pad at BLOOM.
        level.setBlock(pos, ModBlocks.BLOOMING_LILY_PADS.get(color).defaultBlockState(), Block.UPDATE_ALL);
        level.gameEvent(breaker, GameEvent.BLOCK_CHANGE, pos);
    }

    /**
     * Occasionally starts a random-coloured bud at {@code pos}, if natural growing conditions hold
     * and not too many blooming pads are already nearby.
     */
    public static void tryNaturalBud(ServerLevel level, BlockPos pos, RandomSource random) {
        LilyBloomConfig config = LilyBloomConfig.get();

        if (!config.naturalBlooming || random.nextInt(config.budChance) != 0) {
            return;
        }

        if (!canGrowNaturally(level, pos, config)) {
            return;
        }

        // A maxBloomingNearby of 0 or less turns the limit off. The count stops at the limit, so
        // it scans no further than the comparison needs.
        if (config.maxBloomingNearby > 0 && countBloomingNearby(level, pos, config.maxBloomingNearby) >= config.maxBloomingNearby) {
            return;
        }

        startBud(level, pos, random);
    }

    /**
     * How many blooming pads sit within 3 blocks horizontally and 1 vertically of (including)
     * {@code pos}, stopping early once {@code limit} is reached.
     */
    private static int countBloomingNearby(ServerLevel level, BlockPos pos, int limit) {
        int count = 0;

        // A 7 × 3 × 7 box of 147 positions.
        for (BlockPos near : BlockPos.betweenClosed(
                pos.offset(-3, -1, -3),
                pos.offset(3, 1, 3))) {
            // Every BloomingLilyPadBlock counts, bare and budding ones included. The count only
            // goes up after the block check passes.
            if (level.getBlockState(near).getBlock() instanceof BloomingLilyPadBlock && ++count >= limit) {
                break;
            }
        }

        return count;
    }

    /** The little burst a flower gives when it opens. */
    public static void bloomParticles(ServerLevel level, BlockPos pos) {
        // Centred on the block, a quarter block up.
        level.sendParticles(
                ParticleTypes.HAPPY_VILLAGER,
                pos.getX() + 0.5,
                pos.getY() + 0.25,
                pos.getZ() + 0.5,
                8,
                0.3,
                0.1,
                0.3,
                0.0);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A bare pad left by shear carries STAGE BUD, so it cannot be sheared again until it
        // blooms.
        if (!isShears(stack) || state.getValue(STAGE) != LilyStage.BLOOM) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }

        // The client only reports success; loot, damage and stats happen on the server.
        if (level instanceof ServerLevel serverLevel) {
            // Read before hurtAndBreak, which may empty the stack.
            Item item = stack.getItem();
            shear(serverLevel, pos, state, stack, player);
            stack.hurtAndBreak(1, player, hand.asEquipmentSlot());
            player.awardStat(Stats.ITEM_USED.get(item));
        }

        return InteractionResult.SUCCESS;
    }

    /**
     * Shears the flower off a pad with {@code stack}, dropping the block's shearing loot.
     */
    public static void shear(ServerLevel level, BlockPos pos, BlockState state, ItemStack stack, @Nullable Entity breaker) {
        // The loot table follows the block's registry path: a block at path p reads shearing/p, so
        // each colour needs its own table.
        Identifier blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        ResourceKey<LootTable> loot = ResourceKey.create(Registries.LOOT_TABLE, LilyBloom.id("shearing/" + blockId.getPath()));

        level.playSound(null, pos, SoundEvents.GROWING_PLANT_CROP, SoundSource.BLOCKS, 1.0F, 1.0F);

        dropFromBlockInteractLootTable(
                level,
                loot,
                pos,
                state,
                null,
                stack,
                breaker,
                (serverLevel, item) -> popResourceFromFace(serverLevel, pos, Direction.UP, item));

        // The flower's gone; a pad with any non-default trait stays as a bare pad keeping them,
        // a plain one reverts to a vanilla lily pad.
        BlockState bare = state.getValue(LilyTraits.NOCTURNAL) || state.getValue(LilyTraits.GLOW) || state.getValue(LilyTraits.LEAF) != LilyTraits.Leaf.ROUND || state.getValue(LilyTraits.PATTERN) != LilyTraits.Pattern.PLAIN
                ? state.setValue(HAS_FLOWER, false).setValue(STAGE, LilyStage.BUD)
                : Blocks.LILY_PAD.defaultBlockState();
        // UPDATE_ALL, since the block may turn into a vanilla lily pad here.
        level.setBlock(pos, bare, Block.UPDATE_ALL);
        level.gameEvent(breaker, GameEvent.SHEAR, pos);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean movedByPiston) {
        super.onPlace(state, level, pos, old, movedByPiston);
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
