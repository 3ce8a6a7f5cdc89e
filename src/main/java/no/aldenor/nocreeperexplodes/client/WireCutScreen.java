/*
 * Runs the client half of a defuse. The screen opens from a server payload and shows a panel drawn
 * from one texture sheet; a right-click over a wire records the choice and sends it to the server.
 * State lives in a few int fields that use -1 for "not yet". tick advances age, drives the beep
 * light and decides when to close, and rendering reads the same fields to pick the wire variants,
 * the timer text and the status line. The result comes back only through the creeper's defused
 * state, and closing without a cut sends a cancel.
 */
package no.aldenor.nocreeperexplodes.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.monster.Creeper;

import no.aldenor.nocreeperexplodes.DefuseSession;
import no.aldenor.nocreeperexplodes.NoCreeperExplodes;
import no.aldenor.nocreeperexplodes.network.CutWirePayload;

import org.joml.Vector2i;
import org.jspecify.annotations.Nullable;

/**
 * The wire-cutting minigame: a panel with three wires and a countdown timer with a beep light.
 * A wire is cut with a right-click.
 */
public class WireCutScreen extends Screen {
    private static final Identifier SHEET = NoCreeperExplodes.id("textures/gui/wire_cut.png");
    /**
     * Texture size passed to every blit so that sheet coordinates map to UVs.
     */
    private static final int SHEET_SIZE = 256;

    private static final int PANEL_W = 176;
    private static final int PANEL_H = 112;
    private static final int WIRE_X = 20;
    private static final int WIRE_W = 126;
    private static final int WIRE_H = 10;
    private static final int WIRE_SHEET_Y = 116;
    /** Panel-relative vertical centres of the three wires. */
    private static final int[] WIRE_ROWS = {32, 54, 76};
    /**
     * Each hit band spans the centre ±6, which is 13 pixels. With centres 22 apart the bands never
     * overlap, so the first match in wireAt is the only one.
     */
    private static final int WIRE_HIT_HALF_HEIGHT = 6;

    private static final int LCD_TEXT_Y = 6;
    private static final int LED_X = 101;
    private static final int LED_Y = 8;
    private static final int LED_SIZE = 3;

    private static final int BEEP_FLASH_TICKS = 2;

    private static final int VARIANT_INTACT = 0;
    private static final int VARIANT_HOVER = 1;
    private static final int VARIANT_CUT = 2;

    private static final int LCD_RED = 0xFFFF4A3A;
    private static final int LCD_GREEN = 0xFF5CFF6A;
    private static final int LED_OFF = 0xFF4A1210;
    private static final int LED_ON = 0xFFFF2A1A;
    private static final int TEXT_WHITE = 0xFFFFFFFF;
    private static final int TEXT_HINT = 0xFFD8D8D8;
    private static final int TEXT_GOOD = 0xFF7CFC7C;
    private static final int TEXT_BAD = 0xFFFF5A4A;

    /** Ticks the defused state stays shown before the screen closes itself. */
    private static final int DEFUSED_LINGER_TICKS = 30;
    /** A chosen wire with no verdict from the server; close rather than hang. */
    private static final int CUT_TIMEOUT_TICKS = 40;
    /** Grace after the timer hits 0:00 before the screen is forced shut. */
    private static final int TIME_UP_TIMEOUT_TICKS = 60;

    private static final Component HINT = Component.translatable("screen.nocreeperexplodes.hint");
    private static final Component SNIP = Component.translatable("screen.nocreeperexplodes.snip");
    private static final Component DEFUSED = Component.translatable("screen.nocreeperexplodes.defused");
    private static final Component TIME_UP = Component.translatable("screen.nocreeperexplodes.time_up");

    /**
     * Network id of the creeper, looked up again in the client level on each call to creeper().
     */
    private final int creeperId;
    private final double defuseDistance;

    private int left;
    private int top;
    /** Screen age in ticks. */
    private int age;
    /**
     * -1 until a wire is cut. It is set only once, because mouseClicked accepts a cut only while
     * it is negative.
     */
    private int cutWire = -1;
    private int ageAtCut;
    /**
     * -1 until the defused state is seen after a cut; from then on it counts ticks towards
     * DEFUSED_LINGER_TICKS.
     */
    private int defusedFor = -1;
    /**
     * Age at which the LED next flashes; starting at 0 makes the first tick flash.
     */
    private int nextBeepAge;
    private int flashTicks;

    public WireCutScreen(int creeperId, double defuseDistance) {
        super(Component.translatable("screen.nocreeperexplodes.title"));
        this.creeperId = creeperId;
        this.defuseDistance = defuseDistance;
    }

    @Override
    protected void init() {
        // Centres the panel. Every draw and hit test is offset from left and top.
        left = (width - PANEL_W) / 2;
        top = (height - PANEL_H) / 2;
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running, so the countdown does not pause in single-player while the
        // screen is open.
        return false;
    }

    @Override
    public boolean isInGameUi() {
        return true;
    }

    private @Nullable Creeper creeper() {
        // Null when there is no level, when the id no longer maps to a creeper, or when the
        // creeper has died; tick closes the screen in each case.
        return minecraft.level != null && minecraft.level.getEntity(creeperId) instanceof Creeper creeper && creeper.isAlive()
            ? creeper : null;
    }

    @Override
    public void tick() {
        // Both run before age++, so the beep check sees the previous tick's age; at age 0 the
        // light flashes at once.
        holdPlayerStill();
        tickBeepLight();
        age++;

        Creeper creeper = creeper();
        if (creeper == null) {
            onClose();
            return;
        }
        // The defused state counts only after a wire was chosen on this screen.
        if (defusedFor < 0 && cutWire >= 0 && NoCreeperExplodes.isDefused(creeper)) {
            defusedFor = 0;
        }
        // Once defused, the remaining checks are skipped: the success state lingers and the screen
        // closes on the 31st tick, counting the tick of detection.
        if (defusedFor >= 0) {
            if (++defusedFor > DEFUSED_LINGER_TICKS) onClose();
            return;
        }
        // A cut with no defused verdict ignores reach and the countdown, and closes once more than
        // 40 ticks have passed since the cut.
        if (cutWire >= 0) {
            if (age - ageAtCut > CUT_TIMEOUT_TICKS) onClose();
            return;
        }
        // Close once the player leaves reach (with a little slack) or the timer has run out.
        boolean inRange = minecraft.player != null
            && NoCreeperExplodes.isWithinReach(minecraft.player, creeper, defuseDistance + NoCreeperExplodes.REACH_TOLERANCE);
        // SESSION_TICKS is the 15-second countdown at 20 ticks per second. The screen is forced
        // shut at age 360.
        if (!inRange || age >= DefuseSession.SESSION_TICKS + TIME_UP_TIMEOUT_TICKS) onClose();
    }

    /**
     * Zeroes the player's horizontal motion each tick until the creeper is defused; vertical
     * motion is left alone.
     */
    private void holdPlayerStill() {
        // Skipped once defused, so the player can move again while the success state lingers.
        if (minecraft.player == null || defusedFor >= 0) return;
        minecraft.player.setDeltaMovement(0, minecraft.player.getDeltaMovement().y, 0);
    }

    /** Flash the beep light on the beep schedule while no wire has been cut. */
    private void tickBeepLight() {
        if (flashTicks > 0) flashTicks--;
        if (cutWire < 0 && age >= nextBeepAge) {
            flashTicks = BEEP_FLASH_TICKS;
            // The next flash is spaced by timerBeepInterval of the remaining ticks, so the spacing
            // can change as time runs down.
            nextBeepAge = age + DefuseSession.timerBeepInterval(DefuseSession.SESSION_TICKS - age);
        }
    }

    @Override
    public void removed() {
        // Closed without cutting before time ran out: tell the server no wire was cut.
        if (cutWire < 0 && !isTimeUp() && ClientPlayNetworking.canSend(CutWirePayload.TYPE)) {
            ClientPlayNetworking.send(new CutWirePayload(creeperId, CutWirePayload.CANCEL));
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Button 1 is the right mouse button. Only one cut is allowed per screen, and none after
        // time is up.
        if (cutWire < 0 && !isTimeUp() && event.button() == 1) {
            int wire = wireAt(event.x(), event.y());
            if (wire >= 0) {
                cutWire = wire;
                ageAtCut = age;
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.SHEARS_SNIP, 1.0F));
                ClientPlayNetworking.send(new CutWirePayload(creeperId, wire));
                // Returning true consumes the click, so the default handling does not also see it.
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    private boolean isTimeUp() {
        // Always false after a cut, so a cut keeps the screen out of the time-up state even as age
        // keeps rising.
        return cutWire < 0 && age >= DefuseSession.SESSION_TICKS;
    }

    /** Screen-space centre of a wire's grab strip. */
    public Vector2i wireCenter(int wire) {
        return new Vector2i(left + WIRE_X + WIRE_W / 2, top + WIRE_ROWS[wire]);
    }

    private int wireAt(double mouseX, double mouseY) {
        double x = mouseX - left;
        // The panel-relative x must lie in [20, 146); outside that range no wire is hit, whatever
        // the y.
        if (x < WIRE_X || x >= WIRE_X + WIRE_W) return -1;
        for (int i = 0; i < WIRE_ROWS.length; i++) {
            if (Math.abs(mouseY - (top + WIRE_ROWS[i])) <= WIRE_HIT_HALF_HEIGHT) return i;
        }
        return -1;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        super.extractRenderState(graphics, mouseX, mouseY, a);

        graphics.blit(RenderPipelines.GUI_TEXTURED, SHEET, left, top, 0, 0, PANEL_W, PANEL_H, SHEET_SIZE, SHEET_SIZE);

        // Hover highlighting shows only while a cut is still possible.
        int hovered = cutWire < 0 && !isTimeUp() ? wireAt(mouseX, mouseY) : -1;
        for (int i = 0; i < WIRE_ROWS.length; i++) {
            int variant = i == cutWire ? VARIANT_CUT : i == hovered ? VARIANT_HOVER : VARIANT_INTACT;
            // Each wire has three stacked strips (intact, hover, cut) of WIRE_H pixels, so wire 1
            // hovered reads from v = 116 + (1*3 + 1) * 10 = 156.
            int v = WIRE_SHEET_Y + (i * 3 + variant) * WIRE_H;
            graphics.blit(RenderPipelines.GUI_TEXTURED, SHEET, left + WIRE_X, top + WIRE_ROWS[i] - WIRE_H / 2,
                0, v, WIRE_W, WIRE_H, SHEET_SIZE, SHEET_SIZE);
        }

        extractTimer(graphics);
        graphics.centeredText(font, title, width / 2, top - 14, TEXT_WHITE);

        // Priority is defused, then cut, then time up, then the hint. A cut still waiting for a
        // verdict shows SNIP in the hint colour, since isTimeUp is false after a cut.
        Component status = defusedFor >= 0 ? DEFUSED : cutWire >= 0 ? SNIP : isTimeUp() ? TIME_UP : HINT;
        int statusColor = defusedFor >= 0 ? TEXT_GOOD : isTimeUp() ? TEXT_BAD : TEXT_HINT;
        graphics.centeredText(font, status, width / 2, top + PANEL_H + LCD_TEXT_Y, statusColor);
    }

    private void extractTimer(GuiGraphicsExtractor graphics) {
        int x = left + PANEL_W / 2;
        int y = top + LCD_TEXT_Y;

        // The defused state replaces both the LED and the countdown.
        if (defusedFor >= 0) {
            graphics.centeredText(font, "SAFE", x, y, LCD_GREEN);
            return;
        }

        graphics.fill(left + LED_X, top + LED_Y, left + LED_X + LED_SIZE, top + LED_Y + LED_SIZE,
            flashTicks > 0 ? LED_ON : LED_OFF);

        // Freeze the countdown at the cut instant.
        int elapsed = cutWire >= 0 ? ageAtCut : age;
        // Rounds up by ceiling division by 20: 19 ticks left gives (19 + 19) / 20 = 1, so 0:00
        // appears only once no ticks remain. Negative remainders clamp to 0.
        int seconds = Math.max(0, (DefuseSession.SESSION_TICKS - elapsed + 19) / 20);
        // In the last 5 seconds before a cut, the digits hide on odd 5-tick blocks, so they blink
        // 5 ticks on and 5 off.
        boolean blinkOff = seconds <= 5 && cutWire < 0 && (age / 5) % 2 == 1;
        if (!blinkOff) {
            // Prints minutes and zero-padded seconds; 75 seconds shows as 1:15.
            graphics.centeredText(font, String.format("%d:%02d", seconds / 60, seconds % 60), x, y, LCD_RED);
        }
    }
}
