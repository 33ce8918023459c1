package org.DraroBex.ophub.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7743;
import net.minecraft.class_8242;
import net.minecraft.class_837;

import org.DraroBex.ophub.client.Shop.MarketSignPriceResolver;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Environment(EnvType.CLIENT)
@Mixin(class_837.class)
public class SignBlockEntityRendererMixin {

    @Redirect(
            method = "renderText",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_8242;method_49859(IZ)Lnet/minecraft/class_2561;"),
            require = 0
    )
    private class_2561 ophub$replaceMarketLineRenderText(class_8242 signText, int line, boolean filtered) {
        return replaceMarketLine(signText, line, filtered);
    }

    @Redirect(
            method = "render",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_8242;method_49859(IZ)Lnet/minecraft/class_2561;"),
            require = 0
    )
    private class_2561 ophub$replaceMarketLineRender(class_8242 signText, int line, boolean filtered) {
        return replaceMarketLine(signText, line, filtered);
    }

    private class_2561 replaceMarketLine(class_8242 signText, int line, boolean filtered) {
        // The real method_49859 is called first, so the unchanged text is available for every
        // early return and as the fallback.
        class_2561 original = signText.method_49859(line, filtered);
        if (line != 2) {
            return original;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof class_7743) {
            return original;
        }

        class_2561 replacement = MarketSignPriceResolver.resolvePriceLine(
                new class_2561[]{
                        signText.method_49859(0, filtered),
                        signText.method_49859(1, filtered),
                        original,
                        signText.method_49859(3, filtered)
                },
                line
        );
        // A null from the resolver means the original text is drawn.
        return replacement != null ? replacement : original;
    }
}
