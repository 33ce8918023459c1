package org.DraroBex.ophub.client.NameTag;

import com.mojang.authlib.GameProfile;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

import org.DraroBex.ophub.client.Config.ConfigManager;
import org.DraroBex.ophub.client.OphubClient;

@Environment(EnvType.CLIENT)
public final class NameSymbolUtil {
    public static final String SYMBOL = "✪";

    private NameSymbolUtil() {
    }

    /**
     * The symbol, then the name with its colour running from the style's first colour to its second.
     * Unknown styles are drawn as rainbow, like the shop screens read them.
     */
    public static class_2561 createPreviewLabelForStyle(String name, String style) {
        int[] colors = switch (style == null ? "" : style) {
            case "pinkwhite" -> new int[]{0xFF77C8, 0xFFFFFF};
            case "purplered" -> new int[]{0xAA00FF, 0xFF3333};
            case "bluewhite" -> new int[]{0x3F7FFF, 0xFFFFFF};
            case "roseviolet" -> new int[]{0xFF4F8F, 0x8F3FFF};
            default -> new int[]{0x7FFF00, 0xFFAA00};
        };
        // The symbol is bold; the name's characters are siblings of an unstyled root, so they are not.
        class_5250 label = class_2561.method_43470("").method_10852(class_2561.method_43470(SYMBOL + " ").method_54663(colors[0]).method_27692(class_124.field_1067));
        for (int i = 0; i < name.length(); i++) {
            // One colour per character, evenly spaced; a single character takes the first colour.
            float t = name.length() > 1 ? i / (float) (name.length() - 1) : 0.0f;
            label.method_10852(class_2561.method_43470(String.valueOf(name.charAt(i))).method_54663(lerp(colors[0], colors[1], t)));
        }
        return label;
    }

    public static boolean shouldShowPrefixForPlayer(class_1657 player) {
        return player != null && isOwnPrefixActive() && player.method_5667().equals(class_310.method_1551().field_1724.method_5667());
    }

    public static boolean shouldShowPrefixForProfile(GameProfile profile) {
        return profile != null && isOwnPrefixActive() && profile.id().equals(class_310.method_1551().field_1724.method_5667());
    }

    /**
     * A text that already starts with the symbol is returned as is; otherwise its string is drawn with the symbol in
     * the equipped style.
     */
    public static class_2561 prependIfMissing(class_2561 text) {
        if (text == null || text.getString().startsWith(SYMBOL)) {
            return text;
        }
        return createPreviewLabelForStyle(text.getString(), OphubClient.config.getShopNamePrefixStyle());
    }

    /**
     * The first occurrence of the own name in a chat message is drawn with the symbol in the equipped style; a
     * symbol already in front of it is replaced. Other messages come back unchanged.
     */
    public static class_2561 styleOwnNameInChat(class_2561 message) {
        if (message == null || !isOwnPrefixActive()) {
            return message;
        }
        String name = class_310.method_1551().field_1724.method_5477().getString();
        String text = message.getString();
        int at = text.indexOf(name);
        if (name.isEmpty() || at < 0) {
            return message;
        }
        String before = text.substring(0, at);
        if (before.endsWith(SYMBOL + " ")) {
            before = before.substring(0, before.length() - SYMBOL.length() - 1);
        }
        return class_2561.method_43470(before)
                .method_10852(createPreviewLabelForStyle(name, OphubClient.config.getShopNamePrefixStyle()))
                .method_10852(class_2561.method_43470(text.substring(at + name.length())));
    }

    private static boolean isOwnPrefixActive() {
        ConfigManager config = OphubClient.config;
        return config != null && config.isShopNamePrefixOwned() && config.isShopNamePrefixEquipped()
                && class_310.method_1551().field_1724 != null;
    }

    private static int lerp(int from, int to, float t) {
        int r = Math.round(((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
        int g = Math.round(((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
        int b = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return (r << 16) | (g << 8) | b;
    }
}
