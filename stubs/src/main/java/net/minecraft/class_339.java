// Stand-in for Minecraft's ClickableWidget (intermediary class_339): bounds, message, active flag, clicks.
package net.minecraft;

public abstract class class_339 {
    private int x;
    private int y;
    protected int field_22758;
    protected int field_22759;
    private class_2561 message;
    /** active */
    public boolean field_22763 = true;
    /** visible */
    public boolean field_22764 = true;
    private boolean hovered;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    /** render */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        hovered = method_25405(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
    }

    /** renderWidget */
    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /** appendClickableNarrations */
    protected abstract void method_47399(class_6382 builder);

    /** onClick */
    public void method_25348(class_11909 click, boolean doubled) {
    }

    /** onDrag */
    protected void method_25349(class_11909 click, double deltaX, double deltaY) {
    }

    /** mouseClicked */
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Any button is taken here and no click sound plays; Minecraft's widget takes only its
        // valid buttons and plays a sound.
        if (!field_22763 || !field_22764 || !method_25405(click.comp_4798(), click.comp_4799())) return false;
        method_25348(click, doubled);
        return true;
    }

    /** mouseDragged */
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        // Any button drags here; Minecraft also requires a valid click button.
        if (!field_22763 || !field_22764) return false;
        method_25349(click, deltaX, deltaY);
        return true;
    }

    /** isMouseOver */
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    /** isHovered */
    public boolean method_49606() {
        return hovered;
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** getMessage */
    public class_2561 method_25369() {
        return message;
    }

    /** getX */
    public int method_46426() {
        return x;
    }

    /** getY */
    public int method_46427() {
        return y;
    }

    /** getWidth */
    public int method_25368() {
        return field_22758;
    }

    /** getHeight */
    public int method_25364() {
        return field_22759;
    }

    /** setPosition */
    public void method_48229(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
