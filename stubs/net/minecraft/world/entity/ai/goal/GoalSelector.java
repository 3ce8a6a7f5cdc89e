// Stand-in for Minecraft's GoalSelector: starts, ticks and stops goals in priority order.
package net.minecraft.world.entity.ai.goal;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

public class GoalSelector {
    private final TreeMap<Integer, Goal> goals = new TreeMap<>();
    private final Set<Goal> running = new HashSet<>();
    private int tickCount;

    public void addGoal(int priority, Goal goal) {
        // A second goal at the same priority replaces the first; Minecraft keeps both.
        goals.put(priority, goal);
    }

    public void tick() {
        tickCount++;
        for (Goal goal : goals.values()) {
            if (!goal.canUse()) {
                if (running.remove(goal)) {
                    goal.stop();
                }
                continue;
            }
            if (running.add(goal)) {
                goal.start();
            }
            if (goal.requiresUpdateEveryTick() || tickCount % 2 == 0) {
                goal.tick();
            }
        }
    }
}
