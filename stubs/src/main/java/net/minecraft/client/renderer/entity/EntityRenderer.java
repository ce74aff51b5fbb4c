// Stand-in for Minecraft's EntityRenderer: extracts a render state from an entity and submits it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract S createRenderState();

    /** Whether the entity is drawn this frame; the stand-in draws every entity. */
    public boolean shouldRender(T entity, net.minecraft.client.renderer.culling.Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    /** A fresh state, extracted from the entity at this partial tick. */
    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.ageInTicks = entity.tickCount + partialTick;
        state.isInvisible = entity.isInvisible();
        state.lightCoords = getPackedLightCoords(entity);
        state.shadowRadius = getShadowRadius(state);
    }

    private int getPackedLightCoords(T entity) {
        BlockPos pos = BlockPos.containing(entity.getX(), entity.getY(), entity.getZ());
        // Sky light is fixed at 15, where Minecraft reads the level, so block light 7 packs to
        // 0xF00070.
        return getBlockLightLevel(entity, pos) << 4 | 15 << 20;
    }

    protected int getBlockLightLevel(T entity, BlockPos pos) {
        // Always 0 here; Minecraft gives 15 when burning, else the level's block light.
        return 0;
    }

    protected float getShadowRadius(S state) {
        return shadowRadius;
    }

    public Vec3 getRenderOffset(S state) {
        return Vec3.ZERO;
    }

    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
    }
}
