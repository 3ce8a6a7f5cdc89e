// Stand-in for Minecraft's ServerLevel: explosions are printed.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Only prints, unlike Minecraft, which damages entities and blocks.
     */
    public void explode(Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        System.out.printf("explosion at %.1f %.1f %.1f radius %s%n", x, y, z, radius);
    }
}
