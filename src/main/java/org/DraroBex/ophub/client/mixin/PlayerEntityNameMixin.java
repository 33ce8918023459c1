package org.DraroBex.ophub.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.DraroBex.ophub.client.NameTag.NameSymbolUtil;
import org.DraroBex.ophub.client.OphubClient;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1657.class)
public abstract class PlayerEntityNameMixin {

    /**
     * PlayerEntity#getDisplayName() — prepends the ✪ symbol to the own name when the shop
     * name prefix is owned and equipped.
     */
    @Inject(
            method = "method_5476",
            at = @At("RETURN"),
            cancellable = true
    )
    private void opdash$addShopSymbol(CallbackInfoReturnable<class_2561> cir) {
        // Until the config is loaded, names pass through unchanged.
        if (OphubClient.config == null) return;

        // Both conditions must hold: owning the prefix without equipping it shows nothing. Only
        // the own player's name carries it, as in the tab list and chat.
        if (NameSymbolUtil.shouldShowPrefixForPlayer((class_1657) (Object) this)) {
            cir.setReturnValue(NameSymbolUtil.prependIfMissing(cir.getReturnValue()));
        }
    }
}
