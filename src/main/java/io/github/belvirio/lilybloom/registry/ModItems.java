package io.github.belvirio.lilybloom.registry;

import io.github.belvirio.lilybloom.LilyBloom;
import io.github.belvirio.lilybloom.LilyColor;
import io.github.belvirio.lilybloom.item.BigLilyPadItem;
import io.github.belvirio.lilybloom.item.FloweringLilyPadItem;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

import org.jspecify.annotations.Nullable;

/**
 * Registers the mod's items. Reading any ModBlocks field here loads ModBlocks first, so every
 * block exists before its item.
 */
public final class ModItems {
    /** Blooming lily pad item per {@link LilyColor}. */
    public static final Map<LilyColor, Item> BLOOMING_LILY_PADS;

    /** Lily flower item per {@link LilyColor}. */
    public static final Map<LilyColor, Item> LILY_FLOWERS;

    /** The pink items. */
    public static final Item BLOOMING_LILY_PAD;
    public static final Item LILY_FLOWER;

    /** Items for the big lily pad clusters. */
    public static final Item MEDIUM_LILY_PAD;
    public static final Item LARGE_LILY_PAD;
    public static final Item GIANT_LILY_PAD;

    /** Lily transplanter tool. */
    public static final Item TRANSPLANTER;

    /** Lunar pollen. */
    public static final Item LUNAR_POLLEN;

    static {
        final Map<LilyColor, Item> bloomingPads = new EnumMap<>(LilyColor.class);
        final Map<LilyColor, Item> flowers = new EnumMap<>(LilyColor.class);
        // Each color registers its pad item and flower item together, in that order.
        for (final LilyColor color : LilyColor.values()) {
            // ModBlocks filled every color, so the block passed here is never null.
            bloomingPads.put(color, registerBlockItem(
                    ModBlocks.BLOOMING_LILY_PADS.get(color),
                    FloweringLilyPadItem::new,
                    new Item.Properties().compostable(ContextIntProviders.COMPOSTABLE_MEDIUM)));
            flowers.put(color, registerBlockItem(
                    ModBlocks.LILY_FLOWERS.get(color),
                    BlockItem::new,
                    new Item.Properties().compostable(ContextIntProviders.COMPOSTABLE_MEDIUM)));
        }
        // Read-only views; the backing maps stay local to this static block.
        BLOOMING_LILY_PADS = Collections.unmodifiableMap(bloomingPads);
        LILY_FLOWERS = Collections.unmodifiableMap(flowers);

        BLOOMING_LILY_PAD = BLOOMING_LILY_PADS.get(LilyColor.PINK);
        LILY_FLOWER = LILY_FLOWERS.get(LilyColor.PINK);

        // Large and giant clusters use the higher compost chance; medium shares the blooming pads'
        // chance.
        MEDIUM_LILY_PAD = registerBlockItem(ModBlocks.MEDIUM_LILY_PAD, BigLilyPadItem::new,
                new Item.Properties().compostable(ContextIntProviders.COMPOSTABLE_MEDIUM));
        LARGE_LILY_PAD = registerBlockItem(ModBlocks.LARGE_LILY_PAD, BigLilyPadItem::new,
                new Item.Properties().compostable(ContextIntProviders.COMPOSTABLE_MEDIUM_HIGH));
        GIANT_LILY_PAD = registerBlockItem(ModBlocks.GIANT_LILY_PAD, BigLilyPadItem::new,
                new Item.Properties().compostable(ContextIntProviders.COMPOSTABLE_MEDIUM_HIGH));

        // Setting durability also limits the stack to a single item.
        TRANSPLANTER = registerItem("lily_transplanter", new Item.Properties().durability(256));
        LUNAR_POLLEN = registerItem("lunar_pollen", new Item.Properties());
    }

    /** Private constructor to prevent instantiation. */
    private ModItems() {}

    /**
     * Which flower color {@code stack} holds, or null if it isn't a lily flower. One flower
     * item per {@link LilyColor}, so membership in this map's values is the whole test.
     */
    public static @Nullable LilyColor flowerColor(final ItemStack stack) {
        // Scans the colors in enum order. An empty stack or any other item matches none and yields
        // null.
        for (final var entry : LILY_FLOWERS.entrySet()) {
            if (stack.is(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Registers a plain item under the given path.
     *
     * @param path path of the item
     * @param properties item properties (text color, stack attribs, etc)
     * @return registered item
     */
    private static Item registerItem(final String path, final Item.Properties properties) {
        // Plain items take their id from the mod namespace, unlike block items, which copy their
        // block's id.
        final ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, LilyBloom.id(path));

        return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties.setId(key)));
    }

    /**
     * Registers an item with a specified class that takes a block parameter as an arg in its constructor.
     * For example, BlockItem's constructor takes an arg of the block you're making an item out of.
     * <p> The item uses the block's id and description prefix; block items are also mapped from their block.
     *
     * @param block block to make item with
     * @param factory method that constructs the item from the block and properties
     * @param properties item properties (text color, stack attribs, etc)
     * @return registered item
     */
    private static Item registerBlockItem(
            final Block block,
            final BiFunction<Block, Item.Properties, Item> factory,
            final Item.Properties properties) {
        // The item reuses the block's registry id, so the block must be registered before this
        // call.
        final ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, BuiltInRegistries.BLOCK.getKey(block));
        // The description prefix makes the item's name come from the block's translation key.
        final Item blockItem = factory.apply(block, properties.setId(key).useBlockDescriptionPrefix());

        // Adding to Item.BY_BLOCK lets the block resolve back to this item, as Block.asItem()
        // does. Factories that return a non-BlockItem skip this mapping.
        if (blockItem instanceof BlockItem item) {
            item.registerBlocks(Item.BY_BLOCK, blockItem);
        }

        return Registry.register(BuiltInRegistries.ITEM, key, blockItem);
    }

    /**
     * Loads this class so its items get registered.
     */
    public static void init() {}
}
