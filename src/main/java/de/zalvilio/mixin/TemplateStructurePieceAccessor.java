/*
 * Read accessor for TemplateStructurePiece's templateName string field.
 */
package de.zalvilio.mixin;

import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(TemplateStructurePiece.class)
public interface TemplateStructurePieceAccessor {

    @Accessor("templateName")
    String deadline$getTemplateName();

}
