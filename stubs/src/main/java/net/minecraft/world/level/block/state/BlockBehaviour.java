// Stand-in for Minecraft's BlockBehaviour: the overridable behaviour of a block and its properties.
package net.minecraft.world.level.block.state;

import java.util.function.BiConsumer;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        // Stored without a check. Minecraft throws when the properties carry no id, while here a
        // missing id fails only when it is read, as in getDescriptionId.
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    /** No stand-in block ticks randomly by its properties alone. */
    protected boolean isRandomlyTicking(BlockState state) {
        return false;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Minecraft's default is TRY_WITH_EMPTY_HAND, which goes on to the empty-hand use. This
        // stub returns PASS.
        return InteractionResult.PASS;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {}

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return new VoxelShape(0, 0, 0, 1, 1, 1);
    }

    /** Rolls the loot table against the state and hands each stack to the consumer. */
    protected static void dropFromBlockInteractLootTable(ServerLevel level, ResourceKey<LootTable> key, BlockPos pos, BlockState state,
                                                         @Nullable BlockEntity blockEntity, @Nullable ItemStack tool, @Nullable Entity entity,
                                                         BiConsumer<ServerLevel, ItemStack> consumer) {
        // The block entity, tool and entity are ignored here. Minecraft passes them into the loot
        // parameters, so tool-dependent entries can roll differently.
        for (ItemStack stack : LootTable.get(key).getRandomItems(state, level.getRandom())) {
            consumer.accept(level, stack);
        }
    }

    public enum OffsetType { NONE, XZ }

    public static class Properties {
        private @Nullable ResourceKey<Block> id;
        private ToIntFunction<BlockState> lightEmission = state -> 0;
        private SoundType soundType = SoundType.STONE;
        private OffsetType offsetType = OffsetType.NONE;
        private boolean hasCollision = true;
        private boolean air;
        private boolean replaceable;

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties offsetType(OffsetType offsetType) {
            this.offsetType = offsetType;
            return this;
        }

        public Properties noCollision() {
            this.hasCollision = false;
            return this;
        }

        public Properties air() {
            this.air = true;
            // Unlike Minecraft, where air() sets only the air flag, this also makes the block
            // replaceable.
            return replaceable();
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        // Map colour, break time, occlusion and piston reaction: nothing in the stand-in reads them.
        public Properties mapColor(MapColor color) {
            return this;
        }

        public Properties instabreak() {
            return this;
        }

        public Properties noOcclusion() {
            return this;
        }

        public Properties pushReaction(PushReaction reaction) {
            return this;
        }

        public @Nullable ResourceKey<Block> getId() {
            return id;
        }

        public int getLightEmission(BlockState state) {
            return lightEmission.applyAsInt(state);
        }

        public SoundType getSoundType() {
            return soundType;
        }

        public OffsetType getOffsetType() {
            return offsetType;
        }

        public boolean hasCollision() {
            return hasCollision;
        }

        public boolean isAir() {
            return air;
        }

        public boolean isReplaceable() {
            return replaceable;
        }
    }
}
