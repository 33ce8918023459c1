/*
 * Screen subclass that hands its rendering and button-0 mouse events to a HotbarDurabilityOverlay
 * so the number row can be dragged to a new place. A press starts a drag, drag events move the
 * row, and a release ends it. The screen passes its own width and height along, so the overlay
 * works out positions the same way it draws them. Leaving through method_25432 clears the
 * overlay's move-mode flag.
 */
package org.DraroBex.ophub.client.HotbarDurability;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class HotbarDurabilityMoveScreen extends class_437 {
    private final HotbarDurabilityOverlay overlay;

    public HotbarDurabilityMoveScreen(HotbarDurabilityOverlay overlay) {
        super(class_2561.method_30163("Move Hotbar Durability"));
        this.overlay = overlay;
        class_310.method_1551().field_1729.method_1610();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Draws the durability numbers and the move guides over the superclass content.
        this.overlay.renderOverlay(context, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        if (click.method_74245() == 0) {
            // The overlay decides whether the press lands inside its hit area; each handler
            // returns true whichever button is used.
            this.overlay.startDragging((int) click.comp_4798(), (int) click.comp_4799(), this.field_22789, this.field_22790);
            return true;
        }
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (click.method_74245() == 0) {
            this.overlay.stopDragging();
            return true;
        }
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (click.method_74245() == 0) {
            // Each drag event recomputes the overlay offset from the current cursor position and
            // saves it.
            this.overlay.dragTo((int) click.comp_4798(), (int) click.comp_4799(), this.field_22789, this.field_22790);
            return true;
        }
        return true;
    }

    @Override
    public void method_25432() {
        this.overlay.setMoveModeActive(false);
        super.method_25432();
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
