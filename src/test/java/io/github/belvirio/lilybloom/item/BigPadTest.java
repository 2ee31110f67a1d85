/*
 * Checks the big lily pads of side 2, 3 and 4: where an item puts its footprint, which cells a
 * footprint may cover, and how flowers, growth, bone meal and decorations reach every part. A
 * footprint is addressed by its origin, its minimum x and z corner, and for sizes 3 and 4 here by
 * an anchor one cell in from it on both axes. Only the anchor ticks randomly, and a decoration
 * removed by sneaking drops there. Most tests build pads with placeAt, then act through world.use
 * on any part and expect the change on all parts.
 */
package io.github.belvirio.lilybloom.item;

import static io.github.belvirio.lilybloom.TestWorld.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.belvirio.lilybloom.LilyBloomConfig;
import io.github.belvirio.lilybloom.LilyColor;
import io.github.belvirio.lilybloom.LilyTraits;
import io.github.belvirio.lilybloom.TestWorld;
import io.github.belvirio.lilybloom.block.BigLilyPadBlock;
import io.github.belvirio.lilybloom.block.GiantFlower;
import io.github.belvirio.lilybloom.block.LilyStage;
import io.github.belvirio.lilybloom.registry.ModBlocks;
import io.github.belvirio.lilybloom.registry.ModItems;


import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Placing, flowering, growing, bone meal and decorating on big pads, and the footprint rules they rest on. */
class BigPadTest {
    @BeforeAll
    static void boot() {
        TestWorld.boot(null);
    }

    /**
     * Each cell at offset (x, z) from the origin must hold the same pad block with partX x and
     * partZ z; for example, a size 3 pad at at(4, 33) has parts 2 and 2 at at(6, 35).
     */
    static void assertPad(TestWorld world, BigLilyPadBlock pad, BlockPos origin) {
        for (int x = 0; x < pad.size(); x++) {
            for (int z = 0; z < pad.size(); z++) {
                BlockState part = world.get(origin.offset(x, 0, z));
                assertSame(pad, part.getBlock());
                assertEquals(x, part.getValue(pad.partX()));
                assertEquals(z, part.getValue(pad.partZ()));
            }
        }
    }

    /**
     * Stone at WATER_Y turns (x, z) into land for the footprint checks.
     */
    static void land(TestWorld world, int x, int z) {
        world.set(new BlockPos(x, TestWorld.WATER_Y, z), Blocks.STONE.defaultBlockState());
    }

    @Test
    void bigPadItemsPlaceAFootprintCoveringTheClickReachingTowardTheFacing() {
        TestWorld world = new TestWorld(40);
        // Yaw 270 makes the player face east, so the footprints reach toward +x.
        world.player.setYRot(270);
        assertSame(Direction.EAST, world.player.getDirection());
        for (int size = 2; size <= 4; size++) {
            int z = size * 8;
            ItemStack item = new ItemStack(ModBlocks.bigLilyPad(size).asItem());
            assertEquals(InteractionResult.SUCCESS, world.useOnSurface(item, 10, z));
            // Along x the footprint starts at the click; along z it starts (size - 1) / 2 before
            // it, so size 2 covers z 16 to 17, size 3 covers 23 to 25 and size 4 covers 31 to 34
            // around the click at 32.
            assertPad(world, ModBlocks.bigLilyPad(size), at(10, z - (size - 1) / 2));
            assertEquals(0, item.getCount());
        }

        land(world, 31, 2);
        land(world, 31, 3);
        // Land at x 31 blocks the footprint x 30 to 31 that the click would start, so the expected
        // origin moves back one, to x 29.
        world.useOnSurface(new ItemStack(ModItems.MEDIUM_LILY_PAD), 30, 2);
        assertPad(world, ModBlocks.bigLilyPad(2), at(29, 2));

        // Land over x 34 to 38 and z 30 to 38, except at (36, 34), leaves one water tile, too
        // small for any 2 by 2 footprint holding the click.
        for (int x = 34; x <= 38; x++) for (int z = 30; z <= 38; z++) if (x != 36 || z != 34) land(world, x, z);
        ItemStack refused = new ItemStack(ModItems.MEDIUM_LILY_PAD);
        assertEquals(InteractionResult.FAIL, world.useOnSurface(refused, 36, 34));
        assertEquals(1, refused.getCount());

        // A large pad snapshot with glow and a notched leaf; clicked at (4, 34), it gets its
        // origin at at(4, 33), and all 9 parts must carry both traits.
        ItemStack withTraits = LilyTraits.snapshot(ModBlocks.bigLilyPad(3).defaultBlockState()
                .setValue(LilyTraits.GLOW, true).setValue(LilyTraits.LEAF, LilyTraits.Leaf.NOTCHED));
        world.useOnSurface(withTraits, 4, 34);
        for (BlockState part : world.parts(at(4, 33), 3)) {
            assertTrue(part.getValue(LilyTraits.GLOW));
            assertSame(LilyTraits.Leaf.NOTCHED, part.getValue(LilyTraits.LEAF));
        }
    }

    @Test
    void footprintRules() {
        TestWorld world = new TestWorld(32);
        BigLilyPadBlock giant = ModBlocks.bigLilyPad(4);
        // Facing east from at(10, 20), the footprint covers x 10 to 13, starting at the click, and
        // z 19 to 22, with the click second.
        assertEquals(at(10, 19), BigLilyPadItem.findOrigin(giant, world.level, at(10, 20), Direction.EAST, null));
        // Facing north, the footprint reaches toward -z: z 17 to 20 ends at the click, and x 9 to
        // 12 has it second.
        assertEquals(at(9, 17), BigLilyPadItem.findOrigin(giant, world.level, at(10, 20), Direction.NORTH, null));
        world.player.setPos(21.5, 63, 10.5);
        // The player stands in block column x 21, so origin x 17 gives x 17 to 20, which keeps
        // that column out of the footprint; starting at the click would cover x 20 to 23.
        assertEquals(at(17, 9), BigLilyPadItem.findOrigin(giant, world.level, at(20, 10), Direction.EAST, world.player));

        assertTrue(giant.canPlaceAt(world.level, at(2, 2)));
        land(world, 5, 5);
        // The footprint from at(2, 2) covers 2 to 5 on both axes, so land at (5, 5) makes it
        // invalid, and a vanilla pad at (20, 20) does the same for the footprint 18 to 21.
        assertFalse(giant.canPlaceAt(world.level, at(2, 2)));
        world.set(at(20, 20), Blocks.LILY_PAD.defaultBlockState());
        assertFalse(giant.canPlaceAt(world.level, at(18, 18)));
        assertNull(BigLilyPadItem.findOrigin(giant, world.level, at(5, 5), Direction.EAST, null));

        giant.placeAt(world.level, at(10, 2), GiantFlower.NONE, LilyStage.BLOOM, 3);
        for (BlockPos part : BlockPos.betweenClosed(at(10, 2), at(13, 5))) {
            BlockState state = world.get(part);
            // Each of the 16 parts must lead back to the origin at(10, 2) and to the anchor at(11,
            // 3); only the part at the anchor reports isAnchor.
            assertEquals(at(10, 2), BigLilyPadBlock.origin(part, state));
            assertEquals(at(11, 3), BigLilyPadBlock.anchor(part, state));
            assertEquals(part.equals(at(11, 3)), BigLilyPadBlock.isAnchor(state));
        }
    }

    @Test
    void lilyFlowerOnABareUndecoratedPadFlowersEveryPart() {
        TestWorld world = new TestWorld(16);
        BigLilyPadBlock giant = ModBlocks.bigLilyPad(4);
        giant.placeAt(world.level, at(1, 1), GiantFlower.NONE, LilyStage.BLOOM, 3);
        ItemStack flower = new ItemStack(ModItems.LILY_FLOWERS.get(LilyColor.WHITE));
        // Clicking at(4, 2), a part away from the origin, must still make all 16 parts white and
        // keep them in BLOOM.
        assertEquals(InteractionResult.SUCCESS, world.use(flower, at(4, 2)));
        for (BlockState part : world.parts(at(1, 1), 4)) {
            assertSame(GiantFlower.WHITE, part.getValue(BigLilyPadBlock.FLOWER));
            assertSame(LilyStage.BLOOM, part.getValue(BigLilyPadBlock.STAGE));
        }
        assertEquals(0, flower.getCount());

        giant.placeAt(world.level, at(8, 8), GiantFlower.NONE, LilyStage.BLOOM, 3);
        // After a lantern is used on the second pad, the plain LILY_FLOWER must leave FLOWER at
        // NONE and the stack unspent.
        world.use(new ItemStack(Items.LANTERN), at(8, 8));
        ItemStack kept = new ItemStack(ModItems.LILY_FLOWER);
        world.use(kept, at(9, 9));
        assertSame(GiantFlower.NONE, world.get(at(9, 9)).getValue(BigLilyPadBlock.FLOWER));
        assertEquals(1, kept.getCount());
    }

    @Test
    void bigPadsGrowFromTheAnchorOnlyAndNotWhenDecorated() {
        // With budChance 1 the single forced tick below is expected to start a bud; the value is
        // set back to 150 at the end.
        LilyBloomConfig.get().budChance = 1;
        TestWorld world = new TestWorld(16);
        BigLilyPadBlock giant = ModBlocks.bigLilyPad(4);
        giant.placeAt(world.level, at(1, 1), GiantFlower.NONE, LilyStage.BLOOM, 3);
        for (BlockPos part : BlockPos.betweenClosed(at(1, 1), at(4, 4))) {
            // Of the 16 parts, only at(2, 2), offset (1, 1) from the origin, ticks randomly.
            assertEquals(part.equals(at(2, 2)), world.get(part).isRandomlyTicking());
        }
        world.get(at(2, 2)).randomTick(world.level, at(2, 2), world.level.getRandom());
        GiantFlower flower = world.get(at(1, 1)).getValue(BigLilyPadBlock.FLOWER);
        assertFalse(flower == GiantFlower.NONE);
        for (BlockState part : world.parts(at(1, 1), 4)) {
            assertSame(flower, part.getValue(BigLilyPadBlock.FLOWER));
            assertSame(LilyStage.BUD, part.getValue(BigLilyPadBlock.STAGE));
        }

        BigLilyPadBlock large = ModBlocks.bigLilyPad(3);
        large.placeAt(world.level, at(8, 8), GiantFlower.NONE, LilyStage.BLOOM, 3);
        // Once the candle decorates it, the large pad's parts neither tick randomly nor change
        // when a tick is forced.
        world.use(new ItemStack(Items.CANDLE), at(8, 8));
        BlockState decorated = world.get(at(9, 9));
        assertFalse(decorated.isRandomlyTicking());
        decorated.randomTick(world.level, at(9, 9), world.level.getRandom());
        assertSame(decorated, world.get(at(9, 9)));
        LilyBloomConfig.get().budChance = 150;
    }

    @Test
    void boneMealGrowsABareBigPadButNotAFullBloom() {
        TestWorld world = new TestWorld(16);
        BigLilyPadBlock medium = ModBlocks.bigLilyPad(2);
        medium.placeAt(world.level, at(1, 1), GiantFlower.NONE, LilyStage.BLOOM, 3);
        ItemStack boneMeal = new ItemStack(Items.BONE_MEAL);
        // Bone meal on a bare pad in BLOOM turns every part into a BUD with some flower and uses
        // up the item.
        assertEquals(InteractionResult.SUCCESS, world.use(boneMeal, at(2, 2)));
        assertEquals(0, boneMeal.getCount());
        assertTrue(world.parts(at(1, 1), 2).stream().allMatch(part -> part.getValue(BigLilyPadBlock.STAGE) == LilyStage.BUD
                && part.getValue(BigLilyPadBlock.FLOWER) != GiantFlower.NONE));

        medium.placeAt(world.level, at(8, 8), GiantFlower.PINK, LilyStage.BLOOM, 3);
        ItemStack kept = new ItemStack(Items.BONE_MEAL);
        // A pad that already has a flower in BLOOM returns PASS and keeps the bone meal.
        assertEquals(InteractionResult.PASS, world.use(kept, at(8, 8)));
        assertEquals(1, kept.getCount());
    }

    @Test
    void decorationsGoOnBareBigPadsAndSneakingWithAnEmptyHandTakesThemOff() {
        TestWorld world = new TestWorld(16);
        BigLilyPadBlock large = ModBlocks.bigLilyPad(3);
        large.placeAt(world.level, at(1, 1), GiantFlower.NONE, LilyStage.BLOOM, 3);
        ItemStack candle = new ItemStack(Items.CANDLE);
        // A candle on any part decorates all 9 parts, and the part at (2, 2) must give light 12.
        assertEquals(InteractionResult.SUCCESS, world.use(candle, at(3, 3)));
        assertEquals(0, candle.getCount());
        for (BlockState part : world.parts(at(1, 1), 3)) {
            assertSame(LilyTraits.Decoration.CANDLE, part.getValue(LilyTraits.DECOR));
        }
        assertEquals(12, world.get(at(2, 2)).getLightEmission());

        world.player.setShiftKeyDown(true);
        // Sneaking with an empty hand on the corner part at (1, 3) clears the decoration on every
        // part and drops the candle at the anchor (2, 2), as the first entry of drops.
        assertEquals(InteractionResult.SUCCESS, world.use(ItemStack.EMPTY, at(1, 3)));
        world.player.setShiftKeyDown(false);
        assertEquals(at(2, 2), world.level.drops.get(0).pos());
        assertSame(Items.CANDLE, world.level.drops.get(0).stack().getItem());
        for (BlockState part : world.parts(at(1, 1), 3)) {
            assertSame(LilyTraits.Decoration.NONE, part.getValue(LilyTraits.DECOR));
        }

        large.placeAt(world.level, at(8, 8), GiantFlower.BLUE, LilyStage.BUD, 3);
        ItemStack lantern = new ItemStack(Items.SOUL_LANTERN);
        // A budding blue pad is not bare, so the soul lantern gives PASS and stays in the stack.
        assertEquals(InteractionResult.PASS, world.use(lantern, at(9, 9)));
        assertEquals(1, lantern.getCount());
    }
}
