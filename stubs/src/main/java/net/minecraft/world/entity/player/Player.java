// Stand-in for Minecraft's Player: only what the mod uses.
package net.minecraft.world.entity.player;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }
}
