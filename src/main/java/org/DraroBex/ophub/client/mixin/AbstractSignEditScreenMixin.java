/*
 * Before class_7743.method_25432 runs, this hands the shadowed line array to
 * MarketSignPriceResolver.resolvePriceLineRaw and overwrites its third entry with the result,
 * leaving the array as it was when the resolver returns null.
 */
package org.DraroBex.ophub.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_7743;

import org.DraroBex.ophub.client.Shop.MarketSignPriceResolver;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_7743.class)
public abstract class AbstractSignEditScreenMixin {

    @Shadow @Final
    private String[] field_40425;

    @Inject(method = "method_25432", at = @At("HEAD"))
    private void ophub$rewriteMarketPriceBeforePacket(CallbackInfo ci) {
        String replacement = MarketSignPriceResolver.resolvePriceLineRaw(field_40425, 2);
        if (replacement != null) {
            // The write goes into the target's own array, so the rest of method_25432 reads the
            // replaced text.
            field_40425[2] = replacement;
        }
    }
}
