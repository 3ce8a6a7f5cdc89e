/*
 * Exercises each player-facing behaviour end to end in the running game: writing and rereading
 * settings, the server opening the panel, right-click starting a defuse, cutting wires,
 * explosions, walking away, the frozen creeper, the saved defused flag and the tear layer. Most
 * checks read what the game printed through output rather than internal fields. Several set a
 * success chance of 0 or 100 percent so the wire roll cannot vary.
 */
package no.aldenor.nocreeperexplodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import no.aldenor.nocreeperexplodes.client.WireCutScreen;
import no.aldenor.nocreeperexplodes.network.CutWirePayload;
import no.aldenor.nocreeperexplodes.network.OpenWireCutPayload;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job in JOBS.md, J1 to J10. */
class JobsTest extends GameTest {
    @Test
    void modStartWritesSettingsAndEachServerStartReadsThemAgain() throws IOException {
        // The settings file must already exist when this runs, written at mod start.
        var file = FabricLoader.getInstance().getConfigDir().resolve(NoCreeperExplodesConfig.FILE_NAME);
        assertTrue(Files.readString(file).contains("defuse_tools="));
        Files.writeString(file, Files.readString(file).replaceAll("defuse_distance=.*", "defuse_distance=2.5"));
        // Constructing a server must reread the file, so the edited 2.5 shows up in config().
        new MinecraftServer();
        assertEquals(2.5, NoCreeperExplodes.config().defuseDistance());
        assertTrue(ClientPlayNetworking.canSend(CutWirePayload.TYPE));
        assertInstanceOf(DefusableCreeper.class, spawn(5));
        Files.delete(file);
    }

    @Test
    void clientStartOpensThePanelThatTheServerSends() {
        // No tick runs between the send and the check, so the payload must reach the client
        // handler and open the panel within the send call.
        ServerPlayNetworking.send(STEVE, new OpenWireCutPayload(spawn(1.5).getId(), 1.0));
        assertInstanceOf(WireCutScreen.class, CLIENT.gui.getScreen());
    }

    @Test
    void settingsClampSkipAndFallBackWithWarnings(@TempDir Path dir) throws IOException {
        var file = dir.resolve("settings.properties");
        Files.writeString(file, """
                defuse_distance=20
                defuse_success_chance_percent=lots
                explosion_size_multiplier=Infinity
                defuse_tools=minecraft:shears, Bad Item, #minecraft:swords
                """);
        // 20 is clamped to 16, lots and Infinity end up as 33.33 and 5, and the malformed Bad Item
        // is dropped while the tag stays. Each of the four problems gives one WARN line.
        var log = output(() -> assertEquals(new NoCreeperExplodesConfig(16, 33.33, 5, List.of("minecraft:shears", "#minecraft:swords")),
                NoCreeperExplodesConfig.load(file)));
        assertEquals(4, log.lines().filter(line -> line.contains("WARN")).count());
    }

    @Test
    void rightClickWithASwordStartsADefuse() {
        var creeper = spawn(1.5);
        // After one tick the creeper has begun swelling (direction 1), so the later -1 shows that
        // the defuse reversed it.
        tick(1);
        assertEquals(1, creeper.getSwellDir());
        STEVE.setItemInHand(InteractionHand.MAIN_HAND, item("diamond_sword"));
        assertEquals(InteractionResult.SUCCESS, STEVE.interactOn(creeper));
        assertTrue(creeper.hasAttached(NoCreeperExplodes.DEFUSE_SESSION));
        assertEquals(-1, creeper.getSwellDir());
        assertInstanceOf(WireCutScreen.class, CLIENT.gui.getScreen());
    }

    @Test
    void panelShowsTheTimerAndARightClickCutsAWire() {
        NoCreeperExplodes.setConfig(new NoCreeperExplodesConfig(1, 100, 5));
        var creeper = spawn(1.5);
        STEVE.interactOn(creeper);
        var panel = (WireCutScreen) CLIENT.gui.getScreen();
        // A fresh session shows 0:15, which is its 300 ticks at 20 per second.
        assertTrue(output(() -> panel.extractRenderState(new GuiGraphicsExtractor(), 0, 0, 1)).contains("\"0:15\""));
        var wire = panel.wireCenter(1);
        // Button 1 at the centre of wire 1 is a right click on that wire, and the snip sound
        // confirms the cut was made.
        assertTrue(output(() -> panel.mouseClicked(new MouseButtonEvent(wire.x, wire.y, 1), false)).contains("item.shears.snip"));
        assertTrue(NoCreeperExplodes.isDefused(creeper));
        // After a cut the panel stays for 30 ticks and closes on the 31st.
        tick(30);
        assertSame(panel, CLIENT.gui.getScreen());
        tick(1);
        assertNull(CLIENT.gui.getScreen());
    }

    @Test
    void wrongWireExplodesWithTheMultipliedRadius() {
        NoCreeperExplodes.setConfig(new NoCreeperExplodesConfig(1, 0, 5));
        var creeper = spawn(1.5);
        STEVE.interactOn(creeper);
        // A 0 percent chance makes wire 2 wrong. Radius 15.0 is 3 times the multiplier 5, and it
        // prints inside output because the send reaches the server in the same call.
        assertTrue(output(() -> ClientPlayNetworking.send(new CutWirePayload(creeper.getId(), 2))).contains("radius 15.0"));
        assertFalse(creeper.isAlive());
    }

    @Test
    void walkingAwayBeepsFastAndExplodesWithinThreeSeconds() {
        var creeper = spawn(1.5);
        STEVE.interactOn(creeper);
        assertEquals(2, output(() -> tick(20)).lines().filter(line -> line.contains("defuse_beep")).count());
        // At -1.5 the centres are 3 apart, a 2.4 gap past the reach of 1, so the next tick counts
        // as walking away. Expiry moves 60 ticks ahead, and a beep every 2 ticks gives 30 beeps
        // before the blast.
        STEVE.setPos(-1.5, 0, 0);
        var log = output(() -> tick(60));
        assertTrue(log.contains("You walked away"));
        assertEquals(30, log.lines().filter(line -> line.contains("defuse_beep")).count());
        assertTrue(log.contains("radius 15.0"));
    }

    @Test
    void heldCreeperNeitherSwellsNorMovesAndWatchesItsDefuser() {
        var creeper = spawn(1.5);
        STEVE.interactOn(creeper);
        creeper.ignite();
        creeper.setDeltaMovement(0.5, 0, 0.5);
        assertFalse(output(() -> tick(40)).contains("explosion"));
        assertEquals(-1, creeper.getSwellDir());
        assertEquals(1.5, creeper.getX());
        assertSame(STEVE, creeper.getLookControl().getTarget());
    }

    @Test
    void defusedCreeperStaysDefusedAfterReloadAndCannotBeIgnited() {
        NoCreeperExplodes.setConfig(new NoCreeperExplodesConfig(1, 100, 5));
        var creeper = spawn(1.5);
        STEVE.interactOn(creeper);
        ClientPlayNetworking.send(new CutWirePayload(creeper.getId(), 0));
        // A live session is attached just before reload so the check below shows that saving keeps
        // the defused flag but not the session.
        creeper.setAttached(NoCreeperExplodes.DEFUSE_SESSION, DefuseSession.start(STEVE.getUUID(), 0));
        var loaded = Main.reload(creeper);
        assertTrue(NoCreeperExplodes.isDefused(loaded));
        assertFalse(loaded.hasAttached(NoCreeperExplodes.DEFUSE_SESSION));
        STEVE.setItemInHand(InteractionHand.MAIN_HAND, item("flint_and_steel"));
        // Flint and steel is refused outright, and an empty hand only gets a message, since the
        // creeper is already defused.
        assertEquals(InteractionResult.FAIL, STEVE.interactOn(loaded));
        STEVE.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertTrue(output(() -> STEVE.interactOn(loaded)).contains("already been defused"));
        loaded.ignite();
        assertFalse(output(() -> tick(40)).contains("explosion"));
        // This copy was not made by spawn, so reset would not discard it.
        loaded.discard();
    }

    @Test
    void tearLayerIsDrawnOnDefusedCreepersOnly() {
        var defused = spawn(1.5);
        defused.setAttached(NoCreeperExplodes.DEFUSED, true);
        var drawn = output(() -> CLIENT.creeperRenderer.submit(defused, new SubmitNodeCollector()));
        assertTrue(drawn.contains("texture nocreeperexplodes:textures/entity/creeper/creeper_tear.png #FFFFFFFF\n"));
        // A creeper without the flag must print nothing at all from submit, tear layer included.
        assertEquals("", output(() -> CLIENT.creeperRenderer.submit(spawn(3), new SubmitNodeCollector())));
    }
}
