/*
 * Decorates each tab-list name after the original name method returns. The returned text is
 * copied; eliminated members get fixed formatting, and two hard-coded player names get a symbol
 * prefix. Entries with a null name or with no ClientManager member keep the original text.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.main.ClientManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_5250;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public abstract class PlayerTabOverlayNameMixin {

    private static final boolean STYLE_ELIMINATED = true;

    @Inject(method = "method_1918",
            at = @At("RETURN"), cancellable = true)
    private void deadline$decorateName(class_640 info, CallbackInfoReturnable<class_2561> cir) {
        var base = cir.getReturnValue();
        if (base == null) return;

        var m = ClientManager.member(info.method_2966().id());
        if (m == null) return;

        class_5250 out = base.method_27661();

        var color = out.method_10866().method_10973();

        final String plain = out.getString();

        if (m.eliminated()) out = out.method_27695(class_124.field_1063, class_124.field_1056);
        // The styled name becomes a sibling appended to a new prefix component, and that prefix
        // component is what gets returned.
        if(info.method_2966().name().equals("Brackenfold") || info.method_2966().name().equals("Quillmere")) out = class_2561.method_43470("\u2666 ").method_27692(class_124.field_1065).method_10852(out);

        if (m.mvp()) {

        }

        // Replacing the return value is only allowed because the injection is declared
        // cancellable.
        cir.setReturnValue(out);
    }
}
