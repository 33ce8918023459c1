// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the player, world, current screen, options,
// and the task queue that the stand-in game's console runs each tick.
package net.minecraft;

import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    /** Scaled window size of the stand-in game. */
    public static final int WIDTH = 960;
    public static final int HEIGHT = 540;

    /** player */
    public class_746 field_1724;
    /** world */
    public class_638 field_1687;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** currentScreen */
    public class_437 field_1755;
    /** mouse */
    public final class_312 field_1729 = new class_312();
    /** options */
    public final class_315 field_1690 = new class_315();
    public final class_338 chatHud = new class_338();
    public final class_355 playerListHud = new class_355();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** getInstance */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** setScreen */
    public void method_1507(class_437 screen) {
        if (field_1755 != null && screen != field_1755) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, WIDTH, HEIGHT);
        }
    }

    /** Queues a task for the client thread (the console), run by runTasks. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
