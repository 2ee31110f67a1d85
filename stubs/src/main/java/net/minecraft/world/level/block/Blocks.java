// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the host use.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().air().noCollision());
    public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of());
    public static final Block DIRT = register("dirt", Block::new, BlockBehaviour.Properties.of());
    /**
     * Water is a plain block here, with no fluid and no level property, unlike Minecraft's liquid
     * block.
     */
    public static final Block WATER = register("water", Block::new, BlockBehaviour.Properties.of().replaceable().noCollision());
    public static final Block LILY_PAD = register("lily_pad", LilyPadBlock::new, BlockBehaviour.Properties.of().sound(SoundType.LILY_PAD));

    private Blocks() {}

    private static Block register(String path, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }
}
