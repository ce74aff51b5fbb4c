/*
 * Binds each particle type from ModParticles to the client factory that builds its particles,
 * through Fabric's ParticleProviderRegistry. Each registration supplies a function from the type's
 * sprite set to a factory. Several types share one particle class and differ only in the arguments
 * their factory is given. initialize has to run on the client before these types are spawned
 * there.
 */
package de.zalvilio.particle;

import de.zalvilio.util.ModParticles;

import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;

public final class ModParticlesClient {

    private ModParticlesClient() {}

    public static void initialize() {
        ParticleProviderRegistry registry = ParticleProviderRegistry.getInstance();

        registry.register(ModParticles.VOID_TOTEM, VoidTotemParticle.Factory::new);
        registry.register(ModParticles.GLOWING_SPHERE, GlowingSphereParticle.Factory::new);
        registry.register(ModParticles.PORTAL_SPHERE, PortalSphereParticle.Factory::new);
        registry.register(ModParticles.INFUSION, InfusionParticle.Factory::new);
        registry.register(ModParticles.SULPHUR_PARTICLE, SulphurParticle.Factory::new);
        registry.register(ModParticles.GEYSER_PARTICLE, GeyserParticle.Factory::new);
        registry.register(ModParticles.SNOWFLAKE, SnowflakeParticle.Factory::new);
        // Reuses the glowing sphere factory class. The provider still receives this type's own
        // sprite set.
        registry.register(ModParticles.AMBER_SPHERE, GlowingSphereParticle.Factory::new);
        registry.register(ModParticles.BLACK_SPORE, BlackSporeParticle.Factory::new);
        // Shares the black spore factory class with BLACK_SPORE, fed with this type's sprites.
        registry.register(ModParticles.INFECTION, BlackSporeParticle.Factory::new);
        registry.register(ModParticles.TENANEA_PETAL, TenaneaPetalParticle.Factory::new);
        registry.register(ModParticles.WARPED_SPORE, WarpedSporeParticle.Factory::new);
        // Uses the default spore life of 150 to 300 ticks.
        registry.register(ModParticles.JUNGLE_SPORE, WarpedSporeParticle.Factory::new);
        // Same spore behaviour with a shorter life of 35 to 70 ticks.
        registry.register(ModParticles.UMBRELLA_SLIME_SPORE, spriteProvider -> new WarpedSporeParticle.Factory(spriteProvider, 35, 70));
        registry.register(ModParticles.FIREFLY, FireflyParticle.Factory::new);
        registry.register(ModParticles.SMARAGDANT, SmaragdantParticle.Factory::new);
        // Tinted factories: dust is grey at 0.7 on each channel, and sand uses 0.86, 0.83 and
        // 0.63. The bubble and soul fire types below use the untinted white constructor.
        registry.register(ModParticles.ENDERMAN_DUST, provider -> new EndermanOverhaulParticle.Factory(provider, 0.7f, 0.7f, 0.7f));
        registry.register(ModParticles.ENDERMAN_SAND, provider -> new EndermanOverhaulParticle.Factory(provider, 0.86f, 0.83f, 0.63f));
        registry.register(ModParticles.ENDERMAN_BUBBLE, EndermanOverhaulParticle.Factory::new);
        registry.register(ModParticles.ENDERMAN_SOUL_FIRE, EndermanOverhaulParticle.Factory::new);
    }

}
