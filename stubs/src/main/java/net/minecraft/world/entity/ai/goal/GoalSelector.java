// Stand-in for Minecraft's GoalSelector: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

/**
 * Runs a mob's goals each tick: running goals that can no longer continue stop; a goal that can be
 * used starts when no running goal of the same or higher priority holds one of its flags (a
 * lower-priority holder is interrupted); then the running goals tick.
 */
public class GoalSelector {
    private final List<WrappedGoal> availableGoals = new ArrayList<>();
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
        availableGoals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }

    public void tick() {
        for (WrappedGoal wrapped : new ArrayList<>(availableGoals)) {
            if (wrapped.isRunning() && (!wrapped.canContinueToUse() || hasDisabledFlag(wrapped))) {
                wrapped.stop();
            }
        }
        for (WrappedGoal wrapped : new ArrayList<>(availableGoals)) {
            if (wrapped.isRunning() || hasDisabledFlag(wrapped) || !isFree(wrapped) || !wrapped.canUse()) continue;
            for (WrappedGoal other : availableGoals) {
                if (other != wrapped && other.isRunning() && overlaps(other, wrapped)) other.stop();
            }
            wrapped.start();
        }
        for (WrappedGoal wrapped : new ArrayList<>(availableGoals)) {
            if (wrapped.isRunning()) wrapped.tick();
        }
    }

    private boolean hasDisabledFlag(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.getFlags()) {
            if (disabledFlags.contains(flag)) return true;
        }
        return false;
    }

    private boolean isFree(WrappedGoal wrapped) {
        for (WrappedGoal other : availableGoals) {
            if (other != wrapped && other.isRunning() && overlaps(other, wrapped) && !other.canBeReplacedBy(wrapped)) return false;
        }
        return true;
    }

    private static boolean overlaps(WrappedGoal a, WrappedGoal b) {
        for (Goal.Flag flag : a.getFlags()) {
            if (b.getFlags().contains(flag)) return true;
        }
        return false;
    }
}
