// Stand-in for Minecraft's StateDefinition: a block's properties, and one shared state per combination of values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final Map<List<Comparable<?>>, S> states = new HashMap<>();
    private final BiFunction<StateDefinition<O, S>, List<Comparable<?>>, S> factory;

    private StateDefinition(List<Property<?>> properties, BiFunction<StateDefinition<O, S>, List<Comparable<?>>, S> factory) {
        this.properties = List.copyOf(properties);
        this.factory = factory;
    }

    public List<Property<?>> getProperties() {
        return properties;
    }

    /** The state with each property at its first value. */
    public S any() {
        return state(properties.stream().<Comparable<?>>map(property -> property.getPossibleValues().get(0)).toList());
    }

    /** The one state holding these values, made on first use; the same instance ever after. */
    synchronized S state(List<Comparable<?>> values) {
        return states.computeIfAbsent(List.copyOf(values), key -> factory.apply(this, key));
    }

    public static final class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder<O, S> add(Property<?>... added) {
            properties.addAll(Arrays.asList(added));
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<StateDefinition<O, S>, List<Comparable<?>>, S> factory) {
            return new StateDefinition<>(properties, factory);
        }
    }
}
