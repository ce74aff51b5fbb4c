/*
 * Gives client-only code read and write access to three fields of class_746; Mixin applies this
 * interface to that class at runtime, so an instance of it can be cast here.
 */
package de.zalvilio.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public interface LocalPlayerAccessor {

    /**
     * Each getter and setter pair names the same field, so a value set through one is read back by
     * its partner.
     */
    @Accessor("field_3915")
    boolean deadline$getStartedUsingItem();

    @Accessor("field_3915")
    void deadline$setStartedUsingItem(boolean value);

    @Accessor("field_3945")
    class_1268 deadline$getUsingItemHand();

    @Accessor("field_3945")
    void deadline$setUsingItemHand(class_1268 value);

    @Accessor("field_3942")
    boolean deadline$getHandsBusy();

    @Accessor("field_3942")
    void deadline$setHandsBusy(boolean value);
}
