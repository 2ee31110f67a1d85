// Stand-in for Minecraft's CollisionContext: the entity a collision test is made for, if any.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public record CollisionContext(@Nullable Entity entity) {
    public static CollisionContext empty() {
        return new CollisionContext(null);
    }

    public static CollisionContext of(Entity entity) {
        return new CollisionContext(entity);
    }
}
