/*
 * Covers small pads under player use. A lily flower turns a vanilla pad into a full bloom of its
 * colour. Bone meal steps a pad through the bloom stages. A blooming pad item places on water with
 * the traits stored in its stack, and fails on stone.
 */
package io.github.belvirio.lilybloom;

import static io.github.belvirio.lilybloom.TestWorld.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.belvirio.lilybloom.block.BloomingLilyPadBlock;
import io.github.belvirio.lilybloom.block.LilyStage;
import io.github.belvirio.lilybloom.registry.ModBlocks;
import io.github.belvirio.lilybloom.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Lily flowers, bone meal and placing on 1x1 pads, through the mixins the loader's agent applies. */
class SmallPadTest {
    @BeforeAll
    static void boot() {
        TestWorld.boot(null);
    }

    @Test
    void lilyFlowerOnAPlainPadMakesAFullBloomOfItsColour() {
        TestWorld world = new TestWorld(8);
        // One tile per colour, placed along x by ordinal. Each use takes one of two flowers. Each
        // colour has its own item, so the use stat for LILY_FLOWER ends at 1.
        for (LilyColor color : LilyColor.values()) {
            BlockPos pos = at(color.ordinal(), 0);
            world.set(pos, Blocks.LILY_PAD.defaultBlockState());
            ItemStack flower = new ItemStack(ModItems.LILY_FLOWERS.get(color), 2);
            assertEquals(InteractionResult.SUCCESS, world.use(flower, pos));
            assertSame(ModBlocks.BLOOMING_LILY_PADS.get(color).defaultBlockState(), world.get(pos));
            assertTrue(BloomingLilyPadBlock.isFullBloom(world.get(pos)));
            assertEquals(1, flower.getCount());
        }
        assertEquals(1, world.player.getStats().getValue(Stats.ITEM_USED.get(ModItems.LILY_FLOWER)));

        // Any item that is not a lily flower passes, leaving both the pad and the stack untouched.
        BlockPos plain = at(0, 4);
        world.set(plain, Blocks.LILY_PAD.defaultBlockState());
        ItemStack other = new ItemStack(Items.INK_SAC);
        assertEquals(InteractionResult.PASS, world.use(other, plain));
        assertSame(Blocks.LILY_PAD.defaultBlockState(), world.get(plain));
        assertEquals(1, other.getCount());
    }

    @Test
    void boneMealBudsAPlainPadAndGrowsABudButNotAFullBloom() {
        TestWorld world = new TestWorld(4);
        BlockPos pos = at(1, 1);
        world.set(pos, Blocks.LILY_PAD.defaultBlockState());
        ItemStack boneMeal = new ItemStack(Items.BONE_MEAL, 4);
        // Four bone meal, one use per stage value. The first use buds the vanilla pad and each
        // later use moves it one stage, always with a flower. 4 - 1 = 3 uses means three stages.
        // Then the full bloom refuses the last meal.
        for (LilyStage stage : LilyStage.values()) {
            assertEquals(InteractionResult.SUCCESS, world.use(boneMeal, pos));
            BlockState state = world.get(pos);
            assertTrue(state.getBlock() instanceof BloomingLilyPadBlock && state.getValue(BloomingLilyPadBlock.HAS_FLOWER));
            assertEquals(stage, state.getValue(BloomingLilyPadBlock.STAGE));
        }
        assertEquals(1, boneMeal.getCount());
        BlockState fullBloom = world.get(pos);
        assertEquals(InteractionResult.PASS, world.use(boneMeal, pos));
        assertSame(fullBloom, world.get(pos));
        assertEquals(1, boneMeal.getCount());
    }

    @Test
    void bloomingPadItemPlacesOnWaterWithItsTraitsAndNotOnLand() {
        TestWorld world = new TestWorld(4);
        BlockState white = ModBlocks.BLOOMING_LILY_PADS.get(LilyColor.WHITE).defaultBlockState();
        // snapshot makes a white blooming pad item carrying the nocturnal and oval traits. Used
        // while aiming at water at (1, 1), it places that exact state above the water and uses up
        // the stack.
        ItemStack item = LilyTraits.snapshot(white.setValue(LilyTraits.NOCTURNAL, true).setValue(LilyTraits.LEAF, LilyTraits.Leaf.OVAL));
        assertSame(ModItems.BLOOMING_LILY_PADS.get(LilyColor.WHITE), item.getItem());
        assertEquals(InteractionResult.SUCCESS, world.useOnSurface(item, 1, 1));
        assertSame(white.setValue(LilyTraits.NOCTURNAL, true).setValue(LilyTraits.LEAF, LilyTraits.Leaf.OVAL), world.get(at(1, 1)));
        assertEquals(0, item.getCount());

        // With stone in place of the water at (3, 3), use fails. Nothing is placed and the item is
        // kept.
        world.set(new BlockPos(3, TestWorld.WATER_Y, 3), Blocks.STONE.defaultBlockState());
        ItemStack onLand = new ItemStack(ModItems.BLOOMING_LILY_PAD);
        assertEquals(InteractionResult.FAIL, world.useOnSurface(onLand, 3, 3));
        assertTrue(world.get(at(3, 3)).isAir());
        assertEquals(1, onLand.getCount());
    }
}
