package no.aldenor.nocreeperexplodes;

import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

/**
 * NoCreeperExplodes casts any Creeper straight to this type, so every Creeper must implement it.
 */
public interface DefusableCreeper {
    /**
     * The creeper blows up for real. Used when a defuse fails.
     */
    void nocreeperexplodes$explodeFailedDefuse();

    /**
     * Stops the defuse because the defuser walked away from the creeper.
     */
    void nocreeperexplodes$walkAway(@Nullable ServerPlayer player);
}
