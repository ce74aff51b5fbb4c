// Stand-in loader: the Java agent that reads the mods, bootstraps Mixin and applies mixins as classes load.
package net.fabricmc.loader.standin;

import java.lang.instrument.Instrumentation;
import java.util.ArrayList;
import java.util.List;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Agent {

    private static final List<Config> configs = new ArrayList<>();
    private static StandinMixinService service;
    private static IMixinTransformer transformer;

    private Agent() {
    }

    /**
     * Runs before the main class: no game or mod class is loaded yet, so every mixin target can still be
     * transformed.
     */
    public static void premain(String args, Instrumentation inst) {
        Loader loader = Loader.get();

        MixinBootstrap.init();
        // One JVM is both sides here: CLIENT makes Mixin apply a config's "client" list besides "mixins".
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (Mod mod : loader.mods()) {
            for (String config : mod.mixinConfigs()) {
                Mixins.addConfiguration(config);
            }
            // Mixin names a config's mod in its messages by this decoration.
            for (Config config : Mixins.getConfigs()) {
                if (!configs.contains(config)) {
                    config.getConfig().decorate(FabricUtil.KEY_MOD_ID, mod.getId());
                    configs.add(config);
                }
            }
        }

        service = (StandinMixinService) MixinService.getService();
        service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        transformer = service.createTransformer();
        MixinExtrasBootstrap.init();

        inst.addTransformer(new MixinClassTransformer(transformer, service.getAuditTrail()));
    }

    /**
     * Whether the agent ran in this JVM.
     */
    public static boolean isActive() {
        return transformer != null;
    }

    /**
     * The mixin configs given to Mixin, in fabric.mod.json order.
     */
    public static List<Config> configs() {
        return List.copyOf(configs);
    }

    /**
     * The mixins applied so far, each with its target class.
     */
    public static List<AppliedMixins.Applied> applied() {
        return service == null ? List.of() : service.getAuditTrail().applied();
    }

    /**
     * Loads every target class of the mixin configs that is not loaded yet, so their mixins are applied now.
     */
    public static void applyAll() {
        if (transformer != null) {
            transformer.audit(MixinEnvironment.getCurrentEnvironment());
        }
    }
}
