// Stand-in for Minecraft's ClientLevel: a client-side level that shows particles.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class ClientLevel extends Level {
    public ClientLevel(long seed) {
        super(seed);
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    /** The client keeps no tick list. */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {}

    @Override
    public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(type, x, y, z));
    }
}
