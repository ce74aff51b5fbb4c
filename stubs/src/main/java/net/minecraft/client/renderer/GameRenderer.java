// Stand-in for Minecraft's GameRenderer: a frame extracts and draws the level's sky, submits the level's
// entities through their renderers, then draws the HUD and the toasts; it keeps what the last frame submitted and drew.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    private final net.minecraft.client.Camera mainCamera = new net.minecraft.client.Camera();

    public net.minecraft.client.Camera mainCamera() {
        return mainCamera;
    }

    private final com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget = new com.mojang.blaze3d.pipeline.RenderTarget();

    public com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget() {
        return mainRenderTarget;
    }

    private ItemStack itemActivationItem;

    /** Starts the floating item animation that a totem shows when it is used. */
    public void displayItemActivation(ItemStack stack) {
        this.itemActivationItem = stack;
    }

    public ItemStack itemActivationItem() {
        return itemActivationItem;
    }

    /** The models the last frame submitted. */
    public final SubmitNodeStorage submitNodeStorage = new SubmitNodeStorage();
    /** What the last frame drew on the GUI. */
    public GuiGraphicsExtractor guiGraphics;
    /** Each entity type's renderer, built as the game's resource reload builds them, on the first frame. */
    private Map<EntityType<?>, EntityRenderer<?, ?>> entityRenderers;
    private final SkyRenderer skyRenderer = new SkyRenderer();

    /** One frame: the level's sky and entities when asked, then the HUD in a level, then the toasts. */
    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        Minecraft minecraft = Minecraft.getInstance();
        submitNodeStorage.clear();
        if (renderLevel && minecraft.level != null) {
            renderSky(minecraft.level, deltaTracker.getGameTimeDeltaPartialTick(true));
            renderEntities(minecraft.level, deltaTracker.getGameTimeDeltaPartialTick(true));
        }
        guiGraphics = new GuiGraphicsExtractor(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        if (minecraft.level != null) minecraft.gui.hud.extractRenderState(guiGraphics, deltaTracker);
        minecraft.gui.toastManager().update();
        minecraft.gui.toastManager().extractRenderState(guiGraphics);
    }

    /** The level's sky as the game's level renderer extracts it; an End skybox is drawn through renderEndSky. */
    private void renderSky(ClientLevel level, float partialTick) {
        SkyRenderState state = new SkyRenderState();
        skyRenderer.extractRenderState(level, partialTick, mainCamera, state);
        if (state.skybox == net.minecraft.world.level.dimension.DimensionType.Skybox.END) skyRenderer.renderEndSky();
    }

    @SuppressWarnings("unchecked")
    private void renderEntities(ClientLevel level, float partialTick) {
        if (entityRenderers == null) {
            entityRenderers = EntityRenderers.createEntityRenderers(
                    new EntityRendererProvider.Context(EntityModelSet.vanilla(), new ItemModelResolver(), new BlockModelResolver()));
        }
        CameraRenderState camera = new CameraRenderState();
        for (Entity entity : level.entitiesForRendering()) {
            EntityRenderer<Entity, EntityRenderState> renderer = (EntityRenderer<Entity, EntityRenderState>) entityRenderers.get(entity.getType());
            if (renderer == null) continue;
            EntityRenderState state = renderer.createRenderState(entity, partialTick);
            PoseStack poseStack = new PoseStack();
            poseStack.translate(state.x - camera.pos.x, state.y - camera.pos.y, state.z - camera.pos.z);
            renderer.submit(state, poseStack, submitNodeStorage, camera);
        }
    }
}
