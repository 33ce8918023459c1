/*
 * Builds a two-column control panel: one category button per Section on the left, and on the right
 * the options for the selected Section. method_25426 computes the board geometry from field_22789
 * and field_22790, adds the category buttons, then adds only the widgets of selectedSection. Most
 * handlers change state shared through OphubClient (hud, hotbarDurabilityOverlay, config,
 * headTransformEnabled) and then call method_25426 again, so every label is rebuilt from current
 * values. method_25394 repeats the same geometry to paint the panels, the section heading and the
 * read-only JOBS and RTP statistics, which it reads from the config on every frame. Private
 * helpers parse, preset or step the market percent and the payout history limit, then copy the
 * stored value back into the matching text field.
 */
package org.DraroBex.ophub.client.Shop;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.DraroBex.ophub.client.CommandsOverlay.CommandButtonScreen;
import org.DraroBex.ophub.client.Config.ConfigManager;
import org.DraroBex.ophub.client.HeadTransformer.HeadTransformerScreen;
import org.DraroBex.ophub.client.HotbarDurability.HotbarDurabilityOverlay;
import org.DraroBex.ophub.client.Lootbox.PrestigeBoxScreen;
import org.DraroBex.ophub.client.OPDashHUD.OPDashHUD;
import org.DraroBex.ophub.client.OPDashHUD.OPDashHUDConfig;
import org.DraroBex.ophub.client.OPDashHUD.OPDashMoveHudScreen;
import org.DraroBex.ophub.client.OphubClient;
import org.DraroBex.ophub.client.Shard.ShardCalculatorScreen;
import org.DraroBex.ophub.client.Update.ModrinthAutoUpdater;

@Environment(EnvType.CLIENT)
public class ActionWheelScreen extends class_437 {
    /**
     * Pattern of day.month.year with 24-hour time, used only for the last payout timestamp in
     * method_25394. A formatter built from a pattern is immutable, so one static instance serves
     * every frame.
     */
    private static final DateTimeFormatter PAYOUT_TIME_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    /**
     * Screen handed to method_1507 by method_25419. Sub-screens opened from here that take a
     * screen argument receive this instance, not parent.
     */
    private final class_437 parent;

    /**
     * title is shown on the category button, with a "> " prefix while selected, and as the right
     * panel heading. subtitle is drawn 14 px below that heading. Declaration order sets the
     * top-to-bottom order of the category buttons.
     */
    @Environment(EnvType.CLIENT)
    private enum Section {
        COMMANDS("Commands", "Befehls-Buttons verwalten"),
        HUD("Anzeige", "Anzeige einblenden, verschieben und Inhalte"),
        HOTBAR("Hotbar", "Haltbarkeit Overlay"),
        HEAD("Head", "Head Transformer Einstellungen"),
        MARKET("Markt", "Markt-Prozent für Schilder"),
        JOBS("Jobs", "Job-Payout Einstellungen"),
        /**
         * RTP adds no widgets in method_25426; everything it shows is painted in method_25394.
         */
        RTP("RTP", "Biome-RTP Tracking"),
        TOOLS("Tools", "Schneller Zugriff");

        private final String title;
        private final String subtitle;

        Section(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    /**
     * Starts at HUD, so each new instance of this screen opens on the HUD section. It is an
     * instance field, so rebuilding through method_25426 after a toggle keeps the same section
     * visible.
     */
    private Section selectedSection = Section.HUD;
    /**
     * Both text fields are non-null only while their own section is built. The preset and step
     * helpers check for null before writing into them.
     */
    private class_342 jobHistoryLimitField;
    private class_342 marketPercentField;

    public ActionWheelScreen(class_437 parent) {
        super(class_2561.method_43470("OPHub Kontrollzentrum"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        method_37067();
        // Cleared first so that a field from an earlier build, such as the market field after
        // switching to JOBS, is not kept and written into by a helper.
        jobHistoryLimitField = null;
        marketPercentField = null;

        // The board is capped at 760×396 and otherwise keeps 12 px total side margin and 36 px
        // total vertical margin, then is centred. For example, a 640×360 screen gives boardW
        // min(760, 616) = 616, boardX 12, boardH min(396, 324) = 324, boardY 18.
        int boardW = Math.min(760, field_22789 - 24);
        int boardH = Math.min(396, field_22790 - 36);
        int boardX = (field_22789 - boardW) / 2;
        int boardY = (field_22790 - boardH) / 2;

        // The left column is at most 188 wide but shrinks so that at least 220 px of the board
        // remain for the gaps and the right panel. With boardW 616, leftW is 188. With boardW 300
        // it drops to 80.
        int leftW = Math.min(188, boardW - 220);
        int leftX = boardX + 10;
        int leftY = boardY + 36;
        int leftH = boardH - 46;

        // The right panel runs from 12 px after the left column to 10 px before the board's right
        // edge. For example, boardX 12 and boardW 616 give leftX 22, rightX 222 and rightW 618 -
        // 222 = 396.
        int rightX = leftX + leftW + 12;
        int rightY = leftY;
        int rightW = (boardX + boardW - 10) - rightX;

        // Buttons start 30 px into the left panel, under the "Kategorien" heading that
        // method_25394 draws at leftY + 10. Each step is 22 + 10 = 32 px, so the eighth button
        // ends at leftY + 30 + 7·32 + 22 = leftY + 276. That just fits a leftH of 278 (boardH
        // 324).
        int catButtonX = leftX + 10;
        int catButtonY = leftY + 30;
        int catButtonW = leftW - 20;
        int catButtonH = 22;
        int catGap = 10;

        // Each lambda captures its own loop variable, so a click selects exactly that section and
        // rebuilds; the selected one is labelled with "> ".
        for (Section section : Section.values()) {
            boolean active = selectedSection == section;
            method_37063(class_4185.method_46430(class_2561.method_43470((active ? "> " : "") + section.title), b -> {
                selectedSection = section;
                method_25426();
            }).method_46434(catButtonX, catButtonY, catButtonW, catButtonH).method_46431());
            catButtonY += catButtonH + catGap;
        }

        // Options are inset 12 px and begin 36 px down, below the heading (+10) and subtitle (+24)
        // painted in method_25394. Two columns share optionW with a 10 px gap. For example, rightW
        // 396 gives optionW 372, optionHalfW 181 and a second column at optionX + 191.
        int optionX = rightX + 12;
        int optionY = rightY + 36;
        int optionW = rightW - 24;
        int optionHalfW = (optionW - 10) / 2;
        int rowGap = 10;

        // Opens CommandButtonScreen with the shared config; this section has no other widgets
        // besides the back button.
        if (selectedSection == Section.COMMANDS) {
            method_37063(class_4185.method_46430(class_2561.method_43470("Command Buttons"), b ->
                    field_22787.method_1507(new CommandButtonScreen(OphubClient.config))
            ).method_46434(optionX, optionY, optionW, 22).method_46431());
        }

        if (selectedSection == Section.HUD) {
            // hud and hudConfig are read once per build and captured by the lambdas. Handlers
            // therefore act on the objects present at build time until the next rebuild.
            OPDashHUD hud = OphubClient.hud;
            OPDashHUDConfig hudConfig = hud != null ? hud.getHudConfig() : null;

            // Label text reads "AN" or "AUS" from toggleText. This handler rebuilds even when hud
            // is null, whereas the content toggles below rebuild only when hudConfig exists.
            class_4185 hudToggle = method_37063(class_4185.method_46430(
                    class_2561.method_43470("Anzeige " + toggleText(hud != null && hud.isHudEnabled())),
                    b -> {
                        if (hud != null) {
                            hud.toggleHUD();
                        }
                        method_25426();
                    }
            ).method_46434(optionX, optionY, optionHalfW, 22).method_46431());

            class_4185 hudMove = method_37063(class_4185.method_46430(
                    class_2561.method_43470("Anzeige verschieben"),
                    b -> {
                        // No rebuild is needed here, because the move screen replaces this one.
                        if (hud != null) {
                            field_22787.method_1507(new OPDashMoveHudScreen(hud));
                        }
                    }
            ).method_46434(optionX + optionHalfW + 10, optionY, optionHalfW, 22).method_46431());
            // Each row advances 32 px: a 22 px button plus rowGap.
            optionY += 22 + rowGap;

            // Each content toggle follows the same pattern. It flips one flag through its getter
            // and setter pair, then rebuilds so the label shows the new state.
            class_4185 showShards = method_37063(class_4185.method_46430(
                    class_2561.method_43470("OPShards " + toggleText(hudConfig != null && hudConfig.isShowShards())),
                    b -> {
                        if (hudConfig != null) {
                            hudConfig.setShowShards(!hudConfig.isShowShards());
                            method_25426();
                        }
                    }
            ).method_46434(optionX, optionY, optionHalfW, 22).method_46431());

            class_4185 showGoal = method_37063(class_4185.method_46430(
                    class_2561.method_43470("Ziel " + toggleText(hudConfig != null && hudConfig.isShowGoal())),
                    b -> {
                        if (hudConfig != null) {
                            hudConfig.setShowGoal(!hudConfig.isShowGoal());
                            method_25426();
                        }
                    }
            ).method_46434(optionX + optionHalfW + 10, optionY, optionHalfW, 22).method_46431());
            optionY += 22 + rowGap;

            class_4185 showBuy = method_37063(class_4185.method_46430(
                    class_2561.method_43470("Buy " + toggleText(hudConfig != null && hudConfig.isShowBuy())),
                    b -> {
                        if (hudConfig != null) {
                            hudConfig.setShowBuy(!hudConfig.isShowBuy());
                            method_25426();
                        }
                    }
            ).method_46434(optionX, optionY, optionHalfW, 22).method_46431());

            class_4185 showSell = method_37063(class_4185.method_46430(
                    class_2561.method_43470("Sell " + toggleText(hudConfig != null && hudConfig.isShowSell())),
                    b -> {
                        if (hudConfig != null) {
                            hudConfig.setShowSell(!hudConfig.isShowSell());
                            method_25426();
                        }
                    }
            ).method_46434(optionX + optionHalfW + 10, optionY, optionHalfW, 22).method_46431());
            optionY += 22 + rowGap;

            class_4185 showJobAvg = method_37063(class_4185.method_46430(
                    class_2561.method_43470("⌀ Payout " + toggleText(hudConfig != null && hudConfig.isShowJobPayoutAvg())),
                    b -> {
                        if (hudConfig != null) {
                            hudConfig.setShowJobPayoutAvg(!hudConfig.isShowJobPayoutAvg());
                            method_25426();
                        }
                    }
            ).method_46434(optionX, optionY, optionHalfW, 22).method_46431());

            class_4185 showJobLast = method_37063(class_4185.method_46430(
                    class_2561.method_43470("Letzter Payout " + toggleText(hudConfig != null && hudConfig.isShowJobPayoutLast())),
                    b -> {
                        if (hudConfig != null) {
                            hudConfig.setShowJobPayoutLast(!hudConfig.isShowJobPayoutLast());
                            method_25426();
                        }
                    }
            ).method_46434(optionX + optionHalfW + 10, optionY, optionHalfW, 22).method_46431());
            optionY += 22 + rowGap;

            // The seventh toggle has no partner, so it spans the full width.
            class_4185 showJobBest = method_37063(class_4185.method_46430(
                    class_2561.method_43470("Bester Payout " + toggleText(hudConfig != null && hudConfig.isShowJobPayoutBest())),
                    b -> {
                        if (hudConfig != null) {
                            hudConfig.setShowJobPayoutBest(!hudConfig.isShowJobPayoutBest());
                            method_25426();
                        }
                    }
            ).method_46434(optionX, optionY, optionW, 22).method_46431());

            // Availability is applied after all buttons exist. hudToggle and hudMove need only
            // hud; the seven content toggles need both hud and its config.
            boolean hudReady = hud != null && hudConfig != null;
            hudToggle.field_22763 = hud != null;
            hudMove.field_22763 = hud != null;
            showShards.field_22763 = hudReady;
            showGoal.field_22763 = hudReady;
            showBuy.field_22763 = hudReady;
            showSell.field_22763 = hudReady;
            showJobAvg.field_22763 = hudReady;
            showJobLast.field_22763 = hudReady;
            showJobBest.field_22763 = hudReady;
        }

        if (selectedSection == Section.HOTBAR) {
            // Every handler in this section checks the captured overlay, so nothing happens when
            // OphubClient has none.
            HotbarDurabilityOverlay durabilityOverlay = OphubClient.hotbarDurabilityOverlay;

            class_4185 toggleDurability = method_37063(class_4185.method_46430(
                    class_2561.method_43470("Haltbarkeit " + toggleText(durabilityOverlay != null && durabilityOverlay.isEnabled())),
                    b -> {
                        if (durabilityOverlay != null) {
                            durabilityOverlay.toggle();
                            method_25426();
                        }
                    }
            ).method_46434(optionX, optionY, optionW, 22).method_46431());
            optionY += 22 + rowGap;

            class_4185 moveDurability = method_37063(class_4185.method_46430(
                    class_2561.method_43470("Haltbarkeit verschieben"),
                    b -> {
                        if (durabilityOverlay != null) {
                            durabilityOverlay.openMoveScreen();
                        }
                    }
            ).method_46434(optionX, optionY, optionW, 22).method_46431());
            optionY += 22 + rowGap;

            // Each press changes the text scale by 0.1, which is 10 percentage points in the label
            // below. Any range limit is left to the overlay.
            class_4185 durabilityMinus = method_37063(class_4185.method_46430(
                    class_2561.method_43470("Größe -"),
                    b -> {
                        if (durabilityOverlay != null) {
                            durabilityOverlay.adjustTextScale(-0.1f);
                            method_25426();
                        }
                    }
            ).method_46434(optionX, optionY, optionHalfW, 22).method_46431());

            // Read now for the info label; the rebuild after each press refreshes it. For example,
            // a scale of 1.2 shows "120%", and with no overlay the label shows 100%.
            float scalePercent = durabilityOverlay != null ? durabilityOverlay.getTextScale() * 100f : 100f;
            class_4185 durabilityPlus = method_37063(class_4185.method_46430(
                    class_2561.method_43470("Größe +"),
                    b -> {
                        if (durabilityOverlay != null) {
                            durabilityOverlay.adjustTextScale(0.1f);
                            method_25426();
                        }
                    }
            ).method_46434(optionX + optionHalfW + 10, optionY, optionHalfW, 22).method_46431());
            optionY += 22 + rowGap;

            // Display-only button showing the current scale
            class_4185 scaleInfo = method_37063(class_4185.method_46430(
                    class_2561.method_43470("Aktuelle Größe: " + Math.round(scalePercent) + "%"),
                    b -> {
                    }
            ).method_46434(optionX, optionY, optionW, 20).method_46431());
            // The info button has an empty handler, and field_22763 is set to false regardless of
            // overlay state.
            scaleInfo.field_22763 = false;

            // The four interactive buttons depend only on whether the overlay exists.
            boolean hasDurabilityOverlay = durabilityOverlay != null;
            toggleDurability.field_22763 = hasDurabilityOverlay;
            moveDurability.field_22763 = hasDurabilityOverlay;
            durabilityMinus.field_22763 = hasDurabilityOverlay;
            durabilityPlus.field_22763 = hasDurabilityOverlay;
        }

        if (selectedSection == Section.HEAD) {
            // The label reads the static flag directly, so it reflects changes made anywhere else
            // as soon as the screen is rebuilt.
            method_37063(class_4185.method_46430(class_2561.method_43470("Head Transform " + toggleText(OphubClient.headTransformEnabled)),
                    b -> {
                        // The static flag flips even without a config. It is only persisted when
                        // the config exists.
                        OphubClient.headTransformEnabled = !OphubClient.headTransformEnabled;
                        if (OphubClient.config != null) {
                            OphubClient.config.setHeadTransformEnabled(OphubClient.headTransformEnabled);
                        }
                        // Rebuilds even without a config, because the static flag changed either
                        // way.
                        method_25426();
                    }
            ).method_46434(optionX, optionY, optionW, 22).method_46431());
            optionY += 22 + rowGap;

            // HeadTransformerScreen receives this screen, not parent.
            method_37063(class_4185.method_46430(class_2561.method_43470("Head Transformer"), b ->
                    field_22787.method_1507(new HeadTransformerScreen(this))
            ).method_46434(optionX, optionY, optionW, 22).method_46431());
        }

        if (selectedSection == Section.MARKET) {
            ConfigManager config = OphubClient.config;
            // 10.0 is only the text shown when there is no config; nothing is written in that
            // case.
            double marketPercent = config != null ? config.getMarketPercent() : 10.0;

            // The field is 140 px narrower than the option area, leaving 10 px and then the 130 px
            // save button at optionX + optionW - 130.
            marketPercentField = method_37063(new class_342(
                    field_22793,
                    optionX,
                    optionY,
                    optionW - 140,
                    22,
                    class_2561.method_43470("Market Prozent")
            ));
            // Eight characters allow values like "100.0" or "12,5" with room for stray spaces.
            marketPercentField.method_1880(8);
            // Locale.ROOT forces a dot as the decimal separator whatever the system locale, with
            // one decimal. For example, 7.25 shows as "7.3" and 10 shows as "10.0".
            marketPercentField.method_1852(String.format(Locale.ROOT, "%.1f", marketPercent));

            // The stored value is the fallback, so unparsable text such as "abc" keeps the current
            // percent. After saving, the field is rewritten from the config, so the user sees what
            // the setter actually kept. For example, "12,5" becomes 12.5 and is shown as "12.5";
            // "150" is clamped to 100.0.
            class_4185 saveMarketPercent = method_37063(class_4185.method_46430(class_2561.method_43470("Speichern"), b -> {
                if (config != null) {
                    double parsed = parsePercent(marketPercentField.method_1882(), config.getMarketPercent());
                    config.setMarketPercent(parsed);
                    marketPercentField.method_1852(String.format(Locale.ROOT, "%.1f", config.getMarketPercent()));
                }
            }).method_46434(optionX + optionW - 130, optionY, 130, 22).method_46431());
            saveMarketPercent.field_22763 = config != null;
            optionY += 22 + rowGap;

            // Presets sit at fixed offsets 0, 66, 132 and 198 with 6 px gaps, independent of
            // optionW. The row ends at optionX + 268.
            class_4185 quick0 = method_37063(class_4185.method_46430(class_2561.method_43470("0%"), b -> setMarketPercentFromPreset(0.0))
                    .method_46434(optionX, optionY, 60, 20).method_46431());
            class_4185 quick5 = method_37063(class_4185.method_46430(class_2561.method_43470("5%"), b -> setMarketPercentFromPreset(5.0))
                    .method_46434(optionX + 66, optionY, 60, 20).method_46431());
            class_4185 quick10 = method_37063(class_4185.method_46430(class_2561.method_43470("10%"), b -> setMarketPercentFromPreset(10.0))
                    .method_46434(optionX + 132, optionY, 60, 20).method_46431());
            class_4185 quick20 = method_37063(class_4185.method_46430(class_2561.method_43470("20%"), b -> setMarketPercentFromPreset(20.0))
                    .method_46434(optionX + 198, optionY, 70, 20).method_46431());
            optionY += 20 + rowGap;

            // The step is one percentage point. Unlike typed input, the sum is handed to the
            // setter without the 0–100 clamp of parsePercent.
            class_4185 minus1 = method_37063(class_4185.method_46430(class_2561.method_43470("-1"), b -> adjustMarketPercent(-1.0))
                    .method_46434(optionX, optionY, optionHalfW, 20).method_46431());
            class_4185 plus1 = method_37063(class_4185.method_46430(class_2561.method_43470("+1"), b -> adjustMarketPercent(1.0))
                    .method_46434(optionX + optionHalfW + 10, optionY, optionHalfW, 20).method_46431());
            boolean hasConfig = config != null;
            quick0.field_22763 = hasConfig;
            quick5.field_22763 = hasConfig;
            quick10.field_22763 = hasConfig;
            quick20.field_22763 = hasConfig;
            minus1.field_22763 = hasConfig;
            plus1.field_22763 = hasConfig;
        }

        if (selectedSection == Section.JOBS) {
            ConfigManager config = OphubClient.config;
            // 500 is only displayed when there is no config.
            int historyLimit = config != null ? config.getJobPayoutHistoryLimit() : 500;

            jobHistoryLimitField = method_37063(new class_342(
                    field_22793,
                    optionX,
                    optionY,
                    optionW - 140,
                    22,
                    class_2561.method_43470("Max. Datensaetze")
            ));
            // Seven digits keep typed values well inside the int range, up to 9999999.
            jobHistoryLimitField.method_1880(7);
            jobHistoryLimitField.method_1852(String.valueOf(historyLimit));

            // parsePositiveInt lifts anything below 1 to 1, so "0" or "-5" store 1. Text that is
            // not a number keeps the stored limit. The field is then rewritten from the config.
            class_4185 saveLimit = method_37063(class_4185.method_46430(class_2561.method_43470("Speichern"), b -> {
                if (config != null) {
                    int parsed = parsePositiveInt(jobHistoryLimitField.method_1882(), config.getJobPayoutHistoryLimit());
                    config.setJobPayoutHistoryLimit(parsed);
                    jobHistoryLimitField.method_1852(String.valueOf(config.getJobPayoutHistoryLimit()));
                }
            }).method_46434(optionX + optionW - 130, optionY, 130, 22).method_46431());
            saveLimit.field_22763 = config != null;
            optionY += 22 + rowGap;

            // Same fixed offsets and widths as the market presets. Each one replaces the limit
            // outright.
            class_4185 quick50 = method_37063(class_4185.method_46430(class_2561.method_43470("50"), b -> setJobHistoryLimitFromPreset(50))
                    .method_46434(optionX, optionY, 60, 20).method_46431());
            class_4185 quick100 = method_37063(class_4185.method_46430(class_2561.method_43470("100"), b -> setJobHistoryLimitFromPreset(100))
                    .method_46434(optionX + 66, optionY, 60, 20).method_46431());
            class_4185 quick500 = method_37063(class_4185.method_46430(class_2561.method_43470("500"), b -> setJobHistoryLimitFromPreset(500))
                    .method_46434(optionX + 132, optionY, 60, 20).method_46431());
            class_4185 quick1000 = method_37063(class_4185.method_46430(class_2561.method_43470("1000"), b -> setJobHistoryLimitFromPreset(1000))
                    .method_46434(optionX + 198, optionY, 70, 20).method_46431());
            optionY += 20 + rowGap;

            // Steps of one; adjustJobHistoryLimit never goes below 1.
            class_4185 minus1 = method_37063(class_4185.method_46430(class_2561.method_43470("-1"), b -> adjustJobHistoryLimit(-1))
                    .method_46434(optionX, optionY, optionHalfW, 20).method_46431());
            class_4185 plus1 = method_37063(class_4185.method_46430(class_2561.method_43470("+1"), b -> adjustJobHistoryLimit(1))
                    .method_46434(optionX + optionHalfW + 10, optionY, optionHalfW, 20).method_46431());
            optionY += 20 + rowGap;

            // Rebuilds after clearing. The statistics box in method_25394 reads the config every
            // frame, so it shows the empty history at once.
            class_4185 resetPayouts = method_37063(class_4185.method_46430(class_2561.method_43470("Payouts zurücksetzten"), b -> {
                if (config != null) {
                    config.resetJobPayoutHistory();
                    method_25426();
                }
            }).method_46434(optionX, optionY, optionW, 22).method_46431());

            // The save button is handled above; everything else in this section also needs a
            // config.
            boolean hasConfig = config != null;
            quick50.field_22763 = hasConfig;
            quick100.field_22763 = hasConfig;
            quick500.field_22763 = hasConfig;
            quick1000.field_22763 = hasConfig;
            minus1.field_22763 = hasConfig;
            plus1.field_22763 = hasConfig;
            resetPayouts.field_22763 = hasConfig;
        }

        if (selectedSection == Section.TOOLS) {
            ConfigManager config = OphubClient.config;

            // These two screens are built with no arguments, unlike ItemShopScreen, which gets
            // this screen.
            method_37063(class_4185.method_46430(class_2561.method_43470("Shard Rechner"), b -> field_22787.method_1507(new ShardCalculatorScreen()))
                    .method_46434(optionX, optionY, optionHalfW, 22).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("Cosmetic Box"), b -> field_22787.method_1507(new PrestigeBoxScreen()))
                    .method_46434(optionX + optionHalfW + 10, optionY, optionHalfW, 22).method_46431());
            optionY += 22 + rowGap;

            method_37063(class_4185.method_46430(class_2561.method_43470("Item Shop"), b -> field_22787.method_1507(new ItemShopScreen(this)))
                    .method_46434(optionX, optionY, optionW, 22).method_46431());
            optionY += 22 + rowGap;

            // Toggling rebuilds, which also re-evaluates whether the check button below is
            // enabled.
            class_4185 autoUpdateToggle = method_37063(class_4185.method_46430(
                    class_2561.method_43470("Auto Update " + toggleText(config != null && config.isAutoUpdateEnabled())),
                    b -> {
                        if (config != null) {
                            config.setAutoUpdateEnabled(!config.isAutoUpdateEnabled());
                            method_25426();
                        }
                    }
            ).method_46434(optionX, optionY, optionHalfW, 22).method_46431());

            class_4185 checkNow = method_37063(class_4185.method_46430(
                    class_2561.method_43470("Jetzt auf Update pruefen"),
                    b -> {
                        if (config != null) {
                            // Runs the check through ModrinthAutoUpdater.checkForUpdatesNowAsync;
                            // the screen stays open and is not rebuilt.
                            ModrinthAutoUpdater.checkForUpdatesNowAsync(config);
                        }
                    }
            ).method_46434(optionX + optionHalfW + 10, optionY, optionHalfW, 22).method_46431());

            boolean hasConfig = config != null;
            autoUpdateToggle.field_22763 = hasConfig;
            // Enabled only with a config and auto update switched on at build time. The &&
            // short-circuit skips the getter when config is null.
            checkNow.field_22763 = hasConfig && config.isAutoUpdateEnabled();
        }

        // Added in every section. x = boardX + boardW - 122 leaves 12 px to the right of the 110
        // px button, and y = bottom - 30 leaves 10 px below the 20 px button.
        method_37063(class_4185.method_46430(class_2561.method_43470("Zurück"), b -> method_25419())
                .method_46434(boardX + boardW - 122, boardY + boardH - 30, 110, 20).method_46431());
    }

    /**
     * The geometry is copied from method_25426; both copies must change together or panels and
     * widgets drift apart.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int boardW = Math.min(760, field_22789 - 24);
        int boardH = Math.min(396, field_22790 - 36);
        int boardX = (field_22789 - boardW) / 2;
        int boardY = (field_22790 - boardH) / 2;

        int leftW = Math.min(188, boardW - 220);
        int leftX = boardX + 10;
        int leftY = boardY + 36;
        int leftH = boardH - 46;

        int rightX = leftX + leftW + 12;
        int rightY = leftY;
        int rightW = (boardX + boardW - 10) - rightX;
        int rightH = leftH;

        // method_25294 takes two corners, while method_73198 takes a corner plus width and height;
        // the statistics boxes below convert between the two forms. The third call paints a 26 px
        // strip at the top where the title is centred.
        context.method_25294(boardX, boardY, boardX + boardW, boardY + boardH, -15853016);
        context.method_73198(boardX, boardY, boardW, boardH, -11567449);
        context.method_25294(boardX, boardY, boardX + boardW, boardY + 26, -15256499);

        context.method_25294(leftX, leftY, leftX + leftW, leftY + leftH, -15587782);
        context.method_73198(leftX, leftY, leftW, leftH, -10709565);
        context.method_27535(field_22793, class_2561.method_43470("Kategorien"), leftX + 10, leftY + 10, -1379073);

        context.method_25294(rightX, rightY, rightX + rightW, rightY + rightH, -15587782);
        context.method_73198(rightX, rightY, rightW, rightH, -10709565);
        context.method_27535(field_22793, class_2561.method_43470(selectedSection.title), rightX + 12, rightY + 10, -1379073);
        context.method_51439(field_22793, class_2561.method_43470(selectedSection.subtitle), rightX + 12, rightY + 24, -3810836, false);

        // Values are read from the config on every frame. The box is anchored 58 px above the
        // panel bottom, spans 66 px (statsY - 4 to statsY + 62) and holds four rows 14 px apart.
        if (selectedSection == Section.JOBS && OphubClient.config != null) {
            double avgPayout = OphubClient.config.getAverageJobPayout();
            double lastPayout = OphubClient.config.getLastJobPayoutAmount();
            double bestPayout = OphubClient.config.getBestJobPayout();
            long lastTs = OphubClient.config.getLastJobPayoutTimestamp();
            int storedPayouts = OphubClient.config.getJobPayoutHistory().size();

            int statsX = rightX + 12;
            int statsY = rightY + rightH - 58;
            context.method_25294(statsX - 4, statsY - 4, rightX + rightW - 12, statsY + 62, -15060409);
            context.method_73198(statsX - 4, statsY - 4, (rightX + rightW - 12) - (statsX - 4), 66, -10709565);
            context.method_51439(field_22793, class_2561.method_43470("\u00d8 Job-Payout: " + OPDashHUD.formatMoney(avgPayout) + "$"), statsX, statsY, -1904385, false);
            context.method_51439(field_22793, class_2561.method_43470("Letzter Payout: " + OPDashHUD.formatMoney(lastPayout) + "$"), statsX, statsY + 14, -1904385, false);
            context.method_51439(field_22793, class_2561.method_43470("Bester Payout: " + OPDashHUD.formatMoney(bestPayout) + "$ | Gespeichert: " + storedPayouts), statsX, statsY + 28, -1904385, false);
            // A timestamp of zero or less means nothing has been recorded. Otherwise the epoch
            // milliseconds are shown in the system default time zone.
            String lastTimeText = lastTs > 0L ? PAYOUT_TIME_FORMAT.format(Instant.ofEpochMilli(lastTs).atZone(ZoneId.systemDefault())) : "kein Eintrag";
            context.method_51439(field_22793, class_2561.method_43470("Zeit: " + lastTimeText), statsX, statsY + 42, -3482130, false);
        }

        if (selectedSection == Section.RTP && OphubClient.config != null) {
            ConfigManager config = OphubClient.config;
            int statsX = rightX + 12;
            // The box starts 74 px down, below the two info lines drawn at +42 and +54, and stops
            // 46 px above the panel bottom, since statsH is rightH - 120.
            int statsY = rightY + 74;
            int statsW = rightW - 24;
            int statsH = rightH - 120;
            context.method_25294(statsX - 4, statsY - 4, statsX + statsW, statsY + statsH, -15060409);
            context.method_73198(statsX - 4, statsY - 4, statsW + 4, statsH + 4, -10709565);

            context.method_51439(field_22793, class_2561.method_43470("Biome RTP gesamt: " + config.getBiomeRtpTotalCount()), statsX, statsY + 2, -1904385, false);
            context.method_51439(field_22793, class_2561.method_43470("Ausgegeben gesamt: " + OPDashHUD.formatMoney(config.getBiomeRtpTotalSpent()) + "$"), statsX, statsY + 16, -1904385, false);
            context.method_51439(field_22793, class_2561.method_43470("Biom-Liste:"), statsX, statsY + 34, -3482130, false);

            List<Map.Entry<String, Integer>> entries = config.getBiomeRtpStatsSorted();
            // For example, rightH 350 gives statsH 230, and (230 - 54) / 12 gives 14 rows. At
            // least one row is always allowed. With more entries, the last row counts the rest.
            int maxLines = Math.max(1, (statsH - 54) / 12);
            if (entries.isEmpty()) {
                context.method_51439(field_22793, class_2561.method_43470("- keine Einträge"), statsX, statsY + 48, -3482130, false);
            } else {
                // When entries overflow, the last of the maxLines rows is kept for the remainder
                // count. For example, 20 entries with maxLines 14 show 13 rows and "... +7
                // weitere". With maxLines 1 and 3 entries, no rows are listed, only "... +3
                // weitere".
                int visibleLines = entries.size() > maxLines ? maxLines - 1 : entries.size();
                for (int i = 0; i < visibleLines; i++) {
                    Map.Entry<String, Integer> entry = entries.get(i);
                    // Each row's cost is its count times ConfigManager.BIOME_RTP_COST, formatted
                    // by OPDashHUD.formatMoney.
                    String row = "- " + entry.getKey() + ": " + entry.getValue() + "x (" + OPDashHUD.formatMoney(entry.getValue() * ConfigManager.BIOME_RTP_COST) + "$)";
                    context.method_51439(field_22793, class_2561.method_43470(row), statsX, statsY + 48 + i * 12, -3482130, false);
                }
                if (entries.size() > visibleLines) {
                    context.method_51439(field_22793, class_2561.method_43470("... +" + (entries.size() - visibleLines) + " weitere"), statsX, statsY + 48 + visibleLines * 12, -3482130, false);
                }
            }
        }

        if (selectedSection == Section.JOBS) {
            int infoX = rightX + 12;
            // At +160 the text sits below the reset button, whose row spans +128 to +150 after the
            // field (+36), preset (+68) and step (+98) rows.
            int infoY = rightY + 160;
            context.method_51439(field_22793, class_2561.method_43470("Anzahl letzter Payouts für Durchschnitt/Bester Payout."), infoX, infoY, -3482130, false);
        }

        if (selectedSection == Section.MARKET) {
            int infoX = rightX + 12;
            // At +132 the text sits just below the step row of the market section, which ends at
            // +118.
            int infoY = rightY + 132;
            context.method_51439(field_22793, class_2561.method_43470("Markt-Prozent für BM/SM Schildberechnung (B/S Preis)."), infoX, infoY, -3482130, false);
        }

        if (selectedSection == Section.RTP) {
            int infoX = rightX + 12;
            int infoY = rightY + 42;
            context.method_51439(field_22793, class_2561.method_43470("Zählt nur für einen Erfolgreichen RTP"), infoX, infoY, -3482130, false);
            // This cost line is literal text and does not read ConfigManager.BIOME_RTP_COST, so
            // both must be edited together.
            context.method_51439(field_22793, class_2561.method_43470("Kosten pro Biom RTP: 25.000$"), infoX, infoY + 12, -3482130, false);
        }

        if (selectedSection == Section.TOOLS) {
            int infoX = rightX + 12;
            int infoY = rightY + rightH - 24;
            context.method_51439(field_22793, class_2561.method_43470("Auto-Update lädt beim Join und installiert nach einem Restart."), infoX, infoY, -3482130, false);
        }

        // super.method_25394 runs after all the painting here, so whatever it draws lands on top
        // of the panels and text.
        context.method_27534(field_22793, this.field_22785, field_22789 / 2, boardY + 8, -1510657);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Shared by every on/off label, so the "AN" and "AUS" wording is changed only here.
     */
    private String toggleText(boolean enabled) {
        return enabled ? "AN" : "AUS";
    }

    /**
     * Trims and parses. Any exception, such as from null, empty or non-numeric text, or a value
     * beyond int range, falls back. Both paths are lifted to at least 1. For example, " 250 "
     * gives 250, "0" gives 1, and "abc" with fallback 0 gives 1.
     */
    private int parsePositiveInt(String raw, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(raw.trim()));
        } catch (Exception ignored) {
            return Math.max(1, fallback);
        }
    }

    /**
     * Used by the preset buttons. After storing, the field is refreshed from the config so it
     * shows what the setter kept, not the raw preset.
     */
    private void setJobHistoryLimitFromPreset(int value) {
        ConfigManager config = OphubClient.config;
        if (config == null) {
            return;
        }
        config.setJobPayoutHistoryLimit(value);
        if (jobHistoryLimitField != null) {
            jobHistoryLimitField.method_1852(String.valueOf(config.getJobPayoutHistoryLimit()));
        }
    }

    /**
     * Starts from the stored limit, not the field text, so unsaved typing is discarded. At limit
     * 1, a step of -1 gives max(1, 0) = 1.
     */
    private void adjustJobHistoryLimit(int delta) {
        ConfigManager config = OphubClient.config;
        if (config == null) {
            return;
        }
        int nextValue = Math.max(1, config.getJobPayoutHistoryLimit() + delta);
        config.setJobPayoutHistoryLimit(nextValue);
        if (jobHistoryLimitField != null) {
            jobHistoryLimitField.method_1852(String.valueOf(config.getJobPayoutHistoryLimit()));
        }
    }

    /**
     * Same store-then-reflect pattern as the job presets, formatted with Locale.ROOT to one
     * decimal.
     */
    private void setMarketPercentFromPreset(double value) {
        ConfigManager config = OphubClient.config;
        if (config == null) {
            return;
        }
        config.setMarketPercent(value);
        if (marketPercentField != null) {
            marketPercentField.method_1852(String.format(Locale.ROOT, "%.1f", config.getMarketPercent()));
        }
    }

    /**
     * Steps from the stored percent, ignoring unsaved text in the field. The result is not clamped
     * here.
     */
    private void adjustMarketPercent(double delta) {
        ConfigManager config = OphubClient.config;
        if (config == null) {
            return;
        }
        config.setMarketPercent(config.getMarketPercent() + delta);
        if (marketPercentField != null) {
            marketPercentField.method_1852(String.format(Locale.ROOT, "%.1f", config.getMarketPercent()));
        }
    }

    /**
     * Accepts a comma as the decimal separator and clamps to 0–100. Null becomes empty text, which
     * fails to parse and takes the fallback, and the fallback is clamped too. For example, "12,5"
     * gives 12.5, "150" gives 100.0 and "-3" gives 0.0.
     */
    private double parsePercent(String raw, double fallback) {
        try {
            String normalized = raw == null ? "" : raw.trim().replace(',', '.');
            double parsed = Double.parseDouble(normalized);
            return Math.max(0.0, Math.min(100.0, parsed));
        } catch (Exception ignored) {
            return Math.max(0.0, Math.min(100.0, fallback));
        }
    }

    /**
     * Returns to parent through field_22787 only when it is non-null; otherwise nothing happens.
     */
    @Override
    public void method_25419() {
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    /**
     * Returns false in every state and section.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
