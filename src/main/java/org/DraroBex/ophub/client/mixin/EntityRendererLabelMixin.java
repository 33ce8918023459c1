/*
 * class_897.method_3921 is made to return true for the local player's own class_1657, but only
 * when the prefix applies and method_31044().method_31034() on client.field_1690 returns false. In
 * every other case the original method decides.
 */
package org.DraroBex.ophub.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_897;

import org.DraroBex.ophub.client.NameTag.NameSymbolUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public abstract class EntityRendererLabelMixin {

    /**
     * The hook runs at HEAD and is cancellable: setting a return value skips the original body,
     * while returning early leaves the original body to decide.
     */
    @Inject(method = "method_3921", at = @At("HEAD"), cancellable = true)
    private void opdash$showOwnLabelInThirdPerson(
            class_1297 entity,
            double squaredDistanceToCamera,
            CallbackInfoReturnable<Boolean> cir
    ) {
        if (!(entity instanceof class_1657 player)) {
            return;
        }

        if (!NameSymbolUtil.shouldShowPrefixForPlayer(player)) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return;
        }

        // Players are matched by method_5667 equality against client.field_1724, so only that one
        // player is affected, even if others pass the prefix check.
        if (!player.method_5667().equals(client.field_1724.method_5667())) {
            return;
        }

        // A true result here hands the decision back to the original method.
        if (client.field_1690.method_31044().method_31034()) {
            return;
        }

        cir.setReturnValue(true);
    }
}
