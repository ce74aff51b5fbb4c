// Stand-in loader: Mixin's audit trail, recording each mixin applied to its target class.
package net.fabricmc.loader.standin;

import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.service.IMixinAuditTrail;

public final class AppliedMixins implements IMixinAuditTrail {

    public record Applied(String mixin, String target) {
    }

    private final List<Applied> applied = new ArrayList<>();

    @Override
    public synchronized void onApply(String className, String mixinName) {
        applied.add(new Applied(mixinName, className));
    }

    @Override
    public void onPostProcess(String className) {
    }

    @Override
    public void onGenerate(String className, String generatorName) {
    }

    /**
     * Forgets the mixins of a target whose transformation failed: the class loads without them.
     */
    synchronized void discard(String target) {
        applied.removeIf(entry -> entry.target().equals(target));
    }

    public synchronized List<Applied> applied() {
        return List.copyOf(applied);
    }
}
