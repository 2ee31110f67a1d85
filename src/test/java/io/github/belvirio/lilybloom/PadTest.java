/*
 * Drives the blooming and big lily pads in a TestWorld lake. Random ticks cover budding and
 * opening, item use covers trait edits, transplanting and breeding, and level ticks cover
 * nocturnal stages. Light, particles, night times, colour weights and offspring are checked
 * through direct calls. Config fields are shared static state, so tests change them through
 * LilyBloomConfig.get() and defaults() puts them back after each test. Random outcomes are pinned
 * with TestWorld.scripted, which hands out its values in call order.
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

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Growth, traits, transplanting, breeding, night ticks, light and particles, and the trait rules they rest on. */
class PadTest {
    /**
     * The default state of the pink blooming pad is a full bloom. The growth test reaches this
     * exact state from a bud by two ticks.
     */
    static final BlockState PINK = ModBlocks.BLOOMING_LILY_PAD.defaultBlockState();
    static final BlockState PINK_BUD = PINK.setValue(BloomingLilyPadBlock.STAGE, LilyStage.BUD);

    @BeforeAll
    static void boot() {
        TestWorld.boot(null);
    }

    /**
     * Only the four fields the tests change are reset. budChance 150 and growChance 20 match the
     * defaults ConfigTest sees written.
     */
    @AfterEach
    void defaults() {
        LilyBloomConfig config = LilyBloomConfig.get();
        config.budChance = 150;
        config.growChance = 20;
        config.naturalBlooming = true;
        config.glowParticles = true;
    }

    /**
     * randomTick returns nothing, so the state is read back from the level after the tick, using
     * the level's own random source.
     */
    static BlockState randomTick(TestWorld world, BlockPos pos) {
        world.get(pos).randomTick(world.level, pos, world.level.getRandom());
        return world.get(pos);
    }

    /**
     * The tile is reset to a vanilla lily pad on every call, so earlier results don't carry over.
     * The call returns true when that one tick turned the tile into a blooming pad.
     */
    static boolean budded(TestWorld world, int x, int z) {
        world.set(at(x, z), Blocks.LILY_PAD.defaultBlockState());
        return randomTick(world, at(x, z)).getBlock() instanceof BloomingLilyPadBlock;
    }

    @Test
    void plainPadsBudUnderOpenSkyByDayWithFewBloomsNearby() {
        // With budChance 1, budding happens whenever the other conditions hold, so each false
        // below has one cause. Stone at y 80 covers the sky at (10, 2). Three pink blooms at x 17
        // to 19 sit around (18, 4). Day time 18000 is night. naturalBlooming false stops budding
        // altogether.
        LilyBloomConfig.get().budChance = 1;
        TestWorld world = new TestWorld(32);
        assertTrue(Blocks.LILY_PAD.defaultBlockState().isRandomlyTicking());
        assertTrue(budded(world, 2, 2));
        world.set(new BlockPos(10, 80, 2), Blocks.STONE.defaultBlockState());
        assertFalse(budded(world, 10, 2));
        for (int x = 17; x <= 19; x++) world.set(at(x, 2), PINK);
        assertFalse(budded(world, 18, 4));
        world.level.setDayTime(18000);
        assertFalse(budded(world, 26, 2));
        world.level.setDayTime(6000);
        LilyBloomConfig.get().naturalBlooming = false;
        assertFalse(budded(world, 26, 10));
    }

    @Test
    void budsOpenOnRandomTicksAndNocturnalOnesOnlyAtNight() {
        // With growChance 1, each eligible tick moves one stage: bud to half open, then half open
        // to the default full bloom, which no longer ticks randomly. The nocturnal bud stays
        // unchanged at day time 6000 and opens only once the time is 15000.
        LilyBloomConfig.get().growChance = 1;
        TestWorld world = new TestWorld(8);
        world.set(at(1, 1), PINK_BUD);
        assertSame(LilyStage.HALF_OPEN, randomTick(world, at(1, 1)).getValue(BloomingLilyPadBlock.STAGE));
        assertSame(PINK, randomTick(world, at(1, 1)));
        assertFalse(PINK.isRandomlyTicking());

        BlockState nocturnal = PINK_BUD.setValue(LilyTraits.NOCTURNAL, true);
        world.set(at(4, 4), nocturnal);
        assertSame(nocturnal, randomTick(world, at(4, 4)));
        world.level.setDayTime(15000);
        assertSame(LilyStage.HALF_OPEN, randomTick(world, at(4, 4)).getValue(BloomingLilyPadBlock.STAGE));
    }

    /**
     * Asserts one property value on every listed state, whether that is one tile or all parts of a
     * big pad.
     */
    static <T extends Comparable<T>> void assertAll(List<BlockState> states, Property<T> property, T value) {
        for (BlockState state : states) assertEquals(value, state.getValue(property));
    }

    @Test
    void traitItemsEditSmallPadsAndWholeBigPads() {
        TestWorld world = new TestWorld(16);
        world.set(at(1, 1), PINK);
        ModBlocks.bigLilyPad(3).placeAt(world.level, at(4, 4), GiantFlower.NONE, LilyStage.BLOOM, 3);
        // The same edits run on the small pad at (1, 1) and through part (6, 5) of the 3x3 pad
        // anchored at (4, 4), and each edit must reach every part. Glow ink works once, then
        // passes on a pad that already glows, leaving 1 of 2. Lunar pollen is used up. Ink sac
        // clears glow and honeycomb clears nocturnal. Sneaking with shears steps the leaf through
        // OVAL, NOTCHED, CURLED, ROUND, at one damage per cut, so 4 per pad.
        for (BlockPos clicked : List.of(at(1, 1), at(6, 5))) {
            int size = clicked.equals(at(1, 1)) ? 1 : 3;
            BlockPos origin = size == 1 ? clicked : at(4, 4);
            ItemStack glowInk = new ItemStack(Items.GLOW_INK_SAC, 2);
            assertEquals(InteractionResult.SUCCESS, world.use(glowInk, clicked));
            assertAll(world.parts(origin, size), LilyTraits.GLOW, true);
            assertEquals(InteractionResult.PASS, world.use(glowInk, clicked));
            assertEquals(1, glowInk.getCount());
            world.use(new ItemStack(Items.INK_SAC), clicked);
            assertAll(world.parts(origin, size), LilyTraits.GLOW, false);
            ItemStack pollen = new ItemStack(ModItems.LUNAR_POLLEN);
            world.use(pollen, clicked);
            assertAll(world.parts(origin, size), LilyTraits.NOCTURNAL, true);
            assertEquals(0, pollen.getCount());
            world.use(new ItemStack(Items.HONEYCOMB), clicked);
            assertAll(world.parts(origin, size), LilyTraits.NOCTURNAL, false);

            ItemStack shears = new ItemStack(Items.SHEARS);
            world.player.setShiftKeyDown(true);
            for (LilyTraits.Leaf leaf : List.of(LilyTraits.Leaf.OVAL, LilyTraits.Leaf.NOTCHED, LilyTraits.Leaf.CURLED, LilyTraits.Leaf.ROUND)) {
                world.use(shears, clicked);
                assertAll(world.parts(origin, size), LilyTraits.LEAF, leaf);
            }
            world.player.setShiftKeyDown(false);
            assertEquals(4, shears.getDamageValue());
        }
        // After every edit, part (6, 5) still holds offset 2, 1 from its anchor (4, 4), so trait
        // edits leave the part coordinates as they were.
        BigLilyPadBlock large = ModBlocks.bigLilyPad(3);
        assertEquals(2, world.get(at(6, 5)).getValue(large.partX()));
        assertEquals(1, world.get(at(6, 5)).getValue(large.partZ()));
    }

    @Test
    void transplanterPicksPadsUpWithTheirTraits() {
        // A small pad picked up leaves air and goes to slot 0. Its stored state, applied to PINK,
        // gives back the exact glowing nocturnal state. A 4x4 pad clicked at (7, 6) clears all 16
        // tiles and becomes one giant pad item in slot 1, with no part_x or part_z in its stored
        // state.
        TestWorld world = new TestWorld(16);
        ItemStack transplanter = new ItemStack(ModItems.TRANSPLANTER);
        BlockState traits = PINK.setValue(LilyTraits.GLOW, true).setValue(LilyTraits.NOCTURNAL, true);
        world.set(at(1, 1), traits);
        assertEquals(InteractionResult.SUCCESS, world.use(transplanter, at(1, 1)));
        assertTrue(world.get(at(1, 1)).isAir());
        ItemStack picked = world.player.getInventory().getItem(0);
        assertSame(traits, picked.get(DataComponents.BLOCK_STATE).apply(PINK));
        assertEquals(1, transplanter.getDamageValue());

        ModBlocks.bigLilyPad(4).placeAt(world.level, at(4, 4), GiantFlower.NONE, LilyStage.BLOOM, 3);
        world.use(transplanter, at(7, 6));
        assertTrue(world.parts(at(4, 4), 4).stream().allMatch(BlockState::isAir));
        ItemStack giant = world.player.getInventory().getItem(1);
        assertSame(ModItems.GIANT_LILY_PAD, giant.getItem());
        assertFalse(giant.get(DataComponents.BLOCK_STATE).properties().containsKey("part_x"));
        assertFalse(giant.get(DataComponents.BLOCK_STATE).properties().containsKey("part_z"));

        // Slots 0 and 1 are already taken, so filling 2 to 35 leaves no room. The third pickup
        // then drops at the pad's own position, and durability reaches 3 after three uses.
        for (int slot = 2; slot < 36; slot++) world.player.getInventory().setItem(slot, new ItemStack(Items.STONE));
        world.set(at(12, 12), traits);
        world.use(transplanter, at(12, 12));
        assertEquals(at(12, 12), world.level.drops.get(0).pos());
        assertSame(ModItems.BLOOMING_LILY_PAD, world.level.drops.get(0).stack().getItem());
        assertEquals(3, transplanter.getDamageValue());
    }

    @Test
    void boneMealBreedsFullBloomsOfAnotherColourWithinSixBlocks() {
        // Pink at (2, 2) and white at (6, 2) are 4 blocks apart, so bone meal breeds them. It uses
        // up the meal and drops one child of either colour, stored as a bud. In the second half
        // both uses pass and keep the meal. Pink at (2, 20) has only pink near it, with white 25
        // blocks away, and pink at (20, 20) has white 7 blocks away, beyond six. So the drop count
        // stays at 1.
        TestWorld world = new TestWorld(32);
        BlockState white = ModBlocks.BLOOMING_LILY_PADS.get(LilyColor.WHITE).defaultBlockState();
        world.set(at(2, 2), PINK);
        world.set(at(6, 2), white);
        ItemStack boneMeal = new ItemStack(Items.BONE_MEAL);
        assertEquals(InteractionResult.SUCCESS, world.use(boneMeal, at(2, 2)));
        assertEquals(0, boneMeal.getCount());
        ItemStack child = world.drops().get(0);
        assertTrue(List.of(ModItems.BLOOMING_LILY_PAD, ModItems.BLOOMING_LILY_PADS.get(LilyColor.WHITE)).contains(child.getItem()));
        assertEquals("bud", child.get(DataComponents.BLOCK_STATE).properties().get("stage"));

        world.set(at(2, 20), PINK);
        world.set(at(6, 20), PINK);
        world.set(at(20, 20), PINK);
        world.set(at(27, 20), white);
        for (BlockPos pos : List.of(at(2, 20), at(20, 20))) {
            ItemStack kept = new ItemStack(Items.BONE_MEAL);
            assertEquals(InteractionResult.PASS, world.use(kept, pos));
            assertEquals(1, kept.getCount());
        }
        assertEquals(1, world.drops().size());
    }

    @Test
    void nocturnalPadsAdvanceByNightAndFallBackByDayUntilNocturnalIsCleared() {
        // With naturalBlooming false, the stage changes seen here come from the night and day rule
        // for nocturnal pads. Each 100 level ticks at night advance one stage. 100 ticks by day
        // bring the bloom back to a bud. Once honeycomb clears nocturnal, even 300 night ticks
        // leave an exact plain pink bud.
        LilyBloomConfig.get().naturalBlooming = false;
        TestWorld world = new TestWorld(4);
        world.level.setDayTime(13000);
        world.set(at(1, 1), PINK_BUD.setValue(LilyTraits.NOCTURNAL, true));
        for (LilyStage stage : List.of(LilyStage.HALF_OPEN, LilyStage.BLOOM)) {
            for (int tick = 0; tick < 100; tick++) world.level.tick();
            assertSame(stage, world.get(at(1, 1)).getValue(BloomingLilyPadBlock.STAGE));
        }
        world.level.setDayTime(1000);
        for (int tick = 0; tick < 100; tick++) world.level.tick();
        assertSame(LilyStage.BUD, world.get(at(1, 1)).getValue(BloomingLilyPadBlock.STAGE));

        world.use(new ItemStack(Items.HONEYCOMB), at(1, 1));
        world.level.setDayTime(14000);
        for (int tick = 0; tick < 300; tick++) world.level.tick();
        assertSame(PINK_BUD, world.get(at(1, 1)));
    }

    @Test
    void lightComesFromGlowingFlowersAndBigPadDecorationsAtTheAnchor() {
        // A glowing full bloom gives 10 and a glowing bud gives 2. Without glow the light is 0. On
        // a 4x4 pad a lantern gives 15 at part (1, 1) and 0 at part (0, 2), so light comes only
        // from the anchor part.
        assertEquals(10, PINK.setValue(LilyTraits.GLOW, true).getLightEmission());
        assertEquals(2, PINK_BUD.setValue(LilyTraits.GLOW, true).getLightEmission());
        assertEquals(0, PINK.getLightEmission());
        BigLilyPadBlock giant = ModBlocks.bigLilyPad(4);
        assertEquals(15, giant.part(1, 1, GiantFlower.NONE, LilyStage.BLOOM).setValue(LilyTraits.DECOR, LilyTraits.Decoration.LANTERN).getLightEmission());
        assertEquals(0, giant.part(0, 2, GiantFlower.NONE, LilyStage.BLOOM).setValue(LilyTraits.DECOR, LilyTraits.Decoration.LANTERN).getLightEmission());
    }

    @Test
    void clientParticlesForCandlesAndGlowingFullBlooms() {
        // The candle part is given a script with no values, so any random call would throw. It
        // yields exactly one SMALL_FLAME. The glowing bloom adds nothing while glowParticles is
        // off, then adds GLOW as the second particle once it is on.
        ClientLevel client = new ClientLevel(1);
        BlockState candle = ModBlocks.bigLilyPad(3).part(1, 1, GiantFlower.NONE, LilyStage.BLOOM)
                .setValue(LilyTraits.DECOR, LilyTraits.Decoration.CANDLE);
        candle.getBlock().animateTick(candle, client, at(5, 5), TestWorld.scripted());
        assertEquals(List.of(ParticleTypes.SMALL_FLAME), client.particles.stream().map(Level.Particle::type).toList());

        BlockState glowing = PINK.setValue(LilyTraits.GLOW, true);
        LilyBloomConfig.get().glowParticles = false;
        glowing.getBlock().animateTick(glowing, client, at(1, 1), TestWorld.scripted(0));
        assertEquals(1, client.particles.size());
        LilyBloomConfig.get().glowParticles = true;
        glowing.getBlock().animateTick(glowing, client, at(1, 1), TestWorld.scripted(0));
        assertEquals(ParticleTypes.GLOW, client.particles.get(1).type());
    }

    @Test
    void nightRunsFrom13000Through22999OfEachDay() {
        // Time is taken within each 24000-tick day: -1000 wraps to 23000, which is day, and -11000
        // wraps to 13000, which is night.
        assertFalse(LilyTraits.isNightAt(12999));
        assertTrue(LilyTraits.isNightAt(13000));
        assertTrue(LilyTraits.isNightAt(22999));
        assertFalse(LilyTraits.isNightAt(23000));
        assertFalse(LilyTraits.isNightAt(-1000));
        assertTrue(LilyTraits.isNightAt(-11000));
    }

    @Test
    void randomColourFollowsTheWeights() {
        // These picks are values returned by nextInt. The edges show the ranges: 0 to 29 pink, 30
        // to 64 white, 65 to 84 yellow and 85 to 99 blue, which are weights 30, 35, 20 and 15 out
        // of 100.
        int[] picks = {0, 29, 30, 64, 65, 84, 85, 99};
        List<LilyColor> expected = List.of(LilyColor.PINK, LilyColor.PINK, LilyColor.WHITE, LilyColor.WHITE,
                LilyColor.YELLOW, LilyColor.YELLOW, LilyColor.BLUE, LilyColor.BLUE);
        for (int i = 0; i < picks.length; i++) {
            assertSame(expected.get(i), LilyColor.random(TestWorld.scripted(picks[i])));
        }
    }

    @Test
    void offspringTakesOneParentsColourNightAndLeafAndMayMutateItsPattern() {
        // With script 1, 3 the child is white's block with white's nocturnal flag and notched leaf
        // but without its glow, as a bud. The three-value scripts reach a striped or speckled
        // pattern. Script 0, 5 gives blue's block.
        BlockState white = ModBlocks.BLOOMING_LILY_PADS.get(LilyColor.WHITE).defaultBlockState()
                .setValue(LilyTraits.NOCTURNAL, true).setValue(LilyTraits.GLOW, true).setValue(LilyTraits.LEAF, LilyTraits.Leaf.NOTCHED);
        BlockState blue = ModBlocks.BLOOMING_LILY_PADS.get(LilyColor.BLUE).defaultBlockState();
        BlockState child = childOf(white, blue, 1, 3);
        assertSame(white.getBlock(), child.getBlock());
        assertSame(white.setValue(LilyTraits.GLOW, false).setValue(BloomingLilyPadBlock.STAGE, LilyStage.BUD), child);
        assertSame(LilyTraits.Pattern.STRIPED, childOf(white, blue, 1, 0, 0).getValue(LilyTraits.PATTERN));
        assertSame(LilyTraits.Pattern.SPECKLED, childOf(white, blue, 0, 0, 1).getValue(LilyTraits.PATTERN));
        assertSame(blue.getBlock(), childOf(white, blue, 0, 5).getBlock());
    }

    /**
     * offspring returns an item, so the child's state is rebuilt by applying the stack's stored
     * BLOCK_STATE to the default state of the item's block.
     */
    static BlockState childOf(BlockState a, BlockState b, int... random) {
        ItemStack stack = LilyTraits.offspring(a, b, TestWorld.scripted(random));
        return stack.get(DataComponents.BLOCK_STATE).apply(((BlockItem) stack.getItem()).getBlock().defaultBlockState());
    }
}
