/*
 * Base entity model whose named bones come from BedrockGeoModelData and are resolved to baked
 * parts once, at construction. setupAnim resets every part's pose and then calls the subclass's
 * animate, so each frame's transforms start from the initial pose instead of adding up. Subclasses
 * and outside callers look up parts by bone name and get null for unknown names.
 */
package de.zalvilio.client.render.model.runtime;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

public abstract class RuntimeGeoModel<S extends EntityRenderState> extends EntityModel<S> {
    private final ModelPart rootPart;
    /**
     * Holds the map from resolveParts, so bones whose path did not resolve in this tree are
     * absent.
     */
    private final Map<String, ModelPart> animatedParts;

    protected RuntimeGeoModel(ModelPart root, BedrockGeoModelData modelData, Function<Identifier, RenderType> renderType) {
        super(root, renderType);
        this.rootPart = root;
        this.animatedParts = modelData.resolveParts(root);
    }

    @Override
    public final void setupAnim(S state) {
        // The reset must run before animate; without it, transforms set in one frame would carry
        // into the next.
        this.rootPart.getAllParts().forEach(ModelPart::resetPose);
        this.animate(state);
    }

    protected abstract void animate(S state);

    protected final Map<String, ModelPart> parts() {
        return this.animatedParts;
    }

    protected final ModelPart part(String name) {
        return this.animatedParts.get(name);
    }

    /**
     * Public form of part(name): returns null when the bone is not in the resolved map.
     */
    public final ModelPart animatedPart(String name) {
        return this.part(name);
    }
}
