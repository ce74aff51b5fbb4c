// Stand-in for Minecraft's MoveControl: only what the mod uses.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Where the mob wants to move; the stand-in's navigation moves it, so tick only settles the wish. */
public class MoveControl {
    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }

    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected float strafeForwards;
    protected float strafeRight;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speedModifier;
        if (operation != Operation.JUMPING) operation = Operation.MOVE_TO;
    }

    /**
     * Unlike Minecraft, no turning, speed or strafing is applied, and STRAFE or JUMPING is never
     * reset to WAIT.
     */
    public void tick() {
        if (operation == Operation.MOVE_TO) {
            operation = Operation.WAIT;
        }
    }

    /**
     * Minecraft's result is wrapped into 0 to 360; this one is not.
     */
    protected float rotlerp(float from, float to, float maxChange) {
        float delta = net.minecraft.util.Mth.wrapDegrees(to - from);
        delta = Math.max(-maxChange, Math.min(maxChange, delta));
        return from + delta;
    }

    public double getWantedX() {
        return wantedX;
    }

    public double getWantedY() {
        return wantedY;
    }

    public double getWantedZ() {
        return wantedZ;
    }
}
