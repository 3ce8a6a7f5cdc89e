/*
 * Drives the wire-cut panel on the client against creepers that hold still. It checks the
 * countdown text, when the panel closes on its own, and what closing it tells the server; draw
 * captures the rendering as printed text.
 */
package no.aldenor.nocreeperexplodes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.entity.monster.Creeper;

import no.aldenor.nocreeperexplodes.client.WireCutScreen;

import org.junit.jupiter.api.Test;

class WireCutScreenTest extends GameTest {
    /** A panel on a creeper that holds still: defused, or in Alex's session. */
    private WireCutScreen open(Creeper creeper) {
        var panel = new WireCutScreen(creeper.getId(), 1.0);
        CLIENT.gui.setScreen(panel);
        return panel;
    }

    private static String draw(WireCutScreen panel) {
        return output(() -> panel.extractRenderState(new GuiGraphicsExtractor(), 0, 0, 1));
    }

    @Test
    void timerRoundsUpBlinksAndRunsOut() {
        var creeper = spawn(1.5);
        creeper.setAttached(NoCreeperExplodes.DEFUSED, true);
        var panel = open(creeper);
        // Of the 300-tick countdown, 281 ticks leave 19, which round up to 0:01. At 285 the blink
        // hides the time, and at 300 it reads 0:00 with Time's up! and a click no longer snips.
        tick(281);
        assertTrue(draw(panel).contains("\"0:01\""));
        tick(4);
        assertFalse(draw(panel).contains("\"0:0"));
        tick(15);
        var end = draw(panel);
        assertTrue(end.contains("\"0:00\"") && end.contains("Time's up!"));
        assertFalse(output(() -> panel.mouseClicked(new MouseButtonEvent(panel.wireCenter(0).x, panel.wireCenter(0).y, 1), false)).contains("snip"));
    }

    @Test
    void closesOutOfReachAfterTimeUpAndAfterACutWithNoVerdict() {
        var creeper = spawn(1.5);
        creeper.setAttached(NoCreeperExplodes.DEFUSED, true);
        var panel = open(creeper);
        // At x -0.5 the gap is 1.4 and the panel stays. At -0.7 it is 1.6 and the next tick closes
        // it.
        STEVE.setPos(-0.5, 0, 0);
        tick(1);
        assertSame(panel, CLIENT.gui.getScreen());
        STEVE.setPos(-0.7, 0, 0);
        tick(1);
        assertNull(CLIENT.gui.getScreen());

        STEVE.setPos(0, 0, 0);
        var timedOut = open(creeper);
        // A panel left alone closes on tick 360, 60 ticks after its countdown runs out.
        tick(359);
        assertSame(timedOut, CLIENT.gui.getScreen());
        tick(1);
        assertNull(CLIENT.gui.getScreen());

        var held = spawn(-1.5);
        NoCreeperExplodes.tryStartDefuse(join("Alex"), held);
        var cut = open(held);
        // Steve is not Alex, so the cut on wire 2 gets no verdict. The panel waits 40 ticks and
        // closes on the 41st.
        cut.mouseClicked(new MouseButtonEvent(cut.wireCenter(2).x, cut.wireCenter(2).y, 1), false);
        tick(40);
        assertSame(cut, CLIENT.gui.getScreen());
        tick(1);
        assertNull(CLIENT.gui.getScreen());
    }

    @Test
    void closingWithoutACutTellsTheServer() {
        var creeper = spawn(1.5);
        STEVE.interactOn(creeper);
        // Closing before any cut must tell the server, which marks the session walked away.
        assertTrue(output(() -> CLIENT.gui.getScreen().onClose()).contains("You walked away"));
        assertTrue(creeper.getAttached(NoCreeperExplodes.DEFUSE_SESSION).walkedAway());
    }
}
