/*
 * Checks the server-side defuse rules: which held items count as tools, how the gap is measured,
 * why a right-click is refused, how the cut-wire receiver treats payloads from the wrong player,
 * entity or distance, and dropping a session whose defuser is gone.
 */
package no.aldenor.nocreeperexplodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;

import no.aldenor.nocreeperexplodes.network.CutWirePayload;

import org.junit.jupiter.api.Test;

class NoCreeperExplodesTest extends GameTest {
    @Test
    void toolsByTagOrIdAndAlwaysAnEmptyHand() {
        // Mixes a tag, an item id and an invalid entry; the invalid one must not stop the others
        // from matching.
        NoCreeperExplodes.setConfig(new NoCreeperExplodesConfig(1, 50, 5, List.of("#minecraft:axes", "minecraft:shears", "Not An Id")));
        assertTrue(NoCreeperExplodes.canDefuseWith(ItemStack.EMPTY));
        assertTrue(NoCreeperExplodes.canDefuseWith(item("iron_axe")));
        assertTrue(NoCreeperExplodes.canDefuseWith(item("shears")));
        assertFalse(NoCreeperExplodes.canDefuseWith(item("diamond_sword")));
    }

    @Test
    void gapIsMeasuredEdgeToEdgeWithinOneLevel() {
        var creeper = spawn(1.5);
        // Centres 1.5 apart, less 0.6 of half-widths, give 0.9. Raising the creeper to y 1 at x
        // 0.5 makes the boxes overlap, which counts as 0.
        assertEquals(0.9, NoCreeperExplodes.gapBetween(STEVE, creeper), 1e-9);
        creeper.setPos(0.5, 1, 0);
        assertEquals(0, NoCreeperExplodes.gapBetween(STEVE, creeper));
        assertTrue(NoCreeperExplodes.isWithinReach(STEVE, creeper, 0));
        // A creeper in a different level is out of reach even with 16 blocks allowed.
        assertFalse(NoCreeperExplodes.isWithinReach(STEVE, new Creeper(new ServerLevel(null)), 16));
    }

    @Test
    void rightClickRefusals() {
        var creeper = spawn(2.2);
        NoCreeperExplodes.setConfig(new NoCreeperExplodesConfig(0.5, 50, 5));
        // At x 2.2 the gap is 1.6, beyond both reaches. 0.5 is printed as is, while 1 prints as 1
        // block with no decimal.
        assertTrue(output(() -> STEVE.interactOn(creeper)).contains("get within 0.5 blocks to"));
        NoCreeperExplodes.setConfig(NoCreeperExplodesConfig.DEFAULTS);
        assertTrue(output(() -> STEVE.interactOn(creeper)).contains("get within 1 block to"));
        creeper.setPos(1.5, 0, 0);
        STEVE.setItemInHand(InteractionHand.MAIN_HAND, item("stick"));
        STEVE.setItemInHand(InteractionHand.OFF_HAND, item("diamond_sword"));
        // A tool only in the off hand starts nothing while the main hand holds a non-tool.
        assertEquals(InteractionResult.PASS, STEVE.interactOn(creeper));
        STEVE.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        STEVE.setSpectator(true);
        assertEquals(InteractionResult.PASS, STEVE.interactOn(creeper));
        STEVE.setSpectator(false);
        STEVE.interactOn(creeper);
        var panel = CLIENT.gui.getScreen();
        STEVE.interactOn(creeper);
        assertSame(panel, CLIENT.gui.getScreen());
        var alex = join("Alex");
        assertTrue(output(() -> alex.interactOn(creeper)).contains("Someone else"));
        STEVE.setPos(-2, 0, 0);
        tick(1);
        // Steve at -2 leaves a 2.9 gap. After one tick out of reach, the creeper is reported as
        // armed instead.
        assertTrue(output(() -> alex.interactOn(creeper)).contains("is armed"));
    }

    @Test
    void cutWireReceiverIgnoresDropsOrWalksAway() {
        var creeper = spawn(1.5);
        var alex = join("Alex");
        var cut = new CutWirePayload(creeper.getId(), 0);
        NoCreeperExplodes.tryStartDefuse(alex, creeper);
        // Steve is not the defuser, and the first payload names Alex rather than a creeper, so
        // neither may change the session.
        ServerPlayNetworking.receive(new CutWirePayload(alex.getId(), 0), STEVE);
        ServerPlayNetworking.receive(cut, STEVE);
        assertFalse(creeper.getAttached(NoCreeperExplodes.DEFUSE_SESSION).walkedAway());

        alex.discard();
        ServerPlayNetworking.receive(cut, alex);
        // A payload from a defuser no longer in the world ends the session without an explosion.
        assertNull(creeper.getAttached(NoCreeperExplodes.DEFUSE_SESSION));
        assertTrue(creeper.isAlive());

        NoCreeperExplodes.tryStartDefuse(STEVE, creeper);
        ServerPlayNetworking.receive(new CutWirePayload(creeper.getId(), 3), STEVE);
        // Wire index 3 counts as walking away rather than as a cut.
        assertTrue(creeper.getAttached(NoCreeperExplodes.DEFUSE_SESSION).walkedAway());

        creeper.removeAttached(NoCreeperExplodes.DEFUSE_SESSION);
        NoCreeperExplodes.tryStartDefuse(STEVE, creeper);
        STEVE.setPos(-1, 0, 0);
        ServerPlayNetworking.receive(cut, STEVE);
        // At -1 the gap is 1.9, past reach 1, so a cut counts as walking away.
        assertTrue(creeper.getAttached(NoCreeperExplodes.DEFUSE_SESSION).walkedAway());

        creeper.setAttached(NoCreeperExplodes.DEFUSE_SESSION, DefuseSession.start(STEVE.getUUID(), CLIENT.level.getGameTime() - 300));
        // Started 300 ticks ago, the session ends exactly now, so even a proper cut explodes at
        // radius 15.0.
        assertTrue(output(() -> ServerPlayNetworking.receive(cut, STEVE)).contains("radius 15.0"));
    }

    @Test
    void sessionWithoutItsDefuserIsDropped() {
        var creeper = spawn(1.5);
        var alex = join("Alex");
        NoCreeperExplodes.tryStartDefuse(alex, creeper);
        alex.discard();
        tick(1);
        assertFalse(creeper.hasAttached(NoCreeperExplodes.DEFUSE_SESSION));
    }
}
