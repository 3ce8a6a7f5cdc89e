// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

public class PlayerList {
    private final ServerLevel level;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(ServerLevel level) {
        this.level = level;
    }

    public ServerPlayer join(String name) {
        var player = new ServerPlayer(level, name);
        players.add(player);
        level.addFreshEntity(player);
        return player;
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
        player.discard();
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public @Nullable ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /**
     * Matches case-sensitively, unlike Minecraft, which ignores case when looking a name up.
     */
    public @Nullable ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getName().equals(name)).findFirst().orElse(null);
    }
}
