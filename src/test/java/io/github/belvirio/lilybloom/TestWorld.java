package io.github.belvirio.lilybloom;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.stream.StreamSupport;

import net.fabricmc.loader.impl.launch.Knot;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A lake on the stand-in host, a player at its shore, and the mod booted once per JVM. */
public final class TestWorld {
    public static final int WATER_Y = 62;

    public final ServerLevel level = new ServerLevel(7);
    public final ServerPlayer player = new ServerPlayer(level);

    /** Open water at y 62, over stone, for 0 <= x, z < size. */
    public TestWorld(int size) {
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                level.setBlock(new BlockPos(x, WATER_Y - 1, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
                level.setBlock(new BlockPos(x, WATER_Y, z), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        level.setDayTime(6000);
    }

    /** Boots the mod through the loader in a new game directory holding this config (null: none). */
    public static Path boot(String config) {
        try {
            Path gameDir = Files.createTempDirectory("lilybloom-game");
            if (config != null) {
                Files.createDirectories(gameDir.resolve("config"));
                Files.writeString(gameDir.resolve("config/lilybloom.json"), config);
            }
            System.setProperty("fabric.gameDir", gameDir.toString());
            Knot.boot();
            return gameDir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The tile on the water at x, z. */
    public static BlockPos at(int x, int z) {
        return new BlockPos(x, WATER_Y + 1, z);
    }

    public static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false);
    }

    public BlockState get(BlockPos pos) {
        return level.getBlockState(pos);
    }

    public void set(BlockPos pos, BlockState state) {
        level.setBlock(pos, state, Block.UPDATE_ALL);
    }

    /** The player clicks the block with the stack in the main hand. */
    public InteractionResult use(ItemStack stack, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, hit(pos));
    }

    /** The player uses the stack in the air, looking at the water (or land) at x, z. */
    public InteractionResult useOnSurface(ItemStack stack, int x, int z) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.getItem().use(level, player, InteractionHand.MAIN_HAND, hit(new BlockPos(x, WATER_Y, z)));
    }

    /** The states of the size x size square from origin. */
    public List<BlockState> parts(BlockPos origin, int size) {
        return StreamSupport.stream(BlockPos.betweenClosed(origin, origin.offset(size - 1, 0, size - 1)).spliterator(), false)
                .map(this::get).toList();
    }

    public List<ItemStack> drops() {
        return level.drops.stream().map(ServerLevel.Drop::stack).toList();
    }

    /** A random source that answers nextInt and nextBoolean (1 is true) from the given values, in order. */
    public static RandomSource scripted(int... values) {
        Deque<Integer> queue = new ArrayDeque<>(Arrays.stream(values).boxed().toList());
        return new RandomSource(0) {
            @Override
            public int nextInt(int bound) {
                return queue.remove();
            }

            @Override
            public boolean nextBoolean() {
                return queue.remove() == 1;
            }
        };
    }
}
