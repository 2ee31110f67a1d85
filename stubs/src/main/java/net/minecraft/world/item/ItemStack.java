// Stand-in for Minecraft's ItemStack: an item, a count, wear and data components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

/**
 * Wear is kept in its own field, so get(DataComponents.DAMAGE) never sees it, unlike Minecraft,
 * where the damage is a data component on the stack.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    private final @Nullable Item item;
    private int count;
    private int damage;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /** Used up by an entity; the stand-in has no creative mode, so it always shrinks. */
    public void consume(int amount, @Nullable LivingEntity entity) {
        shrink(amount);
    }

    public int getDamageValue() {
        return damage;
    }

    /** Wears a damageable stack; one that reaches its durability breaks and is gone. */
    public void hurtAndBreak(int amount, @Nullable LivingEntity entity, @Nullable EquipmentSlot slot) {
        if (getItem().getMaxDamage() <= 0) {
            return;
        }
        // Unlike Minecraft, Unbreaking does not lower the wear and a creative player's item still
        // wears. The entity and slot are ignored.
        damage += amount;
        if (damage >= getItem().getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && tag.contains(BuiltInRegistries.ITEM.getKey(item));
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<T> type) {
        // Only values set on this stack are found. Minecraft also returns the item's default
        // components, such as its maximum damage.
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.components.putAll(components);
        return copy;
    }

    public Component getHoverName() {
        return Component.translatable(getItem().getDescriptionId());
    }

    /** The name, then the lines the ItemTooltipCallback listeners add. */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, flag, lines);
        return lines;
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }
}
