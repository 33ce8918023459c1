package org.DraroBex.ophub.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7743;
import net.minecraft.class_8242;

import org.DraroBex.ophub.client.Shop.MarketSignPriceResolver;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_8242.class)
public class SignTextMixin {

    @Shadow
    private class_2561[] field_43301;

    @Shadow
    private class_2561[] field_43302;

    @Inject(method = "method_49859", at = @At("HEAD"), cancellable = true)
    private void ophub$replaceMarketLine(int line, boolean filtered, CallbackInfoReturnable<class_2561> cir) {
        if (line != 2) {
            return;
        }

        // A null class_310 instance does not stop the replacement here; only a class_7743 screen
        // does.
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1755 instanceof class_7743) {
            return;
        }

        class_2561[] source = filtered ? field_43302 : field_43301;
        // With line fixed at 2, an array of fewer than three entries returns here instead of
        // throwing ArrayIndexOutOfBoundsException.
        if (source == null || line < 0 || line >= source.length) {
            return;
        }

        class_2561 original = source[line];
        if (original == null) {
            return;
        }

        class_2561 replacement = MarketSignPriceResolver.resolvePriceLine(source, line);
        // A null result lets the original method run and return the stored line.
        if (replacement != null) {
            cir.setReturnValue(replacement);
        }
    }
}
