package no.aldenor.nocreeperexplodes;

import java.util.EnumSet;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Creeper;

/**
 * The creeper holds still while a defuse session is running, and looks at its defuser.
 */
public class HoldStillWhileDefusingGoal extends Goal {
    private final Creeper creeper;

    public HoldStillWhileDefusingGoal(Creeper creeper) {
        this.creeper = creeper;
        // Claiming MOVE and LOOK keeps other goals that need them from running while this one
        // does.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // True for any attached session, walked-away or expired too, so the creeper stays put
        // until the attachment is removed.
        return creeper.hasAttached(NoCreeperExplodes.DEFUSE_SESSION);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Without this the goal would not run its tick every game tick, and movement could slip
        // through in between.
        return true;
    }

    @Override
    public void start() {
        creeper.getNavigation().stop();
    }

    @Override
    public void tick() {
        // Stop the navigation and erase horizontal velocity in case something else has set it.
        creeper.getNavigation().stop();
        creeper.setDeltaMovement(0, creeper.getDeltaMovement().y, 0);
        // Null once the session has walked away or the defuser has moved off; the creeper then
        // keeps still without looking at anyone.
        var defuser = NoCreeperExplodes.activeDefuser(creeper);
        if (defuser != null) {
            creeper.getLookControl().setLookAt(defuser, 30f, 30f);
        }
    }
}
