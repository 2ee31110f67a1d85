// Stand-in for Minecraft's EnumProperty: the constants of an enum, by their serialized names.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.util.StringRepresentable;

public final class EnumProperty<E extends Enum<E> & StringRepresentable> extends Property<E> {
    private final List<E> values;

    private EnumProperty(String name, Class<E> type) {
        super(name);
        // Duplicate serialized names pass here; Minecraft throws for them.
        this.values = List.of(type.getEnumConstants());
    }

    public static <E extends Enum<E> & StringRepresentable> EnumProperty<E> create(String name, Class<E> type) {
        return new EnumProperty<>(name, type);
    }

    @Override
    public List<E> getPossibleValues() {
        return values;
    }

    @Override
    public String getName(E value) {
        return value.getSerializedName();
    }
}
