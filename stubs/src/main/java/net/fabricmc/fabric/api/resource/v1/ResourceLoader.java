// Stand-in for Fabric API's ResourceLoader: built-in packs a mod ships under resourcepacks/<path>.
package net.fabricmc.fabric.api.resource.v1;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.Pack;

public final class ResourceLoader {
    private static final List<Pack> BUILTIN_PACKS = new ArrayList<>();

    private ResourceLoader() {}

    /** Adds the mod's resourcepacks/<id path> folder as the pack "<id>"; false when the mod has no such folder. */
    public static boolean registerBuiltinPack(Identifier id, ModContainer container, Component name, PackActivationType activationType) {
        return container.findPath("resourcepacks/" + id.getPath())
                .map(root -> BUILTIN_PACKS.add(new Pack(id.toString(), List.of(root))))
                .orElse(false);
    }

    public static List<Pack> getBuiltinPacks() {
        return BUILTIN_PACKS;
    }
}
