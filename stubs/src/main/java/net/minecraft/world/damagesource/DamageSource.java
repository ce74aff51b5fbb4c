// Stand-in for Minecraft's DamageSource: only what the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** One hit: its type, the entity responsible and the entity that touched (they differ for projectiles). */
public class DamageSource {
    private final Holder<DamageType> type;
    private final ResourceKey<DamageType> key;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity, Vec3 position) {
        this.key = key;
        // Every type gets exhaustion 0.1 and no tags here, whatever the key, whereas in Minecraft
        // the type comes from the damage-type registry.
        this.type = Holder.direct(new DamageType(key.identifier().getPath(), 0.1F));
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = position;
    }

    public DamageSource(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        this(key, directEntity, causingEntity, null);
    }

    public DamageSource(ResourceKey<DamageType> key, Entity entity) {
        this(key, entity, entity);
    }

    public DamageSource(ResourceKey<DamageType> key) {
        this(key, null, null);
    }

    public Entity getEntity() {
        return causingEntity;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    public boolean isDirect() {
        return causingEntity == directEntity;
    }

    public Holder<DamageType> type() {
        return type;
    }

    public String getMsgId() {
        return type.value().msgId();
    }

    public boolean is(ResourceKey<DamageType> key) {
        return this.key.equals(key);
    }

    /** Membership of the vanilla damage-type tags the code asks about, by the type's id. */
    public boolean is(TagKey<DamageType> tag) {
        String path = key.identifier().getPath();
        return switch (tag.location().getPath()) {
            case "is_fire" -> path.equals("in_fire") || path.equals("on_fire") || path.equals("lava");
            case "is_explosion" -> path.equals("explosion") || path.equals("player_explosion");
            case "is_projectile" -> path.equals("mob_projectile") || path.equals("thrown");
            case "is_drowning" -> path.equals("drown");
            case "is_fall" -> path.equals("fall");
            case "bypasses_invulnerability" -> path.equals("out_of_world") || path.equals("generic_kill");
            case "bypasses_armor" -> path.equals("magic") || path.equals("indirect_magic") || path.equals("wither") || path.equals("starve") || path.equals("drown");
            default -> false;
        };
    }

    public boolean isCreativePlayer() {
        return causingEntity instanceof Player player && player.isCreative();
    }

    @Override
    public String toString() {
        return "DamageSource (" + getMsgId() + ")";
    }
}
