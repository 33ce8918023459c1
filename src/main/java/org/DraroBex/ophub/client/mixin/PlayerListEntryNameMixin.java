/*
 * After class_640.method_2971 returns, the name symbol is prepended to its class_2561 result
 * through NameSymbolUtil.prependIfMissing, when NameSymbolUtil.shouldShowPrefixForProfile accepts
 * this entry's GameProfile.
 */
package org.DraroBex.ophub.client.mixin;

import com.mojang.authlib.GameProfile;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_640;

import org.DraroBex.ophub.client.NameTag.NameSymbolUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_640.class)
public abstract class PlayerListEntryNameMixin {

    /**
     * This shadows the target's own method_2966, which fetches the GameProfile checked below.
     */
    @Shadow
    public abstract GameProfile method_2966();

    @Inject(
            method = "method_2971",
            at = @At("RETURN"),
            cancellable = true
    )
    private void opdash$entryFallbackSymbol(CallbackInfoReturnable<class_2561> cir) {
        if (!NameSymbolUtil.shouldShowPrefixForProfile(method_2966())) {
            return;
        }

        class_2561 original = cir.getReturnValue();
        // A null result is returned as is instead of being passed to prependIfMissing.
        if (original == null) {
            return;
        }

        cir.setReturnValue(NameSymbolUtil.prependIfMissing(original));
    }
}
