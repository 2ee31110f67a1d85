// Stand-in for Minecraft's BlockState: a block with one value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class BlockState {
    private final Block block;
    private final StateDefinition<Block, BlockState> definition;
    private final List<Comparable<?>> values;

    public BlockState(Block block, StateDefinition<Block, BlockState> definition, List<Comparable<?>> values) {
        this.block = block;
        this.definition = definition;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public Collection<Property<?>> getProperties() {
        return definition.getProperties();
    }

    public boolean hasProperty(Property<?> property) {
        return definition.getProperties().contains(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        return (T) values.get(index(property));
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this);
        }
        List<Comparable<?>> changed = new ArrayList<>(values);
        changed.set(index(property), value);
        return definition.state(changed);
    }

    /** The next value of the property, wrapping from the last to the first. */
    public <T extends Comparable<T>> BlockState cycle(Property<T> property) {
        List<T> possible = property.getPossibleValues();
        return setValue(property, possible.get((possible.indexOf(getValue(property)) + 1) % possible.size()));
    }

    /** The stored name of this state's value for the property. */
    public <T extends Comparable<T>> String getValueName(Property<T> property) {
        return property.getName(getValue(property));
    }

    private int index(Property<?> property) {
        int index = definition.getProperties().indexOf(property);
        if (index < 0) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return index;
    }

    public boolean isAir() {
        return block.properties().isAir();
    }

    public boolean canBeReplaced() {
        return block.properties().isReplaceable();
    }

    public SoundType getSoundType() {
        return block.properties().getSoundType();
    }

    public int getLightEmission() {
        return block.properties().getLightEmission(this);
    }

    /** A fixed offset per position, within a quarter block, for blocks with an XZ offset. */
    public Vec3 getOffset(BlockPos pos) {
        if (block.properties().getOffsetType() == BlockBehaviour.OffsetType.NONE) {
            return Vec3.ZERO;
        }
        // Minecraft's Mth.getSeed further mixes this XOR by squaring and shifting it, so offsets
        // here differ from the game's; every offset type but NONE gives an XZ offset only, and no
        // per-block maximum offset is applied.
        long seed = pos.getX() * 3129871L ^ pos.getZ() * 116129781L;
        return new Vec3(((seed & 15) / 15.0 - 0.5) * 0.5, 0, (((seed >> 8) & 15) / 15.0 - 0.5) * 0.5);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return block.canSurvive(this, level, pos);
    }

    public boolean isRandomlyTicking() {
        return block.isRandomlyTicking(this);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.randomTick(this, level, pos, random);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.tick(this, level, pos, random);
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        block.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
        block.affectNeighborsAfterRemoval(this, level, pos, movedByPiston);
    }

    @Override
    public String toString() {
        String props = IntStream.range(0, values.size())
                .mapToObj(i -> definition.getProperties().get(i) + "=" + getValueName(definition.getProperties().get(i)))
                .collect(Collectors.joining(","));
        return block + (props.isEmpty() ? "" : "[" + props + "]");
    }
}
