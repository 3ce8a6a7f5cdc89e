// Stand-in for Minecraft's client: it plays in the integrated server's level as its first player.
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui(this);
    public final @Nullable Level level;
    public final @Nullable Player player;
    public final CreeperRenderer creeperRenderer = new CreeperRenderer();
    private final SoundManager soundManager = new SoundManager();

    public Minecraft(MinecraftServer server) {
        instance = this;
        level = server.overworld();
        // Set once, to the first listed player, and never changed afterwards, unlike the game,
        // where the client's player is set when a world is joined.
        player = server.getPlayerList().getPlayers().getFirst();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void tick() {
        var screen = gui.getScreen();
        if (screen != null) {
            screen.tick();
        }
        if (screen == null || !screen.isPauseScreen()) {
            level.tick();
        }
    }
}
