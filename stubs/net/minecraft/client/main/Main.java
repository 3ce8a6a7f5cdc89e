// Stand-in for the game's start: an integrated server and client, played with console commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;

import no.aldenor.nocreeperexplodes.NoCreeperExplodes;
import no.aldenor.nocreeperexplodes.client.WireCutScreen;

import org.jspecify.annotations.Nullable;

/**
 * Unlike the game's Main, which parses launch options and opens a window, this reads one command
 * per line from standard input and runs it against the integrated server and client until input
 * ends. A malformed command, an unknown name or a missing target prints the usage line and the
 * loop goes on.
 */
public final class Main {
    private static final String USAGE = "usage: spawn X Y Z | join NAME | as NAME | tp X Y Z | push ID-or-NAME DX DY DZ"
            + " | hold ITEM [offhand] | use ID | tick [N] | click WIRE | click X Y BUTTON | esc | screen [X Y]"
            + " | render ID | info ID | reload ID | kill ID-or-NAME | leave NAME";

    public static Minecraft start() throws ReflectiveOperationException {
        FabricLoader.getInstance().invokeEntrypoints();
        var server = new MinecraftServer();
        server.getPlayerList().join("Steve");
        return new Minecraft(server);
    }

    public static void main(String[] args) throws Exception {
        var client = start();
        var level = (ServerLevel) client.level;
        var players = level.getServer().getPlayerList();
        var player = (ServerPlayer) client.player;
        var input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            var w = line.trim().split("\\s+");
            try {
                var screen = client.gui.getScreen();
                // A second word made only of digits is taken as an entity id, and any other word
                // as a player name.
                var target = w.length < 2 ? null : w[1].matches("\\d+") ? level.getEntity(Integer.parseInt(w[1])) : players.getPlayerByName(w[1]);
                switch (w[0]) {
                    case "spawn" -> {
                        var creeper = new Creeper(level);
                        creeper.setPos(number(w[1]), number(w[2]), number(w[3]));
                        level.addFreshEntity(creeper);
                        System.out.println("creeper " + creeper.getId());
                    }
                    case "join" -> players.join(w[1]);
                    case "as" -> player = found(players.getPlayerByName(w[1]));
                    case "tp" -> player.setPos(number(w[1]), number(w[2]), number(w[3]));
                    case "push" -> found(target).setDeltaMovement(number(w[2]), number(w[3]), number(w[4]));
                    case "hold" -> player.setItemInHand(w.length > 2 && w[2].equals("offhand") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND,
                            w[1].equals("empty") ? ItemStack.EMPTY : new ItemStack(found(BuiltInRegistries.ITEM.getValue(Identifier.tryParse(w[1])))));
                    case "use" -> System.out.println(player.interactOn(found(target)));
                    case "tick" -> {
                        for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                            client.tick();
                        }
                    }
                    case "click" -> {
                        // With exactly one argument, the command right-clicks the centre of that
                        // wire on the open WireCutScreen; otherwise X, Y and the button are read
                        // from the line.
                        var center = w.length == 2 ? found(screen instanceof WireCutScreen panel ? panel : null).wireCenter(Integer.parseInt(w[1])) : null;
                        found(screen).mouseClicked(center != null ? new MouseButtonEvent(center.x, center.y, 1)
                                : new MouseButtonEvent(number(w[1]), number(w[2]), Integer.parseInt(w[3])), false);
                    }
                    case "esc" -> found(screen).onClose();
                    case "screen" -> found(screen).extractRenderState(new GuiGraphicsExtractor(),
                            w.length > 2 ? Integer.parseInt(w[1]) : 0, w.length > 2 ? Integer.parseInt(w[2]) : 0, 1.0F);
                    case "render" -> client.creeperRenderer.submit(creeper(target), new SubmitNodeCollector());
                    case "info" -> {
                        var creeper = creeper(target);
                        var look = creeper.getLookControl().getTarget();
                        System.out.printf("creeper %d at %.2f %.2f %.2f swell %d defused %s session %s looking at %s%n",
                                creeper.getId(), creeper.getX(), creeper.getY(), creeper.getZ(), creeper.getSwellDir(),
                                NoCreeperExplodes.isDefused(creeper), creeper.getAttached(NoCreeperExplodes.DEFUSE_SESSION),
                                look instanceof ServerPlayer lookPlayer ? lookPlayer.getName() : look);
                    }
                    case "reload" -> System.out.println("creeper " + reload(creeper(target)).getId());
                    case "kill" -> found(target).discard();
                    case "leave" -> players.remove(found(players.getPlayerByName(w[1])));
                    default -> throw new IllegalArgumentException(w[0]);
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println(USAGE);
            }
        }
    }

    public static Creeper reload(Creeper creeper) {
        var loaded = new Creeper(creeper.level());
        loaded.setPos(creeper.getX(), creeper.getY(), creeper.getZ());
        loaded.load(creeper.save());
        creeper.discard();
        creeper.level().addFreshEntity(loaded);
        return loaded;
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }

    private static <T> T found(@Nullable T value) {
        if (value == null) {
            throw new IllegalArgumentException("not found");
        }
        return value;
    }

    private static Creeper creeper(@Nullable Entity entity) {
        return found(entity instanceof Creeper creeper ? creeper : null);
    }
}
