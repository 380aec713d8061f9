// Stand-in for Minecraft's GoalSelector: runs each goal, in priority order, while it can be used.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private final List<Goal> goals = new ArrayList<>();
    private final List<Integer> priorities = new ArrayList<>();
    private final Set<Goal> running = new HashSet<>();

    public void addGoal(int priority, Goal goal) {
        int index = 0;
        while (index < priorities.size() && priorities.get(index) <= priority) {
            index++;
        }
        goals.add(index, goal);
        priorities.add(index, priority);
    }

    /**
     * With no control flags here, every usable goal runs, whereas in Minecraft a higher-priority
     * goal sharing a flag blocks lower ones.
     */
    public void tick() {
        for (Goal goal : goals) {
            if (running.contains(goal)) {
                if (!goal.canContinueToUse()) {
                    running.remove(goal);
                    goal.stop();
                    continue;
                }
            } else if (goal.canUse()) {
                running.add(goal);
                goal.start();
            } else {
                continue;
            }
            goal.tick();
        }
    }
}
