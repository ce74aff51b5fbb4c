// Stand-in loader: the Mixin service, giving Mixin the system class loader's classes and the phase switch.
package net.fabricmc.loader.standin;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public final class StandinMixinService extends MixinServiceAbstract {

    static final String NAME = "Stand-in loader";

    private final StandinClassProvider classProvider = new StandinClassProvider();
    private final StandinBytecodeProvider bytecodeProvider = new StandinBytecodeProvider();
    private final AppliedMixins auditTrail = new AppliedMixins();
    private IConsumer<Phase> phaseConsumer;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public IClassProvider getClassProvider() {
        return classProvider;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return bytecodeProvider;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public AppliedMixins getAuditTrail() {
        return auditTrail;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        // No platform agents here, where Fabric's Knot service names Mixin's default agent.
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(NAME);
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        // Resources come straight from the system class loader, where Fabric's service asks its
        // launcher.
        return ClassLoader.getSystemResourceAsStream(name);
    }

    /**
     * Mixin hands over its phase switch here when its environment starts. Deprecated in Mixin, but its only
     * public way to the switch.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void wire(Phase phase, IConsumer<Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        this.phaseConsumer = phaseConsumer;
    }

    void gotoPhase(Phase phase) {
        phaseConsumer.accept(phase);
    }

    /**
     * Creates the transformer from the factory that Mixin offered this service while it bootstrapped.
     */
    IMixinTransformer createTransformer() {
        return getInternal(IMixinTransformerFactory.class).createTransformer();
    }
}
