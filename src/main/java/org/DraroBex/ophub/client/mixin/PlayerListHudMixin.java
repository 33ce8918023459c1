/*
 * This uses the same profile check as the class_640 hook, but applies it where class_355 produces
 * the text for a given entry.
 */
package org.DraroBex.ophub.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.DraroBex.ophub.client.NameTag.NameSymbolUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Prepends the name symbol to tab-list names returned by
 * PlayerListHud#getPlayerName(PlayerListEntry) when it is enabled for the profile.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public abstract class PlayerListHudMixin {

    /**
     * The profile comes from the entry argument, so each row is judged by its own player.
     */
    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true)
    private void opdash$forceTabSymbol(class_640 entry, CallbackInfoReturnable<class_2561> cir) {
        if (!NameSymbolUtil.shouldShowPrefixForProfile(entry.method_2966())) {
            return;
        }

        // At RETURN, base is the value the target computed; when the check passes, this is what
        // gets rewritten.
        class_2561 base = cir.getReturnValue();
        cir.setReturnValue(NameSymbolUtil.prependIfMissing(base));
    }
}
