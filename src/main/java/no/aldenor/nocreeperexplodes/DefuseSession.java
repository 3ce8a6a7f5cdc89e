package no.aldenor.nocreeperexplodes;

import java.util.UUID;

/**
 * The state of a creeper whose wires somebody is cutting. A session belongs to one player.
 */
public record DefuseSession(UUID player, long expiresAt, boolean walkedAway) {
    /**
     * 300 ticks is 15 seconds at the normal 20 ticks per second; WALK_AWAY_TICKS is 3 seconds.
     */
    public static final int SESSION_TICKS = 300;
    public static final int WALK_AWAY_TICKS = 60;

    // How often a walked-away creeper beeps.
    public static final int WALK_AWAY_BEEP_INTERVAL = 2;

    public static DefuseSession start(UUID player, long gameTime) {
        return new DefuseSession(player, gameTime + SESSION_TICKS, false);
    }

    public boolean isActive(long gameTime) {
        // Strictly less: at gameTime == expiresAt the session has already run out.
        return gameTime < expiresAt;
    }

    /** A walked-away session runs only a few ticks more. */
    public DefuseSession walkAway(long gameTime) {
        // Math.min means walking away never lengthens a session: with 20 ticks left it still ends
        // in 20, not 60.
        return new DefuseSession(player, Math.min(expiresAt, gameTime + WALK_AWAY_TICKS), true);
    }

    public int beepInterval(long gameTime) {
        return walkedAway ? WALK_AWAY_BEEP_INTERVAL : timerBeepInterval(expiresAt - gameTime);
    }

    /**
     * Ticks between beeps while the timer runs; the beeping speeds up towards the end.
     */
    public static int timerBeepInterval(long ticksLeft) {
        // Multiplies before dividing, in long arithmetic. 300 ticks left gives 3 + 17 = 20, 150
        // gives 3 + 8 = 11, and 0 or a negative count gives 3.
        return 3 + (int) (17 * Math.max(0, ticksLeft) / SESSION_TICKS);
    }
}
