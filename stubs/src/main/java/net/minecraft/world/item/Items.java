// Stand-in for Minecraft's Items: the vanilla items the mod and the host use.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = registerBlock(Blocks.AIR, BlockItem::new);
    public static final Item STONE = registerBlock(Blocks.STONE, BlockItem::new);
    public static final Item LILY_PAD = registerBlock(Blocks.LILY_PAD, PlaceOnWaterBlockItem::new);
    public static final Item BONE_MEAL = register("bone_meal", BoneMealItem::new, new Item.Properties());
    public static final Item SHEARS = register("shears", Item::new, new Item.Properties().durability(238));
    /**
     * Candle, the lanterns, lily of the valley and flower pot are plain items here, not block
     * items as in Minecraft, so they place nothing and no block maps to them.
     */
    public static final Item CANDLE = register("candle");
    public static final Item LANTERN = register("lantern");
    public static final Item SOUL_LANTERN = register("soul_lantern");
    /**
     * Glow ink sac, ink sac and honeycomb are plain items here. Minecraft gives them their own
     * item classes that act on signs, and the honeycomb also waxes copper.
     */
    public static final Item GLOW_INK_SAC = register("glow_ink_sac");
    public static final Item INK_SAC = register("ink_sac");
    public static final Item HONEYCOMB = register("honeycomb");
    public static final Item LILY_OF_THE_VALLEY = register("lily_of_the_valley");
    public static final Item FLOWER_POT = register("flower_pot");

    private Items() {}

    private static Item register(String path) {
        return register(path, Item::new, new Item.Properties());
    }

    private static Item register(String path, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }

    private static Item registerBlock(Block block, java.util.function.BiFunction<Block, Item.Properties, BlockItem> factory) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, BuiltInRegistries.BLOCK.getKey(block));
        BlockItem item = factory.apply(block, new Item.Properties().setId(key).useBlockDescriptionPrefix());
        item.registerBlocks(Item.BY_BLOCK, item);
        return Registry.register(BuiltInRegistries.ITEM, key, item);
    }
}
