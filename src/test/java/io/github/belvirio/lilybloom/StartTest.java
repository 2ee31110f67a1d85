/*
 * Boots the mod once with no config file and checks what start-up leaves. It counts the mod's
 * blocks and items and checks the written config file, flower flammability and the giant pad
 * feature type. It also checks which placed features are added with the vanilla lily patch, and
 * the order of items in the natural blocks tab.
 */
package io.github.belvirio.lilybloom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.belvirio.lilybloom.registry.ModBlocks;
import io.github.belvirio.lilybloom.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod started by the loader with no config file. */
class StartTest {
    /**
     * The key of the vanilla patch_waterlily placed feature. Its equals method is the selector
     * passed to BiomeModifications.getFeatures.
     */
    static final ResourceKey<PlacedFeature> LILY_PATCH =
            ResourceKey.create(Registries.PLACED_FEATURE, Identifier.withDefaultNamespace("patch_waterlily"));
    static Path gameDir;

    @BeforeAll
    static void boot() {
        gameDir = TestWorld.boot(null);
    }

    /**
     * Walks the registry through its spliterator and counts the values whose key namespace is the
     * mod id.
     */
    static <T> long modEntries(Registry<T> registry) {
        return StreamSupport.stream(registry.spliterator(), false)
                .filter(value -> registry.getKey(value).getNamespace().equals(LilyBloom.MOD_ID)).count();
    }

    @Test
    void startRegistersContentConfigFlammabilityAndWorldGeneration() {
        // The registry holds 15 mod blocks and 13 mod items. The default config was written, and
        // every lily flower block has flammability entry 60, 100.
        assertEquals(15, modEntries(BuiltInRegistries.BLOCK));
        assertEquals(13, modEntries(BuiltInRegistries.ITEM));
        assertTrue(Files.exists(gameDir.resolve("config/lilybloom.json")));
        for (Block flower : ModBlocks.LILY_FLOWERS.values()) {
            assertEquals(new FlammableBlockRegistry.Entry(60, 100), FlammableBlockRegistry.getDefaultInstance().get(flower));
        }
        assertNotNull(BuiltInRegistries.FEATURE_TYPE.getValue(LilyBloom.id("giant_lily_pad")));
        // For the lily patch selector, the four mod features come back in this order in the
        // vegetal decoration step. A selector that matches nothing gives an empty list.
        assertEquals(List.of(LilyBloom.BLOOMING_LILY_PATCH, LilyBloom.GIANT_LILY_PAD, LilyBloom.LARGE_LILY_PAD, LilyBloom.MEDIUM_LILY_PAD),
                BiomeModifications.getFeatures(LILY_PATCH::equals, GenerationStep.Decoration.VEGETAL_DECORATION));
        assertEquals(List.of(), BiomeModifications.getFeatures(key -> false, GenerationStep.Decoration.VEGETAL_DECORATION));
    }

    @Test
    void creativeTabOrder() {
        // The flowers must follow LILY_OF_THE_VALLEY and the blooming pads must follow LILY_PAD,
        // then come the pad sizes, transplanter and pollen. The expected order of flowers and
        // blooming pads follows the iteration order of the ModItems maps.
        List<Item> expected = new ArrayList<>(List.of(Items.STONE, Items.LILY_OF_THE_VALLEY));
        expected.addAll(ModItems.LILY_FLOWERS.values());
        expected.add(Items.LILY_PAD);
        expected.addAll(ModItems.BLOOMING_LILY_PADS.values());
        expected.addAll(List.of(ModItems.MEDIUM_LILY_PAD, ModItems.LARGE_LILY_PAD, ModItems.GIANT_LILY_PAD,
                ModItems.TRANSPLANTER, ModItems.LUNAR_POLLEN));
        assertEquals(expected, CreativeModeTabs.NATURAL_BLOCKS.getDisplayItems().stream().map(ItemStack::getItem).toList());
    }
}
