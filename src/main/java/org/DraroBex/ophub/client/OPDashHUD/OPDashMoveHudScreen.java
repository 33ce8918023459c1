/*
 * A screen for moving the OPDash overlay. Each frame it draws the overlay on top of itself, and it
 * passes left-button press, drag and release on to the HUD's startDragging, dragTo and
 * stopDragging, so the HUD can follow a drag from start to end. Mouse coordinates are cut to whole
 * pixels before they are passed on.
 */
package org.DraroBex.ophub.client.OPDashHUD;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class OPDashMoveHudScreen extends class_437 {
    private final OPDashHUD hud;

    public OPDashMoveHudScreen(OPDashHUD hud) {
        super(class_2561.method_30163("OPDash Anzeige verschieben"));
        this.hud = hud;
        // Frees the mouse pointer as the screen opens, so it can be aimed at the overlay instead
        // of turning the view.
        class_310.method_1551().field_1729.method_1610();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Drawn after the super call so the overlay sits above the screen's own drawing and stays
        // visible while it is dragged.
        this.hud.renderOverlay(context);
    }

    // Only the left button drags. Clicks with other buttons are reported as handled too.
    // ESC needs no handler: the screen's default closes on it.
    @Override
    public boolean method_25402(class_11909 click, boolean doubledClick) {
        if (click.method_74245() == 0) this.hud.startDragging((int) click.comp_4798(), (int) click.comp_4799());
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (click.method_74245() == 0) this.hud.stopDragging();
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (click.method_74245() == 0) this.hud.dragTo((int) click.comp_4798(), (int) click.comp_4799());
        return true;
    }

    /**
     * Returning false keeps the game running while the screen is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
