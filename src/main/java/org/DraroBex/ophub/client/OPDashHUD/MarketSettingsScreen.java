/*
 * Shows a settings screen with one slider that edits the market percentage stored in the shared
 * client config, plus a Back button that reopens the screen this one was opened from. The
 * constructor reads the current percent from the config, or uses 10 when no config is loaded.
 * Setup maps that percent onto the slider's 0–1 fraction, and every slider change writes the new
 * percent straight back to the config.
 */
package org.DraroBex.ophub.client.OPDashHUD;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.DraroBex.ophub.client.Config.ConfigManager;
import org.DraroBex.ophub.client.OphubClient;

@Environment(EnvType.CLIENT)
public class MarketSettingsScreen extends class_437 {
    private final class_437 parent;
    private double percent;

    public MarketSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("Market Prozent"));
        this.parent = parent;
        ConfigManager cfg = OphubClient.config;
        this.percent = cfg != null ? cfg.getMarketPercent() : 10.0;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;

        double min = 0.0;
        double max = 100.0;
        // Converts the percent to the 0–1 fraction the slider holds, so 25.0 becomes 0.25; a
        // stored value outside 0–100, such as 120, is clamped to 1 by the next two lines.
        double initial = (percent - min) / (max - min);
        if (initial < 0) initial = 0;
        if (initial > 1) initial = 1;

        this.method_37063(new class_357(cx - 110, cy - 12, 220, 20, class_2561.method_43470("Market %: " + String.format("%.1f", percent)), initial) {
            @Override
            protected void method_25346() {
                // The label shows the fraction times 100 plus min, which equals the stored percent
                // only because min is 0 and max is 100.
                double val = this.field_22753 * 100.0 + min;
                this.method_25355(class_2561.method_43470("Market %: " + String.format("%.1f", val)));
            }

            @Override
            protected void method_25344() {
                percent = min + (this.field_22753 * (max - min));
                if (OphubClient.config != null)
                    OphubClient.config.setMarketPercent(percent);
            }
        });

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> method_25419()).method_46434(cx - 110, cy + 18, 220, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);
        // The title is drawn centred horizontally at a fixed height of 40 pixels, above the
        // slider, which sits near the vertical middle.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 40, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        int top = 0x02050A;
        int bottom = 0x0E162B;
        context.method_25296(0, 0, this.field_22789, this.field_22790, 0xFF000000 | top, 0xFF000000 | bottom);
    }

    @Override
    public void method_25419() {
        // Going back reopens the parent screen; if no client reference is set, closing does
        // nothing.
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }
}
