/*
 * Overrides how the tab list collects its entries. At the start of method_48213 it takes the
 * connection's listed entries, sorts them with DEADLINE_COMPARATOR and returns at most 80, so the
 * original body is skipped. The comparator chains tab order, spectator status, team name, MVP
 * flag, remaining hearts and name, and consults each key only when all earlier keys tie. Team and
 * member data are read from ClientManager on every single comparison.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.main.ClientManager;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public abstract class PlayerTabOverlaySortMixin {

    @Shadow private class_310 field_2155;

    private static final Comparator<class_640> DEADLINE_COMPARATOR =
            Comparator
                    // 1) Tab-Reihenfolge desc.
                    .comparingInt((class_640 p) -> -p.method_62154())
                    // 2) Spektator ans Ende
                    .thenComparingInt(p -> p.method_2958() == class_1934.field_9219 ? 1 : 0)

                    // 4) Team-Name asc. (case-insensitive)
                    .thenComparing((a, b) -> {
                        String ta = ClientManager.teamOf(a.method_2966().id());
                        String tb = ClientManager.teamOf(b.method_2966().id());
                        int c = ta.compareToIgnoreCase(tb);
                        return c;
                    })

                    // 5) MVP(s) innerhalb des Teams zuerst (true > false)
                    .thenComparing((a, b) -> {
                        var ma = ClientManager.member(a.method_2966().id());
                        var mb = ClientManager.member(b.method_2966().id());
                        // A player without a member record counts as non-MVP.
                        boolean mvpA = ma != null && ma.mvp();
                        boolean mvpB = mb != null && mb.mvp();
                        if (mvpA != mvpB) return mvpA ? -1 : 1; // true zuerst
                        return 0;
                    })

                    // 6) verbleibende Herzbehälter desc.
                    .thenComparing((a, b) -> {
                        var ma = ClientManager.member(a.method_2966().id());
                        var mb = ClientManager.member(b.method_2966().id());
                        // A missing member counts as 0 hearts. Example: two non-MVP teammates with
                        // 3 and 1 hearts sort as 3 first.
                        int ha = ma != null ? ma.remainingHearts() : 0;
                        int hb = mb != null ? mb.remainingHearts() : 0;
                        int c = Integer.compare(hb, ha); // höher zuerst
                        if (c != 0) return c;
                        return 0;
                    })

                    // 7) Tie-Breaker: Name asc. (case-insensitive)
                    .thenComparing((a, b) -> {
                        int c = a.method_2966().name().compareToIgnoreCase(b.method_2966().name());
                        return c;
                    });

    @Inject(method = "method_48213",
            at = @At("HEAD"), cancellable = true)
    private void deadline$sortTab(CallbackInfoReturnable<List<class_640>> cir) {
        // Until both the local player and its connection exist, no value is set, so the original
        // method runs unchanged.
        var conn = this.field_2155.field_1724 != null ? this.field_2155.field_1724.field_3944 : null;
        if (conn == null) return;

        var sorted = conn.method_45732()
                .stream()
                .sorted(DEADLINE_COMPARATOR)
                .limit(80)
                .toList();

        cir.setReturnValue(sorted);
    }
}
