// Stand-in agent: applies the mods' mixin configs with the real Mixin library.
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.ModJson;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Java agent (Premain-Class of the stubs jar). Adds every mixin config named by a fabric.mod.json
 * on the class path and passes each application class through Mixin as it loads. The side
 * (fabric.side) decides whether a config's "client" list applies; see {@link AgentPlatform}.
 */
public final class MixinAgent {
    /** Classes that are never mixin targets: the JDK, Mixin, ASM, guava, gson, test tools, the loader. */
    private static final List<String> SKIPPED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/asm/", "com/google/common/", "com/google/gson/",
            "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/maven/", "net/fabricmc/loader/");

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        // Mixin would swallow a bad fabric.side and apply no sided mixins: fail here instead.
        FabricLoaderImpl.readSide();
        MixinBootstrap.init();
        for (ModJson mod : ModJson.readAll()) {
            for (String config : mod.mixinConfigs()) {
                Mixins.addConfiguration(config);
            }
        }
        // Without this step Mixin stays in the PREINIT phase and applies nothing, silently.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = AgentMixinService.transformerFactory().createTransformer();
        instrumentation.addTransformer(new Transformer(transformer));
    }

    private record Transformer(IMixinTransformer mixins) implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                ProtectionDomain domain, byte[] bytes) {
            if (loader == null || className == null || redefined != null || skipped(className)) {
                return null;
            }
            String name = className.replace('/', '.');
            try {
                byte[] result = mixins.transformClassBytes(name, name, bytes);
                return result == bytes ? null : result;
            } catch (Throwable t) {
                // The JVM would swallow this and load the class unchanged: stop the run instead.
                System.err.println("Mixin failed on " + name + ", stopping the JVM:");
                t.printStackTrace();
                System.err.flush();
                Runtime.getRuntime().halt(1);
                return null;
            }
        }

        private static boolean skipped(String className) {
            for (String prefix : SKIPPED) {
                if (className.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
