// Stand-in for Minecraft's LookControl: a look target that lapses unless it is set again.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public class LookControl {
    private @Nullable Entity target;
    private int cooldown;

    public void setLookAt(Entity target, float maxYawChange, float maxPitchChange) {
        this.target = target;
        cooldown = 2;
    }

    public @Nullable Entity getTarget() {
        return target;
    }

    public void tick() {
        if (cooldown > 0 && --cooldown == 0) {
            target = null;
        }
    }
}
