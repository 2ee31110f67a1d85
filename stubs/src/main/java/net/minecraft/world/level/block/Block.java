// Stand-in for Minecraft's Block: state definition, default state, drops and item.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_SUPPRESS_DROPS = 32;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create((definition, values) -> new BlockState(this, definition, values));
        registerDefaultState(stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public Item asItem() {
        return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    public String getDescriptionId() {
        Identifier id = properties.getId().identifier();
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {}

    /** A column centred on the block, in pixels: width, bottom and top. */
    public static VoxelShape column(double width, double minY, double maxY) {
        double min = (16 - width) / 32;
        return new VoxelShape(min, minY / 16, min, 1 - min, maxY / 16, 1 - min);
    }

    /** Drops the stack into the world at the block (kept by the server level). */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level instanceof ServerLevel server && !stack.isEmpty()) {
            // Unlike Minecraft, no item entity is spawned and the block-drops game rule is not
            // checked. The stack is only recorded.
            server.drops.add(new ServerLevel.Drop(pos, stack));
        }
    }

    public static void popResourceFromFace(Level level, BlockPos pos, Direction face, ItemStack stack) {
        // The face is ignored here. Minecraft spawns the item at that face of the block and pushes
        // it out of the face.
        popResource(level, pos, stack);
    }

    /** Drops what the block's loot table (blocks/<id>) gives for the state. */
    public static void dropResources(BlockState state, ServerLevel level, BlockPos pos) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE,
                Identifier.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()));
        // Rolled with the state alone. Minecraft builds loot parameters with the tool, entity and
        // block entity, and also runs spawnAfterBreak, which this skips.
        for (ItemStack stack : LootTable.get(key).getRandomItems(state, level.getRandom())) {
            popResource(level, pos, stack);
        }
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
