/*
 * Shares one running game among the test classes and gives them helpers to spawn creepers on the x
 * axis, join players, build vanilla items, run ticks and capture printed output. spawn and join
 * record what they make so that reset can discard it after each test. reset also closes the
 * screen, drops other players, restores the default config, and resets Steve's place, mode and
 * hands. Anything else a test changes carries into later tests.
 */
package no.aldenor.nocreeperexplodes;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;

/**
 * The game as the stand-in host starts it, once for all tests, with Steve at 0 0 0; each test
 * leaves it as it found it.
 */
abstract class GameTest {
    /**
     * Started in the static initializer, so a failed start fails every test in every subclass.
     */
    static final Minecraft CLIENT = start();
    /**
     * The cast holds only because the client's player is a ServerPlayer object, so tests call
     * server methods on it directly.
     */
    static final ServerPlayer STEVE = (ServerPlayer) CLIENT.player;

    private final List<Entity> spawned = new ArrayList<>();

    private static Minecraft start() {
        try {
            return Main.start();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Height and z stay 0, so x alone sets the distance from Steve at the origin.
     */
    Creeper spawn(double x) {
        var creeper = new Creeper(CLIENT.level);
        creeper.setPos(x, 0, 0);
        CLIENT.level.addFreshEntity(creeper);
        spawned.add(creeper);
        return creeper;
    }

    ServerPlayer join(String name) {
        var player = ((ServerLevel) CLIENT.level).getServer().getPlayerList().join(name);
        spawned.add(player);
        return player;
    }

    static ItemStack item(String name) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(name)));
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            CLIENT.tick();
        }
    }

    /** What the game prints and logs while the action runs. */
    static String output(Runnable action) {
        var out = System.out;
        var err = System.err;
        // One autoflushing buffer takes both streams, so warnings and printed lines keep their
        // order. The finally restores the real streams even if the action throws.
        var buffer = new ByteArrayOutputStream();
        var capture = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    @AfterEach
    void reset() {
        CLIENT.gui.setScreen(null);
        spawned.forEach(Entity::discard);
        ((ServerLevel) CLIENT.level).getServer().getPlayerList().getPlayers().removeIf(player -> player != STEVE);
        NoCreeperExplodes.setConfig(NoCreeperExplodesConfig.DEFAULTS);
        STEVE.setPos(0, 0, 0);
        STEVE.setSpectator(false);
        STEVE.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        STEVE.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
    }
}
