/*
 * Pins DefuseSession's tick arithmetic for a session started at tick 100 that ends at tick 400.
 */
package no.aldenor.nocreeperexplodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class DefuseSessionTest {
    private final DefuseSession session = DefuseSession.start(UUID.randomUUID(), 100);

    @Test
    void activeUntilItExpires() {
        assertTrue(session.isActive(399));
        assertFalse(session.isActive(400));
    }

    @Test
    void walkingAwayShortensButNeverLengthens() {
        // Walking away at tick 100 moves expiry to 160. At 380 the same 60 ticks would give 440,
        // which is past 400, so 400 stays.
        assertEquals(160, session.walkAway(100).expiresAt());
        assertEquals(400, session.walkAway(380).expiresAt());
        assertTrue(session.walkAway(380).walkedAway());
    }

    @Test
    void beepsSpeedUpTowardsTheEnd() {
        // Beeps come every 20 ticks at first, every 3 from expiry on, and every 2 once walked
        // away.
        assertEquals(20, session.beepInterval(100));
        assertEquals(11, session.beepInterval(250));
        assertEquals(3, session.beepInterval(400));
        assertEquals(3, session.beepInterval(500));
        assertEquals(2, session.walkAway(100).beepInterval(100));
    }
}
