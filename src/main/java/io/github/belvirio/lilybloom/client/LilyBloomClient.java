/*
 * Client-side setup that registers two optional high-resolution texture packs and adds tooltip
 * lines to the mod's items. The tooltip callback checks the transplanter and lunar pollen first,
 * then any block item whose default state LilyTraits counts as a pad. For those, it reads the
 * stack's stored block state to list leaf shape, pattern, nocturnal and glow traits.
 */
package io.github.belvirio.lilybloom.client;

import io.github.belvirio.lilybloom.LilyBloom;
import io.github.belvirio.lilybloom.LilyTraits;
import io.github.belvirio.lilybloom.registry.ModItems;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.block.state.BlockState;

public final class LilyBloomClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // orElseThrow stops client start-up if the mod's own container cannot be found, because
        // both packs need it as their owner.
        ModContainer lilyBloom = FabricLoader.getInstance().getModContainer(LilyBloom.MOD_ID).orElseThrow();

        // Optional HD texture packs, registered as toggleable built-in packs.
        ResourceLoader.registerBuiltinPack(HdTextures.PACK_32, lilyBloom,
                Component.translatable("pack.lilybloom.hd_32x"), PackActivationType.NORMAL);
        ResourceLoader.registerBuiltinPack(HdTextures.PACK_64, lilyBloom,
                Component.translatable("pack.lilybloom.hd_64x"), PackActivationType.NORMAL);

        // Show lily pad shape traits in the tooltip.
        ItemTooltipCallback.EVENT.register((stack, ctx, type, lines) -> {
            // The chain is exclusive, so each stack gets at most one group of lines: a fixed hint
            // for the two special items, or the trait lines for pads.
            if (stack.is(ModItems.TRANSPLANTER)) {
                lines.add(Component.translatable("tooltip.lilybloom.transplanter").withStyle(ChatFormatting.GRAY));
            } else if (stack.is(ModItems.LUNAR_POLLEN)) {
                lines.add(Component.translatable("tooltip.lilybloom.lunar_pollen").withStyle(ChatFormatting.GRAY));
            } else if (stack.getItem() instanceof BlockItem bi
                    && LilyTraits.pad(bi.getBlock().defaultBlockState())) {
                // Starts from the block's defaults, then overlays the stack's BLOCK_STATE
                // component, so an item carrying stored traits shows them; with no component the
                // defaults are listed.
                BlockState s = bi.getBlock().defaultBlockState();
                BlockItemStateProperties bsp = stack.get(DataComponents.BLOCK_STATE);
                if (bsp != null) s = bsp.apply(s);
                // The leaf translation key is built by appending the trait's serialized name to
                // "trait.lilybloom.leaf.".
                lines.add(Component.translatable("tooltip.lilybloom.shape",
                        Component.translatable("trait.lilybloom.leaf." + s.getValue(LilyTraits.LEAF).getSerializedName()))
                        .withStyle(ChatFormatting.GRAY));
                // A PLAIN pattern adds no line, so only patterned pads show one.
                if (s.getValue(LilyTraits.PATTERN) != LilyTraits.Pattern.PLAIN)
                    lines.add(Component.translatable("tooltip.lilybloom.pattern",
                            Component.translatable("trait.lilybloom.pattern." + s.getValue(LilyTraits.PATTERN).getSerializedName()))
                            .withStyle(ChatFormatting.LIGHT_PURPLE));
                if (s.getValue(LilyTraits.NOCTURNAL))
                    lines.add(Component.translatable("tooltip.lilybloom.nocturnal").withStyle(ChatFormatting.BLUE));
                if (s.getValue(LilyTraits.GLOW))
                    lines.add(Component.translatable("tooltip.lilybloom.glowing").withStyle(ChatFormatting.AQUA));
                // Every pad item ends with the reshape hint, whatever its traits.
                lines.add(Component.translatable("tooltip.lilybloom.reshape").withStyle(ChatFormatting.DARK_GRAY));
            }
        });
    }
}
