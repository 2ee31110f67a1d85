// Stand-in for Minecraft's BlockItemStateProperties: block state values stored on an item, by name.
package net.minecraft.world.item.component;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockItemStateProperties(Map<String, String> properties) {
    public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());

    public <T extends Comparable<T>> BlockItemStateProperties with(Property<T> property, BlockState state) {
        Map<String, String> changed = new HashMap<>(properties);
        changed.put(property.getName(), state.getValueName(property));
        return new BlockItemStateProperties(Map.copyOf(changed));
    }

    /** The state with every stored value that names one of its properties. */
    public BlockState apply(BlockState state) {
        for (Property<?> property : state.getProperties()) {
            state = apply(state, property);
        }
        return state;
    }

    private <T extends Comparable<T>> BlockState apply(BlockState state, Property<T> property) {
        String value = properties.get(property.getName());
        return value == null ? state : property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }
}
