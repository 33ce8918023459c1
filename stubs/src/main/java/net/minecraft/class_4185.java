// Stand-in for Minecraft's ButtonWidget (intermediary class_4185): runs its action when clicked while active.
package net.minecraft;

public class class_4185 extends class_339 {
    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    public void method_25348(class_11909 click, boolean doubled) {
        onPress.method_25306(this);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Only fills the bounds and draws no label, unlike Minecraft's button, which draws a
        // texture and its message.
        context.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), 0xFF404040);
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }

    /** PressAction */
    @FunctionalInterface
    public interface class_4241 {
        void method_25306(class_4185 button);
    }

    /** Builder */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
