// Stand-in for Minecraft's EntityTypes: only what the mod uses.
package net.minecraft.world.entity;

/** Vanilla entity types the mod compares against; the stand-in registers none of them. */
public final class EntityTypes {
    public static final EntityType<net.minecraft.world.entity.monster.cubemob.MagmaCube> MAGMA_CUBE =
            EntityType.Builder.<net.minecraft.world.entity.monster.cubemob.MagmaCube>of(net.minecraft.world.entity.monster.cubemob.MagmaCube::new, MobCategory.MONSTER)
                    .sized(0.52F, 0.52F).build(null);

    public static final EntityType<net.minecraft.world.entity.monster.Shulker> SHULKER =
            EntityType.Builder.<net.minecraft.world.entity.monster.Shulker>of(net.minecraft.world.entity.monster.Shulker::new, MobCategory.MONSTER)
                    .sized(1.0F, 1.0F).build(null);

    static {
        net.minecraft.world.entity.ai.attributes.DefaultAttributes.put(SHULKER, net.minecraft.world.entity.monster.Shulker.createAttributes().build());
        net.minecraft.world.entity.ai.attributes.DefaultAttributes.put(MAGMA_CUBE, net.minecraft.world.entity.monster.Monster.createMonsterAttributes().build());
    }

    private EntityTypes() {}
}
