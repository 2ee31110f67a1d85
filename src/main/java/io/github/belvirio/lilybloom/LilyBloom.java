/*
 * Sets up the mod at startup: it loads the JSON config first, so the world-generation check and
 * the final log line read values from disk instead of the built-in defaults. It then registers
 * blocks, items and traits, and the giant lily pad feature type. It marks each lily flower block
 * as flammable and adds the mod's items to the vanilla natural blocks creative tab. When world
 * generation is enabled, it adds the blooming patch and the three pad sizes to every biome that
 * already has the vanilla lily patch.
 */
package io.github.belvirio.lilybloom;

import io.github.belvirio.lilybloom.registry.ModBlocks;
import io.github.belvirio.lilybloom.registry.ModItems;
import io.github.belvirio.lilybloom.world.GiantLilyPadFeature;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LilyBloom implements ModInitializer {
    public static final String MOD_ID = "lilybloom";
    public static final Logger LOGGER = LoggerFactory.getLogger("LilyBloom");

    /**
     * Vanilla tab key in the minecraft namespace, used only to hook into that tab's contents.
     */
    private static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = ResourceKey
            .create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("natural_blocks"));
    /**
     * Vanilla lily patch key; it is never placed here, only tested for in each biome to choose
     * where the mod's features go.
     */
    private static final ResourceKey<PlacedFeature> VANILLA_LILY_PATCH = ResourceKey
            .create(Registries.PLACED_FEATURE, Identifier.withDefaultNamespace("patch_waterlily"));

    public static final ResourceKey<PlacedFeature> BLOOMING_LILY_PATCH = ResourceKey
            .create(Registries.PLACED_FEATURE, id("patch_blooming_lily_pad"));
    public static final ResourceKey<PlacedFeature> MEDIUM_LILY_PAD = ResourceKey
            .create(Registries.PLACED_FEATURE, id("medium_lily_pad"));
    public static final ResourceKey<PlacedFeature> LARGE_LILY_PAD = ResourceKey
            .create(Registries.PLACED_FEATURE, id("large_lily_pad"));
    public static final ResourceKey<PlacedFeature> GIANT_LILY_PAD = ResourceKey
            .create(Registries.PLACED_FEATURE, id("giant_lily_pad"));

    /**
     * Builds a key in the mod's namespace, so id("giant_lily_pad") gives lilybloom:giant_lily_pad.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        LilyBloomConfig.load();
        ModBlocks.init();
        ModItems.init();
        LilyTraits.init();

        // Same path as the GIANT_LILY_PAD placed feature key, but in the feature type registry, so
        // the two do not clash.
        Registry.register(BuiltInRegistries.FEATURE_TYPE, id("giant_lily_pad"), GiantLilyPadFeature.CODEC);

        // Lily flowers burn
        for (Block flower : ModBlocks.LILY_FLOWERS.values()) {
            // Fabric takes burn chance then spread chance, so flowers catch fire at 60 and spread
            // it at 100.
            FlammableBlockRegistry.getDefaultInstance().add(flower, 60, 100);
        }

        // Creative tab: blooming pads after the vanilla lily pad, bigger pads after the blue blooming pad.
        CreativeModeTabEvents.modifyOutputEvent(NATURAL_BLOCKS).register(output -> {
            output.insertAfter(Items.LILY_PAD, ModItems.BLOOMING_LILY_PADS.values().toArray(ItemLike[]::new));
            // Must run after the line above, because the blue blooming pad has to be in the tab
            // already to act as the anchor.
            output.insertAfter(ModItems.BLOOMING_LILY_PADS.get(LilyColor.BLUE),
                    ModItems.MEDIUM_LILY_PAD, ModItems.LARGE_LILY_PAD, ModItems.GIANT_LILY_PAD);
            // accept appends at the end of the tab rather than after a vanilla item.
            output.accept(ModItems.TRANSPLANTER);
            output.accept(ModItems.LUNAR_POLLEN);
            output.insertAfter(Items.LILY_OF_THE_VALLEY, ModItems.LILY_FLOWERS.values().toArray(ItemLike[]::new));
        });

        // Blooming patches and medium/large/giant pads wherever vanilla lily patches generate
        if (LilyBloomConfig.get().worldGeneration) {
            BiomeModifications.addFeature(ctx -> ctx.hasPlacedFeature(VANILLA_LILY_PATCH),
                    GenerationStep.Decoration.VEGETAL_DECORATION, BLOOMING_LILY_PATCH);
            // Each pad size gets its own call with the same biome test as the blooming patch.
            for (ResourceKey<PlacedFeature> pad : List.of(GIANT_LILY_PAD, LARGE_LILY_PAD, MEDIUM_LILY_PAD)) {
                BiomeModifications.addFeature(ctx -> ctx.hasPlacedFeature(VANILLA_LILY_PATCH),
                        GenerationStep.Decoration.VEGETAL_DECORATION, pad);
            }
        }

        // Read after load, so the log shows clamped values; a budChance of 0 in the file is logged
        // as 1.
        LilyBloomConfig cfg = LilyBloomConfig.get();
        LOGGER.info("Lily Bloom loaded: natural blooming={} (bud 1/{}, stage 1/{}, max {} nearby, only day={}), world generation={}",
                cfg.naturalBlooming, cfg.budChance, cfg.growChance, cfg.maxBloomingNearby, cfg.onlyDuringDay,
                cfg.worldGeneration);
    }
}
