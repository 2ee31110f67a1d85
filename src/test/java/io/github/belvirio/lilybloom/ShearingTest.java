/*
 * Checks shears used by a player's hand and by the vanilla shears dispenser behaviour on blooming
 * pads, and checks that breaking one part of a big pad removes all of it. Drops are read from the
 * level's drop list in order, so expected item lists follow the order of the cuts.
 */
package io.github.belvirio.lilybloom;

import static io.github.belvirio.lilybloom.TestWorld.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.belvirio.lilybloom.block.BigLilyPadBlock;
import io.github.belvirio.lilybloom.block.BloomingLilyPadBlock;
import io.github.belvirio.lilybloom.block.GiantFlower;
import io.github.belvirio.lilybloom.block.LilyStage;
import io.github.belvirio.lilybloom.registry.ModBlocks;
import io.github.belvirio.lilybloom.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.ShearsDispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Shearing by hand and by dispenser, breaking a big pad. */
class ShearingTest {
    static final BlockState PINK_BLOOM = ModBlocks.BLOOMING_LILY_PAD.defaultBlockState();

    @BeforeAll
    static void boot() {
        TestWorld.boot(null);
    }

    /**
     * Item types of the level's drops, in the order they dropped.
     */
    static List<Item> items(TestWorld world) {
        return world.drops().stream().map(ItemStack::getItem).toList();
    }

    /**
     * Every part of the square, not only the one clicked, must have lost its flower.
     */
    static void assertBare(TestWorld world, BigLilyPadBlock pad, BlockPos origin) {
        for (BlockState part : world.parts(origin, pad.size())) {
            assertSame(GiantFlower.NONE, part.getValue(BigLilyPadBlock.FLOWER));
        }
    }

    @Test
    void shearsTakeTheFlowerOfAFullBloom() {
        TestWorld world = new TestWorld(16);
        ItemStack shears = new ItemStack(Items.SHEARS);
        world.set(at(1, 1), PINK_BLOOM);
        assertEquals(InteractionResult.SUCCESS, world.use(shears, at(1, 1)));
        assertEquals(List.of(ModItems.LILY_FLOWER), items(world));
        assertSame(Blocks.LILY_PAD.defaultBlockState(), world.get(at(1, 1)));
        assertEquals(1, shears.getDamageValue());

        world.set(at(3, 1), PINK_BLOOM.setValue(LilyTraits.GLOW, true));
        world.use(shears, at(3, 1));
        assertSame(PINK_BLOOM.setValue(LilyTraits.GLOW, true).setValue(BloomingLilyPadBlock.HAS_FLOWER, false)
                .setValue(BloomingLilyPadBlock.STAGE, LilyStage.BUD), world.get(at(3, 1)));
        assertEquals(2, shears.getDamageValue());

        BlockState bud = PINK_BLOOM.setValue(BloomingLilyPadBlock.STAGE, LilyStage.BUD);
        world.set(at(5, 1), bud);
        assertEquals(InteractionResult.PASS, world.use(shears, at(5, 1)));
        assertSame(bud, world.get(at(5, 1)));

        // The drops are cleared so the list below holds only the big pad's flower. Cutting the 4x4
        // pad at its far corner (3, 3) drops one yellow flower at origin offset (1, 1), leaves
        // every part bare and brings damage to 3.
        world.level.drops.clear();
        BlockPos origin = at(8, 8);
        ModBlocks.bigLilyPad(4).placeAt(world.level, origin, GiantFlower.YELLOW, LilyStage.BLOOM, 3);
        assertEquals(InteractionResult.SUCCESS, world.use(shears, origin.offset(3, 0, 3)));
        assertEquals(List.of(new ServerLevel.Drop(origin.offset(1, 0, 1), world.level.drops.get(0).stack())), world.level.drops);
        assertEquals(List.of(ModItems.LILY_FLOWERS.get(LilyColor.YELLOW)), items(world));
        assertBare(world, ModBlocks.bigLilyPad(4), origin);
        assertEquals(3, shears.getDamageValue());
    }

    @Test
    void dispenserShearsFullBloomsAndPassesOtherBlocks() {
        TestWorld world = new TestWorld(16);
        ItemStack shears = new ItemStack(Items.SHEARS);
        ShearsDispenseItemBehavior dispenser = new ShearsDispenseItemBehavior();
        world.set(at(2, 1), PINK_BLOOM);
        dispenser.execute(world.level, at(1, 1), Direction.EAST, shears);
        assertTrue(dispenser.isSuccess());
        assertSame(Blocks.LILY_PAD.defaultBlockState(), world.get(at(2, 1)));

        ModBlocks.bigLilyPad(2).placeAt(world.level, at(6, 6), GiantFlower.WHITE, LilyStage.BLOOM, 3);
        dispenser.execute(world.level, at(5, 7), Direction.EAST, shears);
        assertTrue(dispenser.isSuccess());
        assertBare(world, ModBlocks.bigLilyPad(2), at(6, 6));
        assertEquals(List.of(ModItems.LILY_FLOWER, ModItems.LILY_FLOWERS.get(LilyColor.WHITE)), items(world));

        dispenser.execute(world.level, at(1, 1), Direction.EAST, shears);
        assertFalse(dispenser.isSuccess());
        assertEquals(2, shears.getDamageValue());
    }

    @Test
    void breakingOnePartRemovesTheWholePadWithOneDrop() {
        TestWorld world = new TestWorld(8);
        BlockPos origin = at(2, 2);
        ModBlocks.bigLilyPad(3).placeAt(world.level, origin, GiantFlower.NONE, LilyStage.BLOOM, 3);
        // Breaking the far corner of the 3x3 pad clears all nine tiles and drops only one
        // LARGE_LILY_PAD.
        world.player.gameMode.destroyBlock(world.level, origin.offset(2, 0, 2));
        for (BlockPos part : BlockPos.betweenClosed(origin, origin.offset(2, 0, 2))) {
            assertTrue(world.get(part).isAir());
        }
        assertEquals(List.of(ModItems.LARGE_LILY_PAD), items(world));
    }
}
