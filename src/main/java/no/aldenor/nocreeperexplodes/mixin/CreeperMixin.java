/*
 * Changes creeper behaviour through Mixin injections, driven by a defuse session attached to the
 * creeper. While the creeper is held, swelling is turned back and explosions are cancelled, and a
 * defused creeper ignores ignition. The head-of-tick hook beeps, tracks whether the defuser stays
 * close, and detonates the creeper when the session ends. The failed-defuse flag is set just
 * before that detonation, so the explosion passes the cancel check and gets its radius scaled.
 */
package no.aldenor.nocreeperexplodes.mixin;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

import no.aldenor.nocreeperexplodes.DefusableCreeper;
import no.aldenor.nocreeperexplodes.DefuseSession;
import no.aldenor.nocreeperexplodes.HoldStillWhileDefusingGoal;
import no.aldenor.nocreeperexplodes.NoCreeperExplodes;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The creeper's defuse rules: it holds still and cannot swell or explode while held, cannot be
 * ignited once defused, and runs a beeping bomb timer during a defuse session that detonates it
 * when the session runs out.
 */
@Mixin(Creeper.class)
public abstract class CreeperMixin extends Monster implements DefusableCreeper {
    /**
     * Set only by explodeFailedDefuse and never cleared in this class.
     */
    @Unique
    private boolean nocreeperexplodes$failedDefuse;

    /** Game time of the next scheduled beep ({@code 0} = none scheduled yet). */
    @Unique
    private long nocreeperexplodes$nextBeep;

    protected CreeperMixin(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /**
     * Mixin binds this to the creeper's own private method, so calls here run the real explosion
     * and this body never executes.
     */
    @Shadow
    private void explodeCreeper() {
        throw new AssertionError();
    }

    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void nocreeperexplodes$addHoldStillGoal(CallbackInfo ci) {
        // In the goal selector the lowest number ranks first, so priority 0 puts this goal ahead
        // of the creeper's other goals.
        goalSelector.addGoal(0, new HoldStillWhileDefusingGoal((Creeper) (Object) this));
    }

    /** While held, the creeper cannot start swelling. */
    @ModifyVariable(method = "setSwellDir", at = @At("HEAD"), argsOnly = true)
    private int nocreeperexplodes$holdFuse(int dir) {
        // A positive direction would start the fuse; while the creeper is held it becomes -1, so
        // the fuse winds back down. Zero and negative directions pass through unchanged.
        return dir > 0 && NoCreeperExplodes.isHeld((Creeper) (Object) this) ? -1 : dir;
    }

    @Inject(method = "ignite", at = @At("HEAD"), cancellable = true)
    private void nocreeperexplodes$cannotIgnite(CallbackInfo ci) {
        if (NoCreeperExplodes.isDefused((Creeper) (Object) this)) ci.cancel();
    }

    /** A held creeper cannot explode, unless the explosion comes from a failed defuse. */
    @Inject(method = "explodeCreeper", at = @At("HEAD"), cancellable = true)
    private void nocreeperexplodes$cannotExplode(CallbackInfo ci) {
        if (!nocreeperexplodes$failedDefuse && NoCreeperExplodes.isHeld((Creeper) (Object) this)) {
            ci.cancel();
        }
    }

    /** A failed defuse scales the explosion radius by the configured multiplier. */
    @ModifyArg(
        method = "explodeCreeper",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/server/level/ServerLevel;explode(Lnet/minecraft/world/entity/Entity;DDDFLnet/minecraft/world/level/Level$ExplosionInteraction;)V"
        ),
        index = 4
    )
    private float nocreeperexplodes$failedDefuseBoom(float radius) {
        // Index 4 is the float radius of ServerLevel.explode; for example, radius 3 with a
        // multiplier of 2.0 becomes 6. Ordinary explosions keep their radius.
        return nocreeperexplodes$failedDefuse
            ? radius * (float) NoCreeperExplodes.config().explosionSizeMultiplier()
            : radius;
    }

    /** The timer itself: beeps during a session, and detonation when it runs out. */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void nocreeperexplodes$bombTimer(CallbackInfo ci) {
        // The session timer runs on the server only; on the client the vanilla tick proceeds
        // untouched.
        if (level().isClientSide()) return;

        Creeper self = (Creeper) (Object) this;
        DefuseSession session = getAttached(NoCreeperExplodes.DEFUSE_SESSION);
        if (session == null) {
            // Resetting to 0 makes the first tick of any later session beep at once, since now >=
            // 0.
            nocreeperexplodes$nextBeep = 0;
            return;
        }
        // After a walk-away, distance is no longer checked and the session simply runs out.
        if (!session.walkedAway()) {
            ServerPlayer defuser = NoCreeperExplodes.sessionPlayer(self, session);
            if (defuser == null) {
                // The defusing player is gone: drop the session.
                removeAttached(NoCreeperExplodes.DEFUSE_SESSION);
                nocreeperexplodes$nextBeep = 0;
                return;
            }
            if (!NoCreeperExplodes.isStillNextTo(defuser, self)) {
                nocreeperexplodes$walkAway(defuser);
                // Re-read because walkAway stores a replacement session, and that replacement is
                // the one tested by isActive below.
                session = getAttached(NoCreeperExplodes.DEFUSE_SESSION);
            }
        }

        long now = level().getGameTime();
        if (!session.isActive(now)) {
            removeAttached(NoCreeperExplodes.DEFUSE_SESSION);
            // The attachment is removed first; the explosion still gets past the held check
            // through the failed-defuse flag.
            nocreeperexplodes$explodeFailedDefuse();
            // Cancelling skips the rest of the vanilla tick for this creeper.
            ci.cancel();
            return;
        }

        if (now >= nocreeperexplodes$nextBeep) {
            // A null player makes the sound play for everyone in range, the defuser included.
            level().playSound(null, getX(), getEyeY(), getZ(), NoCreeperExplodes.DEFUSE_BEEP,
                getSoundSource(), 1.0F, 1.0F);
            // The gap comes from the session at the current time, so the beep spacing can change
            // as the session nears its end.
            nocreeperexplodes$nextBeep = now + session.beepInterval(now);
        }
    }

    @Override
    public void nocreeperexplodes$explodeFailedDefuse() {
        // Set before the call so the cancel injection lets this explosion through and the radius
        // modifier scales it.
        nocreeperexplodes$failedDefuse = true;
        explodeCreeper();
    }

    @Override
    public void nocreeperexplodes$walkAway(@Nullable ServerPlayer player) {
        DefuseSession session = getAttached(NoCreeperExplodes.DEFUSE_SESSION);
        // Only the first walk-away counts; later calls leave the session and the beep schedule as
        // they are.
        if (session != null && !session.walkedAway()) {
            setAttached(NoCreeperExplodes.DEFUSE_SESSION, session.walkAway(level().getGameTime()));
            // Reset to 0 so the next tick beeps at once under the new session's schedule.
            nocreeperexplodes$nextBeep = 0;
            // The player is nullable, so the message is sent only when there is someone to tell.
            if (player != null) {
                player.sendOverlayMessage(Component.translatable("message.nocreeperexplodes.walked_away"));
            }
        }
    }
}
