package de.zalvilio.client.effect;

import de.zalvilio.net.VoidTotemEffectPacket;
import de.zalvilio.util.ModParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;

/**
 * Shows a void totem's activation on the client, as the game shows a totem of undying: the void
 * totem particles around the saved entity, the totem sound, and the floating item for the local
 * player.
 */
public final class VoidTotemClientEffects {

    private VoidTotemClientEffects() {}

    /**
     * An entity id this client does not know is ignored.
     */
    public static void play(VoidTotemEffectPacket payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        Entity entity = mc.level.getEntity(payload.entityId());
        if (entity == null) return;

        mc.particleEngine.createTrackingEmitter(entity, ModParticles.VOID_TOTEM, 30);
        mc.level.playLocalSound(entity.getX(), entity.getY(), entity.getZ(), SoundEvents.TOTEM_USE,
                entity.getSoundSource(), 1.0F, 1.0F, false);
        if (entity == mc.player) {
            mc.gameRenderer.displayItemActivation(payload.itemStack());
        }
    }
}
