/*
 * Around class_976.method_17159, this pushes a class_4587 matrix at HEAD, applies the head offset
 * and scale from OphubClient, and pops the matrix at RETURN. A push happens only for class_10055
 * states that have field_55315 or a non-empty field_53467 while headTransformEnabled is set.
 * Unless headScaleAllPlayers is set, it also requires field_53528 to equal the local player's
 * method_5628.
 */
package org.DraroBex.ophub.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10042;
import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_976;

import org.DraroBex.ophub.client.OphubClient;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_976.class)
public class HeadFeatureRendererMixin {

    /**
     * This flag is set only after a push and cleared on the matching pop, so the RETURN injector
     * never pops a matrix this mixin did not push.
     */
    @Unique
    private boolean opdash$didTransform = false;

    @Inject(method = "method_17159", at = @At("HEAD"))
    private void onRender(class_4587 matrixStack, class_11659 queue, int light, class_10042 state, float tickDelta, float limbAngle, CallbackInfo ci) {
        if (state == null) return;

        if (!(state instanceof class_10055 playerState)) return;
        
        boolean hasHeadItem = state.field_55315 != null || (state.field_53467 != null && !state.field_53467.method_65606());
        if (!hasHeadItem) return;
        
        if (!OphubClient.headTransformEnabled) return;
        
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;
        if (!OphubClient.headScaleAllPlayers && playerState.field_53528 != client.field_1724.method_5628()) return;

        // Every early return above comes before both the push and the flag, so skipped calls leave
        // the stack and the flag unchanged.
        matrixStack.method_22903();
        opdash$didTransform = true;
        // X and Y are negated but Z is not; for example, a headOffsetX of 0.1 translates by -0.1
        // on X.
        float offsetX = -OphubClient.headOffsetX;
        float offsetY = -OphubClient.headOffsetY;
        float offsetZ = OphubClient.headOffsetZ;

        // Zero offsets and a scale of exactly 1.0 skip the matrix calls, because translating by 0
        // or scaling by 1 changes nothing.
        if (offsetX != 0 || offsetY != 0 || offsetZ != 0) {
            matrixStack.method_46416(offsetX, offsetY, offsetZ);
        }

        float scale = OphubClient.headScale;
        if (scale != 1.0f) {
            matrixStack.method_22905(scale, scale, scale);
        }
    }

    @Inject(method = "method_17159", at = @At("RETURN"))
    private void onRenderReturn(class_4587 matrixStack, class_11659 queue, int light, class_10042 state, float tickDelta, float limbAngle, CallbackInfo ci) {
        // Clearing the flag before popping ties each pop to exactly one earlier push.
        if (opdash$didTransform) {
            opdash$didTransform = false;
            matrixStack.method_22909();
        }
    }
}
