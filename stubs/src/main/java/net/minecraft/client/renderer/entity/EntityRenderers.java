// Stand-in for Minecraft's EntityRenderers: the renderer factory of each entity type, built on reload; of the vanilla
// types, the zombified piglin (whose curing shakes it) has its renderer.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    static {
        register(EntityType.ZOMBIFIED_PIGLIN, ZombifiedPiglinRenderer::new);
    }

    private EntityRenderers() {}

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Builds one renderer a registered type; a factory that fails names its type. */
    public static Map<EntityType<?>, EntityRenderer<?, ?>> createEntityRenderers(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();
        PROVIDERS.forEach((type, provider) -> {
            try {
                renderers.put(type, provider.create(context));
            } catch (Exception exception) {
                throw new IllegalStateException("Failed to create model for " + type, exception);
            }
        });
        return renderers;
    }
}
