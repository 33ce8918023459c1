// Stand-in for Minecraft's client, driven from a console: each line of standard input is one command (README,
// "The stand-in game's console"), and what the game shows is printed.
package standin.game;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_10055;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_11909;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4587;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5498;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_746;
import net.minecraft.class_7743;
import net.minecraft.class_7923;
import net.minecraft.class_837;
import net.minecraft.class_897;
import net.minecraft.class_976;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class Console {
    private static final PrintStream OUT = System.out;
    private static final class_310 CLIENT = class_310.method_1551();
    private static final class_897 ENTITY_RENDERER = new class_897();
    private static final class_976 HEAD_RENDERER = new class_976();
    private static final int W = class_310.WIDTH;
    private static final int H = class_310.HEIGHT;

    private Console() {
    }

    public static void run() throws Exception {
        CLIENT.chatHud.onMessage = message -> OUT.println("[Chat] " + class_5250.describe(message));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        OUT.println("Stand-in game ready. Commands: join, leave, tick [n], key <name>, screen, click <text>, clickat <x> <y>, "
                + "drag <x1> <y1> <x2> <y2>, field <n> <text>, esc, hud, give <slot> <item> [count] [damage max], select <slot>, "
                + "chat <message>, say <text or /command>, sign <l0>|<l1>|<l2>|<l3>, player <name>, tab, names, "
                + "perspective first|third, head, quit");
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            OUT.println("> " + line);
            try {
                if (!execute(line)) break;
            } catch (RuntimeException e) {
                OUT.println("Error: " + e);
            }
            CLIENT.runTasks();
        }
        OUT.flush();
        System.exit(0);
    }

    private static boolean execute(String line) throws InterruptedException {
        String[] words = line.split("\\s+");
        String rest = line.substring(words[0].length()).strip();
        switch (words[0]) {
            case "join" -> join();
            case "leave" -> leave();
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "key" -> key(rest);
            case "screen" -> printScreen();
            case "click" -> clickWidget(rest);
            case "clickat" -> click(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            case "drag" -> drag(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            case "field" -> field(Integer.parseInt(words[1]), rest.substring(words[1].length()).strip());
            case "esc" -> {
                class_437 screen = requireScreen();
                if (screen.method_25422()) screen.method_25419();
            }
            case "hud" -> {
                class_332 context = new class_332(W, H);
                HudRenderCallback.EVENT.listeners().forEach(listener -> listener.onHudRender(context, null));
                context.drawn.forEach(text -> OUT.println("  " + text));
            }
            case "give" -> give(words);
            case "select" -> requirePlayer().method_31548().selectedSlot = Integer.parseInt(words[1]);
            case "chat" -> {
                // A game message from the server: Fabric's event first, then the chat.
                class_2561 message = class_2561.method_43470(rest);
                ClientReceiveMessageEvents.GAME.listeners().forEach(listener -> listener.onReceiveGameMessage(message, false));
                CLIENT.chatHud.method_1812(message);
            }
            case "say" -> say(rest);
            case "sign" -> sign(rest);
            case "player" -> addPlayer(rest);
            case "tab" -> requirePlayer().field_3944.method_2880()
                    .forEach(entry -> OUT.println("  " + class_5250.describe(CLIENT.playerListHud.method_1918(entry))));
            case "names" -> CLIENT.field_1687.method_18456().forEach(player -> OUT.println("  " + class_5250.describe(player.method_5476())
                    + (ENTITY_RENDERER.method_3921(player, 16.0) ? " (label shown)" : " (label hidden)")));
            case "perspective" -> CLIENT.field_1690.method_31043("third".equals(rest) ? class_5498.field_26665 : class_5498.field_26664);
            case "head" -> head();
            case "quit" -> {
                return false;
            }
            default -> OUT.println("Unknown command: " + words[0]);
        }
        return true;
    }

    private static void join() {
        if (CLIENT.field_1724 != null) leave();
        class_634 handler = new class_634();
        handler.onSent = sent -> OUT.println("Sent: " + sent);
        class_746 player = new class_746(profile("Spieler"), handler);
        CLIENT.field_1687 = new class_638();
        CLIENT.field_1687.method_18456().add(player);
        handler.method_2880().add(new class_640(player.method_7334()));
        CLIENT.field_1724 = player;
        ClientPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(handler, null, CLIENT));
        OUT.println("Joined as Spieler.");
    }

    private static void leave() {
        class_634 handler = requirePlayer().field_3944;
        ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(handler, CLIENT));
        CLIENT.field_1724 = null;
        CLIENT.field_1687 = null;
        OUT.println("Left the world.");
    }

    /** Each tick takes 50 ms, as in Minecraft, so work on other threads can finish between ticks. */
    private static void tick(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            CLIENT.runTasks();
            if (CLIENT.field_1755 != null) CLIENT.field_1755.method_25393();
            ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(CLIENT));
            CLIENT.runTasks();
            Thread.sleep(50);
        }
    }

    private static void key(String name) throws InterruptedException {
        for (class_304 binding : KeyBindingHelper.REGISTERED) {
            if (binding.method_1431().equals(name) || binding.method_1431().endsWith("." + name)) {
                binding.press();
                tick(1);
                printScreenTitle();
                return;
            }
        }
        OUT.println("No key binding " + name + "; registered: "
                + KeyBindingHelper.REGISTERED.stream().map(class_304::method_1431).toList());
    }

    private static void printScreenTitle() {
        class_437 screen = CLIENT.field_1755;
        OUT.println(screen == null ? "No screen open." : "Screen: " + screen.method_25440().getString() + " (" + screen.getClass().getSimpleName() + ")");
    }

    private static void printScreen() {
        printScreenTitle();
        class_437 screen = CLIENT.field_1755;
        if (screen == null) return;
        class_332 context = new class_332(W, H);
        screen.method_25394(context, -1, -1, 0.0f);
        for (class_339 widget : screen.method_25396()) {
            String text = widget instanceof class_342 field ? "field \"" + field.method_1882() + "\"" : "[" + widget.method_25369().getString() + "]";
            OUT.printf("  %s %s at %d,%d %dx%d%n", text, widget.field_22763 ? "active" : "inactive",
                    widget.method_46426(), widget.method_46427(), widget.method_25368(), widget.method_25364());
        }
        OUT.println("  drawn:");
        context.drawn.forEach(text -> OUT.println("    " + text));
    }

    private static void clickWidget(String text) {
        class_339 target = null;
        for (class_339 widget : requireScreen().method_25396()) {
            String label = widget.method_25369().getString();
            if (label.equals(text) || (target == null && label.startsWith(text))) {
                target = widget;
                if (label.equals(text)) break;
            }
        }
        if (target == null) {
            OUT.println("No widget \"" + text + "\".");
            return;
        }
        if (!target.field_22763) OUT.println("(\"" + target.method_25369().getString() + "\" is inactive)");
        click(target.method_46426() + target.method_25368() / 2.0, target.method_46427() + target.method_25364() / 2.0);
    }

    private static void click(double x, double y) {
        class_437 screen = requireScreen();
        class_11909 click = new class_11909(x, y, 0);
        boolean handled = screen.method_25402(click, false);
        // The click may have closed or replaced the screen; the release goes to the one it was made on.
        screen.method_25406(click);
        OUT.println(handled ? "Clicked." : "Nothing there.");
        printScreenTitle();
    }

    private static void drag(double x1, double y1, double x2, double y2) {
        class_437 screen = requireScreen();
        screen.method_25402(new class_11909(x1, y1, 0), false);
        screen.method_25403(new class_11909(x2, y2, 0), x2 - x1, y2 - y1);
        screen.method_25406(new class_11909(x2, y2, 0));
        OUT.println("Dragged.");
    }

    private static void field(int index, String text) {
        List<class_342> fields = new ArrayList<>();
        for (class_339 widget : requireScreen().method_25396()) {
            if (widget instanceof class_342 field) fields.add(field);
        }
        fields.get(index).method_1852(text);
        OUT.println("Field " + index + ": \"" + fields.get(index).method_1882() + "\"");
    }

    private static void give(String[] words) {
        class_1799 stack = new class_1799(class_7923.field_41178.getOrCreate(class_2960.method_60654(words[2])),
                words.length > 3 ? Integer.parseInt(words[3]) : 1);
        if (words.length > 5) stack.withDamage(Integer.parseInt(words[4]), Integer.parseInt(words[5]));
        requirePlayer().method_31548().method_5447(Integer.parseInt(words[1]), stack);
        OUT.println("Slot " + words[1] + ": " + words[2] + " x" + stack.method_7947());
    }

    private static void say(String text) {
        class_634 handler = requirePlayer().field_3944;
        if (text.startsWith("/")) {
            handler.method_45730(text.substring(1));
        } else {
            handler.method_45729(text);
            // The server sends the chat line back to everyone.
            CLIENT.chatHud.method_1812(class_2561.method_43470("<" + CLIENT.field_1724.method_5477().getString() + "> " + text));
        }
    }

    /** Opens the sign editor, types the lines, finishes editing (which sends them) and renders the sign. */
    private static void sign(String text) {
        String[] lines = (text + "|||").split("\\|", -1);
        class_2625 sign = new class_2625();
        class_7743 editor = new class_7743(sign, sent -> OUT.println("Sign lines sent: " + String.join("|", sent)));
        CLIENT.method_1507(editor);
        for (int i = 0; i < 4; i++) editor.setLine(i, lines[i].strip());
        CLIENT.method_1507(null);
        List<String> shown = new ArrayList<>();
        for (class_2561 line : new class_837().drawnLines(sign)) shown.add(line.getString());
        OUT.println("Sign shows: " + String.join("|", shown));
    }

    private static void addPlayer(String name) {
        class_1657 other = new class_1657(profile(name));
        // Other players wear a helmet, so the head transform for all players can be seen.
        other.method_31548().method_5447(39, new class_1799(class_7923.field_41178.getOrCreate(class_2960.method_60654("iron_helmet")), 1));
        CLIENT.field_1687.method_18456().add(other);
        requirePlayer().field_3944.method_2880().add(new class_640(other.method_7334()));
        OUT.println("Player " + name + " is in the world.");
    }

    private static void head() {
        for (class_1657 player : CLIENT.field_1687.method_18456()) {
            class_10055 state = new class_10055();
            state.field_53528 = player.method_5628();
            state.field_53467 = new class_10444(player.method_31548().method_5438(39).method_7960());
            class_4587 matrices = new class_4587();
            class_11659 queue = new class_11659();
            HEAD_RENDERER.method_17159(matrices, queue, 0xF000F0, state, 0.0f, 0.0f);
            String name = player.method_5477().getString();
            if (queue.submitted.isEmpty()) {
                OUT.println("  " + name + ": no head item");
                continue;
            }
            Matrix4f m = queue.submitted.get(0);
            Vector3f t = m.getTranslation(new Vector3f());
            Vector3f s = m.getScale(new Vector3f());
            OUT.printf("  %s: translate %.2f %.2f %.2f, scale %.2f%s%n", name, t.x, t.y, t.z, s.x,
                    matrices.depth() == 1 ? "" : " (matrix stack unbalanced: " + matrices.depth() + ")");
        }
    }

    private static class_746 requirePlayer() {
        if (CLIENT.field_1724 == null) throw new IllegalStateException("not in a world (join first)");
        return CLIENT.field_1724;
    }

    private static class_437 requireScreen() {
        if (CLIENT.field_1755 == null) throw new IllegalStateException("no screen open");
        return CLIENT.field_1755;
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }
}
