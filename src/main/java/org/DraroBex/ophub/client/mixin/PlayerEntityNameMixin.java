package org.DraroBex.ophub.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.DraroBex.ophub.client.OphubClient;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1657.class)
public abstract class PlayerEntityNameMixin {

    /**
     * PlayerEntity#getDisplayName() — prepends the ✪ symbol when the shop name
     * prefix is owned and equipped.
     */
    @Inject(
            method = "method_5476",
            at = @At("RETURN"),
            cancellable = true
    )
    private void opdash$addShopSymbol(CallbackInfoReturnable<class_2561> cir) {
        // Until shardsConfig is loaded, names pass through unchanged.
        if (OphubClient.shardsConfig == null) return;

        // Both conditions must hold: owning the prefix without equipping it shows nothing.
        if (OphubClient.shardsConfig.isShopNamePrefixOwned() && OphubClient.shardsConfig.isShopNamePrefixEquipped()) {
            class_2561 original = cir.getReturnValue();
            class_5250 symbol = class_2561.method_43470("✪ ")
                    .method_27695(class_124.field_1075, class_124.field_1067);
            // No check for an existing symbol is made here, so the prefix is added on every
            // return.
            cir.setReturnValue(symbol.method_10852(original.method_27661()));
        }
    }
}
