package org.DraroBex.ophub.client.Lootbox;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5819;

import org.DraroBex.ophub.client.OphubClient;

/**
 * The Cosmetic Box: each "Öffnen" rolls one reward and adds its Prestige XP to the Lootbox XP
 * balance. It has no parent, so closing leaves the screen entirely.
 */
@Environment(EnvType.CLIENT)
public class PrestigeBoxScreen extends class_437 {
    /**
     * The rewards carry their XP only in their names, as the leading number ("350 Prestige XP").
     */
    private static final Pattern LEADING_NUMBER = Pattern.compile("^\\s*(\\d+)");

    private static final int PANEL_BG = -15853014;
    private static final int PANEL_BORDER = -10508840;
    private static final int HEADER_BG = -14991264;
    private static final int TEXT_MAIN = -1708296;
    private static final int TEXT_ACCENT = -666249;

    /**
     * Null until the first roll, so nothing but the balance is shown before it.
     */
    private PrestigeBoxReward lastReward;

    public PrestigeBoxScreen() {
        super(class_2561.method_43470(PrestigeBoxManager.BOX_DISPLAY_NAME));
    }

    @Override
    protected void method_25426() {
        int buttonWidth = Math.min(190, this.field_22789 - 20);
        int buttonX = (this.field_22789 - buttonWidth) / 2;
        int panelY2 = this.field_22790 / 2 + 30;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("\u00d6ffnen"), b -> open())
            .method_46434(buttonX, panelY2 + 8, buttonWidth, 20)
            .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Schlie\u00dfen"), b -> method_25419())
            .method_46434(buttonX, panelY2 + 32, buttonWidth, 20)
            .method_46431());
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        int panelWidth = Math.min(300, this.field_22789 - 20);
        int x1 = (this.field_22789 - panelWidth) / 2;
        int x2 = x1 + panelWidth;
        int y1 = this.field_22790 / 2 - 80;
        int y2 = this.field_22790 / 2 + 30;

        drawContext.method_25294(x1, y1, x2, y2, PANEL_BG);
        drawContext.method_73198(x1, y1, x2 - x1, y2 - y1, PANEL_BORDER);
        drawContext.method_25294(x1 + 10, y1 + 10, x2 - 10, y1 + 32, HEADER_BG);
        drawContext.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, y1 + 17, TEXT_ACCENT);

        if (lastReward != null) {
            drawContext.method_27534(this.field_22793, class_2561.method_43470(lastReward.name()), this.field_22789 / 2, y1 + 44, lastReward.color());
            drawContext.method_27534(this.field_22793, class_2561.method_43470(lastReward.rarity()), this.field_22789 / 2, y1 + 58, lastReward.color());
        }
        int balance = OphubClient.config.getLootboxXpTotal();
        drawContext.method_27534(this.field_22793, class_2561.method_43470("Lootbox XP: " + balance), this.field_22789 / 2, y1 + 84, TEXT_MAIN);

        super.method_25394(drawContext, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void open() {
        lastReward = PrestigeBoxManager.rollReward(class_5819.method_43047());
        OphubClient.config.addLootboxXp(prestigeXp(lastReward.name()));
    }

    /**
     * "350 Prestige XP" gives 350; a name without a leading number (the fallback reward) gives 0.
     */
    static int prestigeXp(String rewardName) {
        Matcher matcher = LEADING_NUMBER.matcher(rewardName);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }
}
