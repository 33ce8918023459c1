/*
 * Lets the player step the head scale and the X, Y and Z offsets, and flip whether the transform
 * applies to all players. Each "-" or "+" computes the new value from the value captured when the
 * screen was built. It stores that value both in OphubClient's static field and in the config,
 * then rebuilds the screen so that the captured values and labels are current again. Closing, by
 * ESC or "Zurück", returns to the parent screen.
 */
package org.DraroBex.ophub.client.HeadTransformer;

import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.DraroBex.ophub.client.Config.ConfigManager;
import org.DraroBex.ophub.client.OphubClient;

/**
 * Sets the head transform that HeadFeatureRendererMixin applies: each change goes into
 * OphubClient's static fields, which the mixin reads, and into the config, which keeps it.
 */
@Environment(EnvType.CLIENT)
public class HeadTransformerScreen extends class_437 {
    private static final int PANEL_BG = -15853014;
    private static final int PANEL_BORDER = -10508840;
    private static final int TEXT_ACCENT = -666249;

    /**
     * Shown again by method_25419 in place of simply closing the screen.
     */
    private final class_437 parent;

    public HeadTransformerScreen(class_437 parent) {
        super(class_2561.method_43470("Head Transformer"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Every change rebuilds the screen, so the value labels and the toggle show the new state.
        method_37067();
        // Read on every rebuild, so the setters below always write to the current config.
        ConfigManager config = OphubClient.config;
        int x = this.field_22789 / 2 - 120;
        int y = this.field_22790 / 2 - 70;

        // Scale steps by 0.1, the offsets by 0.05. No bounds are applied, so scale can step from
        // 0.1 down to 0.0 and below.
        addRow("Gr\u00f6\u00dfe", OphubClient.headScale, 0.1f, x, y, v -> {
            OphubClient.headScale = v;
            config.setHeadScale(v);
        });
        addRow("Offset X", OphubClient.headOffsetX, 0.05f, x, y + 24, v -> {
            OphubClient.headOffsetX = v;
            config.setHeadOffsetX(v);
        });
        addRow("Offset Y", OphubClient.headOffsetY, 0.05f, x, y + 48, v -> {
            OphubClient.headOffsetY = v;
            config.setHeadOffsetY(v);
        });
        addRow("Offset Z", OphubClient.headOffsetZ, 0.05f, x, y + 72, v -> {
            OphubClient.headOffsetZ = v;
            config.setHeadOffsetZ(v);
        });

        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Alle Spieler " + (OphubClient.headScaleAllPlayers ? "AN" : "AUS")), b -> {
                    // The static field is flipped first, and the config then stores that new
                    // state, so the two cannot disagree.
                    OphubClient.headScaleAllPlayers = !OphubClient.headScaleAllPlayers;
                    config.setHeadScaleAllPlayers(OphubClient.headScaleAllPlayers);
                    method_25426();
                })
            .method_46434(x, y + 100, 240, 20)
            .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Zur\u00fcck"), b -> method_25419())
            .method_46434(x, y + 128, 240, 20)
            .method_46431());
    }

    /**
     * "-", the value as an inactive label, "+". Values are rounded to hundredths, so that repeated
     * steps do not drift (1.0 plus 0.1 ten times is not exactly 2.0 in floats).
     */
    private void addRow(String label, float value, float step, int x, int y, Consumer<Float> setter) {
        this.method_37063(class_4185.method_46430(class_2561.method_43470("-"), b -> {
            // value is fixed per build, which is why the rebuild must follow. Example: 1.0 - 0.1
            // gives round(90.0) / 100 = 0.9.
            setter.accept(Math.round((value - step) * 100f) / 100f);
            method_25426();
        }).method_46434(x, y, 40, 20).method_46431());

        class_4185 info = this.method_37063(class_4185.method_46430(
                class_2561.method_43470(label + ": " + String.format(Locale.ROOT, "%.2f", value)), b -> { })
            .method_46434(x + 46, y, 148, 20)
            .method_46431());
        // The middle button only shows the value, so it is switched off and ignores clicks.
        info.field_22763 = false;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("+"), b -> {
            setter.accept(Math.round((value + step) * 100f) / 100f);
            method_25426();
        }).method_46434(x + 200, y, 40, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        int x1 = this.field_22789 / 2 - 130;
        int y1 = this.field_22790 / 2 - 100;
        // The panel runs from height/2 - 100 to height/2 + 88. The back button ends at height/2 -
        // 70 + 148 = height/2 + 78, so every row fits inside with a 10-pixel margin.
        drawContext.method_25294(x1, y1, x1 + 260, y1 + 188, PANEL_BG);
        drawContext.method_73198(x1, y1, 260, 188, PANEL_BORDER);
        drawContext.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, y1 + 12, TEXT_ACCENT);
        super.method_25394(drawContext, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Both ESC and "Zurück" come here, so each returns to the parent screen.
        this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
