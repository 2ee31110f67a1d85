// Stand-in for Minecraft's FlowerPotBlock: potting is vanilla behaviour the stand-in does not rebuild.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerPotBlock extends Block {
    public FlowerPotBlock(Block potted, BlockBehaviour.Properties properties) {
        super(properties);
    }
}
