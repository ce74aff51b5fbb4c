// Stand-in for Minecraft's TintedParticleLeavesBlock: leaves whose falling particles are tinted; the chance is kept.
package net.minecraft.world.level.block;

@SuppressWarnings("unused")
public class TintedParticleLeavesBlock extends LeavesBlock {
    private final float leafParticleChance;

    public TintedParticleLeavesBlock(float leafParticleChance, Properties properties) {
        super(properties);
        this.leafParticleChance = leafParticleChance;
    }

    public float leafParticleChance() {
        return leafParticleChance;
    }
}
