/*
 * Swaps the two flame sprites used for burning entities with the soul-fire sprites when the entity
 * stands in the ModBiomes soul sand valley. Two ModifyVariable handlers run at the start of
 * prepare: one replaces the first TextureAtlasSprite argument, the other replaces the second. Both
 * use the same biome check on the render state's position. Both fetch the replacement from the
 * same atlas as the sprite they replace. With no client level loaded, the original sprites pass
 * through unchanged.
 */
package de.zalvilio.mixin.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import de.zalvilio.util.ModBiomes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.feature.FlameFeatureRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(FlameFeatureRenderer.class)
public abstract class FlameFeatureRendererSoulFireMixin {
    private static final Identifier SOUL_FIRE_0_TEXTURE = Identifier.withDefaultNamespace("block/soul_fire_0");
    private static final Identifier SOUL_FIRE_1_TEXTURE = Identifier.withDefaultNamespace("block/soul_fire_1");

    /**
     * ordinal = 0 selects the first TextureAtlasSprite parameter of prepare. The trailing
     * parameters mirror the target's full argument list, which gives access to the Submit.
     */
    @ModifyVariable(method = "prepare", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private TextureAtlasSprite deadline$swapOuterFire0(TextureAtlasSprite fire0,
                                                       FlameFeatureRenderer.Submit submit,
                                                       VertexConsumer consumer,
                                                       TextureAtlasSprite originalFire0,
                                                       TextureAtlasSprite originalFire1) {
        if (!deadline$useSoulFireSprites(submit.entityRenderState())) {
            return fire0;
        }
        return deadline$resolveVariant(fire0, SOUL_FIRE_0_TEXTURE);
    }

    /**
     * ordinal = 1 selects the second sprite parameter, so each flame layer is swapped
     * independently but by the same rule.
     */
    @ModifyVariable(method = "prepare", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private TextureAtlasSprite deadline$swapOuterFire1(TextureAtlasSprite fire1,
                                                       FlameFeatureRenderer.Submit submit,
                                                       VertexConsumer consumer,
                                                       TextureAtlasSprite originalFire0,
                                                       TextureAtlasSprite originalFire1) {
        if (!deadline$useSoulFireSprites(submit.entityRenderState())) {
            return fire1;
        }
        return deadline$resolveVariant(fire1, SOUL_FIRE_1_TEXTURE);
    }

    /**
     * Checks the biome at the block containing the render state's position; BlockPos.containing
     * floors coordinates, so x = -0.5 maps to block -1.
     */
    @Unique
    private static boolean deadline$useSoulFireSprites(EntityRenderState state) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null) {
            return false;
        }

        Level minecraftLevel = level;
        return minecraftLevel.getBiome(BlockPos.containing(state.x, state.y, state.z)).is(ModBiomes.SOUL_SAND_VALLEY);
    }

    @Unique
    private static TextureAtlasSprite deadline$resolveVariant(TextureAtlasSprite original, Identifier texture) {
        // Keeps the original sprite's atlas location and changes only the texture id, so the
        // lookup stays in the atlas the renderer already draws from.
        return Minecraft.getInstance().getAtlasManager().get(new SpriteId(original.atlasLocation(), texture));
    }
}
