// Stand-in for Minecraft's EntityType: the size of an entity's bounding box.
package net.minecraft.world.entity;

import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;

public record EntityType<T extends Entity>(double width, double height) {
    public static final EntityType<Creeper> CREEPER = new EntityType<>(0.6, 1.7);
    public static final EntityType<Player> PLAYER = new EntityType<>(0.6, 1.8);
}
