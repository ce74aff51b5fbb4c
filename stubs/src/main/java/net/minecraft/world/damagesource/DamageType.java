// Stand-in for Minecraft's DamageType: only what the mod uses.
package net.minecraft.world.damagesource;

/** A kind of damage: its message id and the damage-type tags it is in. */
public record DamageType(String msgId, float exhaustion, java.util.Set<String> tags) {
    public DamageType(String msgId, float exhaustion) {
        this(msgId, exhaustion, java.util.Set.of());
    }
}
