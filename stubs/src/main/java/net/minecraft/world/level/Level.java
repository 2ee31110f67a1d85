// Stand-in for Minecraft's Level: a world that stores blocks and keeps its day time; it records the sounds,
// particles and game events it is given so that a test can read them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jspecify.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 319;

    public record Particle(ParticleOptions type, double x, double y, double z) {}

    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<GameEvent> gameEvents = new ArrayList<>();

    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    /** Sections (16x16x16) that ever held a block, as their lowest corner. */
    protected final Set<BlockPos> sections = new HashSet<>();
    private final List<Player> players = new ArrayList<>();
    private final RandomSource random;
    private final WorldBorder worldBorder = new WorldBorder();
    protected long dayTime;

    protected Level(long seed) {
        this.random = RandomSource.create(seed);
    }

    public abstract boolean isClientSide();

    public abstract void scheduleTick(BlockPos pos, Block block, int delay);

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Stores the state. On the server a removed block is told so (affectNeighborsAfterRemoval) and the new
     * state's onPlace runs.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
            sections.add(new BlockPos(pos.getX() & ~15, pos.getY() & ~15, pos.getZ() & ~15));
        }
        if (this instanceof ServerLevel server) {
            if (old.getBlock() != state.getBlock()) {
                old.affectNeighborsAfterRemoval(server, pos, false);
            }
            state.onPlace(this, pos, old, false);
        }
        return true;
    }

    public RandomSource getRandom() {
        return random;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public List<Player> players() {
        return players;
    }

    public long getOverworldClockTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** The stand-in has no sky-darkening model: it counts 23000 to 13000 of each day as bright. */
    public boolean isBrightOutside() {
        long time = Math.floorMod(dayTime, 24_000L);
        return time < 13_000L || time >= 23_000L;
    }

    /** Nothing but air stands above the position. */
    public boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y <= MAX_Y; y++) {
            if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) {
                return false;
            }
        }
        return true;
    }

    /** Every chunk inside the world border counts as loaded. */
    public boolean hasChunkAt(BlockPos pos) {
        return worldBorder.isWithinBounds(pos);
    }

    /** The stand-in has no spawn protection: the world border alone limits who may build where. */
    public boolean mayInteract(Player player, BlockPos pos) {
        return worldBorder.isWithinBounds(pos);
    }

    /** A block with collision can't go where a player stands. */
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        return !state.getBlock().properties().hasCollision()
                || players.stream().noneMatch(player -> player.blockPosition().equals(pos));
    }

    public void playSound(@Nullable Entity entity, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public void playSound(@Nullable Entity entity, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public void gameEvent(@Nullable Entity entity, GameEvent event, BlockPos pos) {
        gameEvents.add(event);
    }

    public void gameEvent(GameEvent event, BlockPos pos, GameEvent.Context context) {
        gameEvents.add(event);
    }

    public void gameEvent(GameEvent event, Vec3 pos, GameEvent.Context context) {
        gameEvents.add(event);
    }

    /** Client-side particles; a server level shows none. */
    public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {}
}
