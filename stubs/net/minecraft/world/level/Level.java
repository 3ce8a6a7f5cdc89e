// Stand-in for Minecraft's Level: its entities and game time; sounds are printed.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public abstract class Level {
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public long getGameTime() {
        return gameTime;
    }

    public boolean isClientSide() {
        return false;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public @Nullable Entity getEntity(int id) {
        return entities.stream().filter(entity -> entity.getId() == id).findFirst().orElse(null);
    }

    /**
     * Counts spectators and finds nobody for a negative distance, unlike Minecraft, which skips
     * spectators and treats negative as unlimited.
     */
    public @Nullable Player getNearestPlayer(Entity entity, double distance) {
        Player nearest = null;
        for (Entity other : entities) {
            double d = Math.hypot(Math.hypot(other.getX() - entity.getX(), other.getY() - entity.getY()), other.getZ() - entity.getZ());
            if (other instanceof Player player && player.isAlive() && d < distance) {
                nearest = player;
                distance = d;
            }
        }
        return nearest;
    }

    /**
     * Only prints; nothing reaches any player.
     */
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("sound " + sound.location());
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isAlive()) {
                entity.tick();
            }
        }
    }

    public enum ExplosionInteraction {
        MOB
    }
}
