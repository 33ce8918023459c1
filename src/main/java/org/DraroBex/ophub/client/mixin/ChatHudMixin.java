/*
 * Every class_2561 message given to class_338.method_1812 or method_44811 is passed through
 * NameSymbolUtil.styleOwnNameInChat, and both methods then work with the result.
 */
package org.DraroBex.ophub.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_338;

import org.DraroBex.ophub.client.NameTag.NameSymbolUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_338.class)
public abstract class ChatHudMixin {

    /**
     * The argument is replaced at HEAD, before the method body reads it; require = 0 means that if
     * no target is found, the injector is skipped instead of stopping the game.
     */
    @ModifyVariable(
            method = "method_1812",
            at = @At("HEAD"),
            argsOnly = true,
            require = 0
    )
    private class_2561 opdash$styleOwnPrefixInSimpleChat(class_2561 message) {
        return NameSymbolUtil.styleOwnNameInChat(message);
    }

    /**
     * This is the same rewrite for the second entry point, so both chat paths treat the message
     * alike.
     */
    @ModifyVariable(
            method = "method_44811",
            at = @At("HEAD"),
            argsOnly = true,
            require = 0
    )
    private class_2561 opdash$styleOwnPrefixInSignedChat(class_2561 message) {
        return NameSymbolUtil.styleOwnNameInChat(message);
    }
}
