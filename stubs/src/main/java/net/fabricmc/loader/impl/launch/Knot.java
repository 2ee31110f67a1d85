// Stand-in for Fabric Loader's Knot launcher: makes the loader, then calls the main and client entrypoints.
package net.fabricmc.loader.impl.launch;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.ModContainerImpl;

public final class Knot {
    private static boolean booted;

    private Knot() {
    }

    /** Calls every mod's main entrypoints, then on the client every client entrypoint; only once. */
    public static synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        FabricLoaderImpl loader = FabricLoaderImpl.get();
        for (ModContainerImpl mod : loader.getMods()) {
            for (String name : mod.json().mainEntrypoints()) {
                create(name, ModInitializer.class).onInitialize();
            }
        }
        if (loader.getEnvironmentType() == EnvType.CLIENT) {
            for (ModContainerImpl mod : loader.getMods()) {
                for (String name : mod.json().clientEntrypoints()) {
                    create(name, ClientModInitializer.class).onInitializeClient();
                }
            }
        }
    }

    private static <T> T create(String name, Class<T> type) {
        try {
            Class<?> entrypoint = Class.forName(name, true, ClassLoader.getSystemClassLoader());
            // Each name must be a class with a no-argument constructor, unlike Fabric Loader's
            // default language adapter, which also accepts Class::member references to a static
            // field or method.
            return type.cast(entrypoint.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Could not create entrypoint " + name + " as " + type.getSimpleName(), e);
        }
    }
}
