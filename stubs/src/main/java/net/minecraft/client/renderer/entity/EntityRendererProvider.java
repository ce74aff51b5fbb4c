// Stand-in for Minecraft's EntityRendererProvider: builds a renderer from the shared context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    /** What every renderer is built with: the baked model layers and the item and block model resolvers. */
    class Context {
        /**
         * Minecraft's context also carries the render dispatcher, resource manager, font and
         * equipment assets; this one holds only these three.
         */
        private final EntityModelSet modelSet;
        private final ItemModelResolver itemModelResolver;
        private final BlockModelResolver blockModelResolver;

        public Context(EntityModelSet modelSet, ItemModelResolver itemModelResolver, BlockModelResolver blockModelResolver) {
            this.modelSet = modelSet;
            this.itemModelResolver = itemModelResolver;
            this.blockModelResolver = blockModelResolver;
        }

        public ModelPart bakeLayer(ModelLayerLocation location) {
            return modelSet.bakeLayer(location);
        }

        public EntityModelSet getModelSet() {
            return modelSet;
        }

        public ItemModelResolver getItemModelResolver() {
            return itemModelResolver;
        }

        public BlockModelResolver getBlockModelResolver() {
            return blockModelResolver;
        }
    }
}
