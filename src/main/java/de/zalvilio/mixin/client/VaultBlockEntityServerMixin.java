package de.zalvilio.mixin.client;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1935;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_9203;
import net.minecraft.class_9205;
import net.minecraft.class_9206;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Although it sits in the client package, this targets class_9199$class_9201.
 */
@Mixin(targets = "net/minecraft/class_9199$class_9201")
@Environment(EnvType.CLIENT)
public abstract class VaultBlockEntityServerMixin {
    /**
     * Cancels method_56753. The display item becomes one of two fixed items, picked uniformly on
     * each call, regardless of config or loot.
     */
    @Inject(method = "method_56753", at = @At("HEAD"), cancellable = true)
    private static void deadline$disableCycleDisplayItem(class_3218 level, class_9206 state,
                                                         class_9203 config, class_9205 sharedData,
                                                         class_2338 pos, CallbackInfo ci) {
        // Items() builds a new two-element list on every call. idx stays in range because both
        // calls return lists of the same size.
        int idx = ThreadLocalRandom.current().nextInt(Items().size());
        sharedData.method_56790(new class_1799((class_1935) Items().get(idx)));
        ci.cancel();
    }

    private static List<class_1792> Items() {
        return List.of(class_1802.field_17534, class_1802.field_8705);
    }

    @Inject(method = "method_56755", at = @At("HEAD"), cancellable = true)
    private static void deadline$disableRandomDisplayItem(class_3218 level,
                                                          class_2338 pos,
                                                          class_5321<class_52> lootTableKey,
                                                          CallbackInfoReturnable<class_1799> cir) {
        // method_56755 always returns class_1799.field_8037 without running its own body.
        cir.setReturnValue(class_1799.field_8037);
    }
}
