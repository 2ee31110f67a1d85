/*
 * Boots the test world, writes four user packs into its resourcepacks folder and checks which
 * packs end up selected under each hdTextures setting. Three packs hold a lily_pad.png that
 * differs only in a width of 16, 32 or 64, and one holds text in that file. A second test checks
 * the tooltip lines of a trait snapshot and of the mod's tools.
 */
package io.github.belvirio.lilybloom.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.belvirio.lilybloom.LilyBloomConfig;
import io.github.belvirio.lilybloom.LilyTraits;
import io.github.belvirio.lilybloom.TestWorld;
import io.github.belvirio.lilybloom.registry.ModBlocks;
import io.github.belvirio.lilybloom.registry.ModItems;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The client entrypoint's packs and tooltips. */
class PackSelectionTest {
    /**
     * The user pack folder under the booted game directory, written once in setup and read by
     * every select call.
     */
    static Path packs;

    @BeforeAll
    static void bootWithUserPacks() throws IOException {
        packs = TestWorld.boot(null).resolve("resourcepacks");
        // Writes 24 bytes per pack: the 16 fixed bytes, then the width twice as big-endian ints,
        // so p16, p32 and p64 differ only in those ints.
        for (int width : new int[] {16, 32, 64}) {
            writeLilyPad("p" + width, ByteBuffer.allocate(24).put(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R'})
                    .putInt(width).putInt(width).array());
        }
        // notpng gets a lily_pad.png that is plain text.
        writeLilyPad("notpng", "not a picture".getBytes());
    }

    static void writeLilyPad(String pack, byte[] bytes) throws IOException {
        Path file = packs.resolve(pack).resolve("assets/minecraft/textures/block/lily_pad.png");
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
    }

    /**
     * Sets hdTextures on the config object, where it stays after the call, selects the ids in the
     * given order on a fresh repository and returns the ids that end up selected, in order.
     */
    static List<String> select(String hdTextures, String... ids) {
        LilyBloomConfig.get().hdTextures = hdTextures;
        PackRepository repository = new PackRepository(packs);
        repository.setSelected(List.of(ids));
        return repository.getSelectedPacks().stream().map(Pack::getId).toList();
    }

    @Test
    void hdPackFollowsTheSetting() {
        // With off, the user's selection is left as it is; 32x appends hd_32x; 64x swaps a
        // selected hd_32x for hd_64x.
        assertEquals(List.of("vanilla", "file/p64"), select("off", "vanilla", "file/p64"));
        assertEquals(List.of("vanilla", "lilybloom:hd_32x"), select("32x", "vanilla"));
        assertEquals(List.of("vanilla", "lilybloom:hd_64x"), select("64x", "vanilla", "lilybloom:hd_32x"));
        // For auto, the expected lists add nothing for p64 followed by p16, put hd_32x right after
        // p32, and put hd_64x right after p64 with notpng left after it.
        assertEquals(List.of("file/p64", "file/p16"), select("auto", "file/p64", "file/p16"));
        assertEquals(List.of("file/p32", "lilybloom:hd_32x", "vanilla"), select("auto", "file/p32", "vanilla"));
        assertEquals(List.of("file/p64", "lilybloom:hd_64x", "file/notpng"), select("auto", "file/p64", "file/notpng"));
    }

    static List<String> tooltip(ItemStack stack) {
        // Tooltip text as plain strings, built with an empty context, no player and the normal
        // flag.
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void tooltipsShowTraitsAndToolHints() {
        ItemStack pad = LilyTraits.snapshot(ModBlocks.BLOOMING_LILY_PAD.defaultBlockState().setValue(LilyTraits.LEAF, LilyTraits.Leaf.OVAL)
                .setValue(LilyTraits.PATTERN, LilyTraits.Pattern.SPECKLED).setValue(LilyTraits.NOCTURNAL, true).setValue(LilyTraits.GLOW, true));
        assertEquals(List.of("Pink Blooming Lily Pad", "Leaf: Oval", "Pattern: Speckled", "Nocturnal", "Glowing",
                "Sneak-use shears to reshape the leaf"), tooltip(pad));
        assertEquals(List.of("Giant Lily Pad", "Leaf: Round", "Sneak-use shears to reshape the leaf"), tooltip(new ItemStack(ModItems.GIANT_LILY_PAD)));
        assertEquals(List.of("Lily Transplanter", "Use on a lily pad to pick it up"), tooltip(new ItemStack(ModItems.TRANSPLANTER)));
        assertEquals(List.of("Lunar Pollen", "Use on a lily pad to make it bloom at night"), tooltip(new ItemStack(ModItems.LUNAR_POLLEN)));
    }
}
