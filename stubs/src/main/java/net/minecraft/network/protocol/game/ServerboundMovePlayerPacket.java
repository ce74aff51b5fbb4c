// Stand-in for Minecraft's ServerboundMovePlayerPacket: where the client moved its player.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public abstract class ServerboundMovePlayerPacket implements Packet<Object> {
    protected final double x;
    protected final double y;
    protected final double z;

    protected ServerboundMovePlayerPacket(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Each getter here ignores current; the game returns current when a packet carries no
     * position.
     */
    public double getX(double current) {
        return x;
    }

    public double getY(double current) {
        return y;
    }

    public double getZ(double current) {
        return z;
    }

    /** A move that gives the new position. */
    public static class Pos extends ServerboundMovePlayerPacket {
        public Pos(double x, double y, double z, boolean onGround, boolean horizontalCollision) {
            super(x, y, z);
        }
    }
}
