// Stand-in for Fabric Loader's Mixin platform agent: tells Mixin the side from fabric.side.
package net.fabricmc.loader.impl.launch;

import java.util.Collection;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;

/** Named by AgentMixinService.getPlatformAgents; the side selects a mixin config's "client" list. */
public final class AgentPlatform extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
    @Override
    public void init() {
    }

    @Override
    public String getSideName() {
        // EnvType's names are Mixin's side names: CLIENT, SERVER.
        return FabricLoaderImpl.readSide().name();
    }

    @Override
    public Collection<IContainerHandle> getMixinContainers() {
        return List.of();
    }
}
