/*
 * Computes a replacement price line for a four-line market sign. The Text-array overloads turn the
 * lines into plain strings and pass them to the String[] resolvePriceLineRaw. That method checks
 * for a BM or SM marker on line index 2 and parses the amount from index 1. It resolves the item
 * key from index 3, falling back to the first inventory slot when that line is "?". It then looks
 * up a unit price from OPDashAPI for the BUY or SELL side and scales it by the configured market
 * percent. Any failed step yields null.
 */
package org.DraroBex.ophub.client.Shop;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.DraroBex.ophub.client.Config.ConfigManager;
import org.DraroBex.ophub.client.OPDashHUD.OPDashAPI;
import org.DraroBex.ophub.client.OphubClient;

@Environment(EnvType.CLIENT)
public final class MarketSignPriceResolver {
    /**
     * Zero-based sign line indices; only a request for PRICE_LINE is ever resolved.
     */
    private static final int AMOUNT_LINE = 1;
    private static final int PRICE_LINE = 2;
    private static final int ITEM_LINE = 3;

    private MarketSignPriceResolver() {
    }

    /**
     * Wraps the raw result with class_2561.method_43470 and passes null through unchanged.
     */
    public static class_2561 resolvePriceLine(class_2561[] lines, int lineIndex) {
        String resolved = resolvePriceLineRaw(lines, lineIndex);
        if (resolved == null) {
            return null;
        }
        return class_2561.method_43470(resolved);
    }

    public static String resolvePriceLineRaw(String[] lines, int lineIndex) {
        // Anything other than the price line of a sign with at least four lines returns null, so
        // index 2 and the lines around it are always in range.
        if (lines == null || lineIndex != PRICE_LINE || lines.length < 4) {
            return null;
        }

        // The marker is matched by prefix after trimming and uppercasing, so "bm 5" or "SMx" also
        // count.
        String marker = safeLine(lines, PRICE_LINE).trim().toUpperCase(Locale.ROOT);
        boolean isBuy = marker.startsWith("BM");
        boolean isSell = marker.startsWith("SM");
        if (!isBuy && !isSell) {
            return null;
        }

        // parseNumber yields 0 for blank or unparseable text, so a missing amount ends here with
        // null.
        double amount = parseNumber(safeLine(lines, AMOUNT_LINE));
        if (amount <= 0.0D) {
            return null;
        }

        String itemKey = resolveItemKey(safeLine(lines, ITEM_LINE));
        if (itemKey == null) {
            return null;
        }

        String side = isBuy ? "BUY" : "SELL";
        // A non-positive price is treated as no known price.
        double basePrice = OPDashAPI.getMarketPrice(itemKey, side);
        if (basePrice <= 0.0D) {
            return null;
        }

        // Without a loaded config the percent stays 0, so the total is the plain base price times
        // the amount.
        double percent = 0.0D;
        ConfigManager config = OphubClient.config;
        if (config != null) {
            percent = config.getMarketPercent();
        }

        // Buy totals are lowered and sell totals raised by the percent. For example, base 2.5,
        // amount 64 and percent 10 on a BM sign gives 2.5 * 64 * 0.9 = 144, returned as "B
        // 144.00".
        double multiplier = isBuy ? (1.0D - percent / 100.0D) : (1.0D + percent / 100.0D);
        double total = basePrice * amount * multiplier;
        String prefix = isBuy ? "B " : "s ";
        return prefix + formatPlain(total);
    }

    /**
     * Null entries become empty strings so that indices and length match what the String[]
     * overload checks.
     */
    public static String resolvePriceLineRaw(class_2561[] lines, int lineIndex) {
        if (lines == null) {
            return null;
        }
        String[] plain = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            plain[i] = lines[i] == null ? "" : lines[i].getString();
        }
        return resolvePriceLineRaw(plain, lineIndex);
    }

    /**
     * Out-of-range and null lines read as "", so callers can trim and parse without null checks.
     */
    private static String safeLine(String[] lines, int index) {
        if (index < 0 || index >= lines.length || lines[index] == null) {
            return "";
        }
        return lines[index];
    }

    /**
     * Locale.ROOT always uses '.' as the decimal separator with two decimals, whatever the system
     * locale.
     */
    private static String formatPlain(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /**
     * A typed name takes precedence. "?" is the only input that reaches the inventory fallback,
     * because normalizeItemKey returns null for it.
     */
    private static String resolveItemKey(String input) {
        String normalized = normalizeItemKey(input);
        if (normalized != null) {
            return normalized;
        }

        if (input != null && "?".equals(input.trim())) {
            return resolveFirstInventoryItemKey();
        }

        return null;
    }

    /**
     * Reads slot 0 of the local player's inventory and returns null if there is no client, no
     * player, or the slot is empty. The "minecraft" namespace is dropped so the key has the same
     * form normalizeItemKey produces for typed names.
     */
    private static String resolveFirstInventoryItemKey() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return null;
        }

        class_1799 firstSlot = client.field_1724.method_31548().method_5438(0);
        if (firstSlot.method_7960()) {
            return null;
        }

        class_2960 id = class_7923.field_41178.method_10221(firstSlot.method_7909());
        if (id == null) {
            return null;
        }

        if ("minecraft".equals(id.method_12836())) {
            return id.method_12832();
        }
        return id.toString();
    }

    /**
     * Treats '.' as a thousands separator and ',' as a decimal comma, so "1.234,5" becomes
     * "1234.5", which is 1234.5. Every other character is dropped, including a minus sign, so "-3"
     * reads as 3. Input such as "1,2,3" leaves two dots and falls to the catch, giving 0.
     */
    private static double parseNumber(String input) {
        if (input == null || input.isEmpty()) {
            return 0.0D;
        }

        String normalized = input.replace(".", "");
        normalized = normalized.replace(",", ".");

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < normalized.length(); i++) {
            char c = normalized.charAt(i);
            if ((c >= '0' && c <= '9') || c == '.') {
                sb.append(c);
            }
        }

        try {
            return Double.parseDouble(sb.toString());
        } catch (NumberFormatException e) {
            return 0.0D;
        }
    }

    /**
     * Trims, lowercases, strips a leading "minecraft:" and turns spaces into underscores, so "
     * Diamond Sword " becomes "diamond_sword". Null, blank, "?" and a bare "minecraft:" all give
     * null.
     */
    public static String normalizeItemKey(String input) {
        if (input == null) {
            return null;
        }

        String key = input.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty() || "?".equals(key)) {
            return null;
        }

        if (key.startsWith("minecraft:")) {
            key = key.substring("minecraft:".length());
        }

        key = key.replace(' ', '_');
        return key.isEmpty() ? null : key;
    }
}
