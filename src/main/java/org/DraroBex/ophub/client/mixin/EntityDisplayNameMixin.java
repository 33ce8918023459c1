/*
 * The result of class_1297.method_5476 goes through NameSymbolUtil.prependIfMissing when the
 * entity is a class_1657 that NameSymbolUtil.shouldShowPrefixForPlayer accepts. For any other
 * entity, the result comes back unchanged.
 */
package org.DraroBex.ophub.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.DraroBex.ophub.client.NameTag.NameSymbolUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public abstract class EntityDisplayNameMixin {

    @Inject(
            method = "method_5476",
            at = @At("RETURN"),
            cancellable = true
    )
    private void opdash$forceNametagSymbol(CallbackInfoReturnable<class_2561> cir) {
        // The mixin applies to every class_1297, so any instance that is not a class_1657 leaves
        // here untouched.
        if (!((Object) this instanceof class_1657 player)) {
            return;
        }

        if (!NameSymbolUtil.shouldShowPrefixForPlayer(player)) {
            return;
        }

        // At RETURN, this is the value the target already computed; it is passed on rather than
        // rebuilt.
        class_2561 original = cir.getReturnValue();
        cir.setReturnValue(NameSymbolUtil.prependIfMissing(original));
    }
}
