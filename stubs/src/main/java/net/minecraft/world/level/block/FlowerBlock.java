// Stand-in for Minecraft's FlowerBlock; the stand-in brews no stew, so the effect is not kept.
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerBlock extends VegetationBlock {
    public FlowerBlock(Holder<MobEffect> suspiciousStewEffect, float effectDuration, BlockBehaviour.Properties properties) {
        super(properties);
    }
}
