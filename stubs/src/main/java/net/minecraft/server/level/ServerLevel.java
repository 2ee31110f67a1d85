// Stand-in for Minecraft's ServerLevel: runs scheduled and random ticks, keeps the items dropped into it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level implements WorldGenLevel {
    /** Random ticks per 16x16x16 section and game tick (the randomTickSpeed game rule). */
    public static final int RANDOM_TICK_SPEED = 3;

    public record Drop(BlockPos pos, ItemStack stack) {}

    private record ScheduledTick(BlockPos pos, Block block, long time) {}

    public final List<Drop> drops = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private long gameTime;

    public ServerLevel(long seed) {
        super(seed);
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    /** A block already waiting for a tick at that position is not scheduled twice. */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.pos().equals(pos) && tick.block() == block) {
                return;
            }
        }
        scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
    }

    public void sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z));
    }

    /** One game tick: the clock moves on, due scheduled ticks run, then random ticks. */
    public void tick() {
        gameTime++;
        dayTime++;
        List<ScheduledTick> due = scheduledTicks.stream().filter(tick -> tick.time() <= gameTime).toList();
        scheduledTicks.removeAll(due);
        for (ScheduledTick tick : due) {
            BlockState state = getBlockState(tick.pos());
            if (state.is(tick.block())) {
                state.tick(this, tick.pos(), getRandom());
            }
        }
        for (BlockPos section : List.copyOf(sections)) {
            for (int i = 0; i < RANDOM_TICK_SPEED; i++) {
                BlockPos pos = section.offset(getRandom().nextInt(16), getRandom().nextInt(16), getRandom().nextInt(16));
                BlockState state = getBlockState(pos);
                if (state.isRandomlyTicking()) {
                    state.randomTick(this, pos, getRandom());
                }
            }
        }
    }
}
