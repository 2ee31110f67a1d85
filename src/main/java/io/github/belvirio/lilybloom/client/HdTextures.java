package io.github.belvirio.lilybloom.client;

import com.google.common.collect.ImmutableList;

import io.github.belvirio.lilybloom.LilyBloom;
import io.github.belvirio.lilybloom.LilyBloomConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * Chooses which of the built-in HD texture packs (32x or 64x), if any, goes into the
 * resource-pack selection, following the config setting.
 */
public final class HdTextures {

	public static final Identifier PACK_32 = LilyBloom.id("hd_32x");
	public static final Identifier PACK_64 = LilyBloom.id("hd_64x");

	// Texture whose width decides the resolution in auto mode.
	private static final Identifier LILY_PAD_TEXTURE = Identifier.withDefaultNamespace("textures/block/lily_pad.png");

	private HdTextures() {}

	/**
	 * Returns the selection with the configured HD pack in it, or the given list unchanged
	 * when nothing needs to change.
	 */
	public static List<Pack> adjustSelection(PackRepository repository, List<Pack> selected) {
		Pack pack32 = repository.getPack(PACK_32.toString());
		Pack pack64 = repository.getPack(PACK_64.toString());

		// If either built-in HD pack is missing from the repository, the selection is returned
		// untouched.
		if (pack32 == null || pack64 == null)
			return selected;

		String setting = LilyBloomConfig.get().hdTextures;
		if (LilyBloomConfig.HD_OFF.equals(setting)) return selected;

		List<Pack> packs = new ArrayList<>(selected);
		// Both HD packs are removed first, so the result holds at most one of them and it is
		// placed afresh on every call.
		packs.remove(pack32);
		packs.remove(pack64);

		Pack chosen = null;
		int insertAt = packs.size(); // appended at the end unless auto finds a place
		switch (setting) {
			case LilyBloomConfig.HD_32 -> chosen = pack32;
			case LilyBloomConfig.HD_64 -> chosen = pack64;
			default -> {
				// Auto: the last pack in the list that has a lily pad texture decides the
				// resolution, and the HD pack goes right after it.
				for (int i = packs.size() - 1; i >= 0; i--) {
					int width = lilyPadWidth(packs.get(i));
					if (width > 0) {
						// A width of 64 or more picks 64x, 32 to 63 picks 32x, and anything
						// smaller picks neither. The search still stops there, so a 16-pixel pad
						// in a later pack hides a 64-pixel one in an earlier pack.
						if (width >= 64) chosen = pack64;
						else if (width >= 32) chosen = pack32;
						insertAt = i + 1;
						break;
					}
				}
			}
		}

		if (chosen != null) packs.add(insertAt, chosen);
		// An equal result gives back the caller's own list instance rather than a copy.
		if (packs.equals(selected)) return selected; // no change, keep the caller's list
		LilyBloom.LOGGER.info("HD textures ({}): {}", setting, chosen == null ? "off" : chosen.getId());
		return ImmutableList.copyOf(packs);
	}

	/**
	 * Width of the pack's lily pad texture, or {@code -1} if it has none or it can't be read.
	 * Only the PNG header is read.
	 */
	static int lilyPadWidth(Pack pack) {
		List<PackResources> sources = List.of();

		try {
			// Assigned before the loop so the finally block closes whatever was opened; if open()
			// throws, the list stays empty.
			sources = pack.open().toList();
			int width = -1;
			for (PackResources source : sources) {
				IoSupplier<InputStream> supplier = source.getResource(PackType.CLIENT_RESOURCES, LILY_PAD_TEXTURE);
				if (supplier != null) {
					try (InputStream stream = supplier.get()) {
						// Each source that has the texture overwrites the width, so the last one
						// wins. A non-PNG there sets it back to -1.
						width = pngWidth(stream);
					}
				}
			}
			return width;
		} catch (IOException | RuntimeException e) {
			// Runtime failures are caught as well, so a broken pack only counts as having no
			// texture.
			LilyBloom.LOGGER.debug("Could not read the lily pad texture of pack {}: {}", pack.getId(), e.toString());
			return -1;
		} finally {
			for (PackResources source : sources) {
				try {
					source.close();
				} catch (RuntimeException ignored) {}
			}
		}
	}

	static int pngWidth(InputStream stream) throws IOException {
		// readNBytes returns fewer bytes on a short stream, which the length check turns into -1.
		byte[] header = stream.readNBytes(24); // signature + IHDR's length, type, width and height
		if (header.length < 24
				|| (header[0] & 0xFF) != 0x89 || header[1] != 'P' || header[2] != 'N' || header[3] != 'G'
				|| header[12] != 'I' || header[13] != 'H' || header[14] != 'D' || header[15] != 'R')
			return -1;
		// The width is big-endian at offset 16. For example, bytes 00 00 00 40 give 64.
		return ((header[16] & 0xFF) << 24) | ((header[17] & 0xFF) << 16)
				| ((header[18] & 0xFF) << 8) | (header[19] & 0xFF);
	}
}
