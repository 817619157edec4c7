/*
 * Unlike the game's main class, it opens no window and runs no game loop. It starts the mods, then
 * turns each line of standard input into one command and prints that command's output, if any.
 * Frames render only when a command asks for them.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_11909;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_408;
import net.minecraft.class_423;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

/**
 * Stand-in for the game's main class. It does the host's part and no more: it loads the mods'
 * client entrypoints from fabric.mod.json, then drives the client from commands on standard input,
 * one a line (see README.md), and prints what a frame draws as text.
 */
public final class Main {
    private static final class_310 CLIENT = class_310.method_1551();
    private static final class_9779 TICK_COUNTER = new class_9779();
    private static int width = 427;
    private static int height = 240;
    private static double mouseX;
    private static double mouseY;
    private static int button;

    private Main() {}

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String out = run(line);
            if (!out.isEmpty()) System.out.println(out);
        }
    }

    /** Creates each "client" entrypoint named in a fabric.mod.json and calls onInitializeClient() once. */
    public static void start() throws IOException, ReflectiveOperationException {
        Enumeration<URL> mods = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                // Only plain string entries under entrypoints.client are read. Fabric Loader also
                // accepts object entries naming an adapter, and getAsString throws on those here.
                for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                        .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                    Object mod = Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
                    ((ClientModInitializer) mod).onInitializeClient();
                }
            }
        }
    }

    /** Runs one command line and returns what it prints: "" for none, "? LINE" for a line it can't read. */
    public static String run(String line) {
        String[] w = line.trim().split("\\s+");
        // A line that is blank or starts with # prints nothing.
        if (line.isBlank() || w[0].startsWith("#")) return "";
        try {
            class_437 screen = CLIENT.field_1755;
            switch (w[0]) {
                case "size" -> {
                    int newWidth = Integer.parseInt(w[1]);
                    int newHeight = Integer.parseInt(w[2]);
                    width = newWidth;
                    height = newHeight;
                }
                case "block" -> {
                    class_2248 block = new class_2248(Float.parseFloat(w[5]), w.length > 6 ? w[6] : null);
                    class_7923.field_41175.register(class_2960.method_60655("minecraft", w[4]), block);
                    CLIENT.field_1687.blocks.put(pos(w), new class_2680(block));
                }
                case "hold" -> {
                    CLIENT.field_1724.speed = Float.parseFloat(w[2]);
                    CLIENT.field_1724.tool = w[1];
                }
                case "look" -> CLIENT.field_1765 = w[1].equals("none")
                        ? new class_239(class_239.class_240.field_1333) : new class_3965(pos(w));
                case "frames" -> {
                    return frames(Integer.parseInt(w[1]));
                }
                case "screen" -> open(w[1]);
                case "click" -> {
                    class_11909 click = mouse(w, w.length > 3 ? Integer.parseInt(w[3]) : 0);
                    if (screen != null) {
                        for (ScreenMouseEvents.AllowMouseClick listener : ScreenMouseEvents.allowMouseClick(screen).listeners()) {
                            if (!listener.allowMouseClick(screen, click)) return "click consumed";
                        }
                    }
                    return "click passed";
                }
                case "drag" -> {
                    double fromX = mouseX;
                    double fromY = mouseY;
                    // A drag reports the button of the last click or release, and the distance
                    // moved since the previous mouse spot.
                    class_11909 click = mouse(w, button);
                    if (screen != null) {
                        for (ScreenMouseEvents.BeforeMouseDrag listener : ScreenMouseEvents.beforeMouseDrag(screen).listeners()) {
                            listener.beforeMouseDrag(screen, click, mouseX - fromX, mouseY - fromY);
                        }
                    }
                }
                case "release" -> {
                    class_11909 click = mouse(w, w.length > 3 ? Integer.parseInt(w[3]) : 0);
                    boolean consumed = false;
                    if (screen != null) {
                        for (ScreenMouseEvents.AfterMouseRelease listener : ScreenMouseEvents.afterMouseRelease(screen).listeners()) {
                            // Each listener learns whether an earlier one consumed the release;
                            // the last answer is then discarded.
                            consumed = listener.afterMouseRelease(screen, click, consumed);
                        }
                    }
                }
                default -> {
                    return "? " + line;
                }
            }
            return "";
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return "? " + line;
        }
    }

    private static class_2338 pos(String[] w) {
        return new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    /** Moves the mouse to the command's X Y and returns the click there with the given button. */
    private static class_11909 mouse(String[] w, int newButton) {
        double x = Double.parseDouble(w[1]);
        double y = Double.parseDouble(w[2]);
        mouseX = x;
        mouseY = y;
        button = newButton;
        return new class_11909(x, y, newButton);
    }

    /** Opens a screen at the current size, calling AFTER_INIT as the game does; "none" closes it. */
    private static void open(String kind) {
        CLIENT.field_1755 = switch (kind) {
            case "chat" -> new class_408(width, height);
            case "sleep" -> new class_423(width, height);
            case "other" -> new class_437(width, height);
            case "none" -> null;
            default -> throw new IllegalArgumentException(kind);
        };
        if (CLIENT.field_1755 == null) return;
        for (ScreenEvents.AfterInit listener : ScreenEvents.AFTER_INIT.listeners()) {
            listener.afterInit(CLIENT, CLIENT.field_1755, width, height);
        }
    }

    /** Renders n frames, each calling every HUD element in order, and returns the last one's draw calls. */
    private static String frames(int n) {
        class_332 ctx = null;
        for (int i = 0; i < n; i++) {
            ctx = new class_332(width, height);
            HudElementRegistry.render(ctx, TICK_COUNTER);
        }
        // If n is zero, or the last frame drew nothing, the result is "nothing drawn".
        return ctx == null || ctx.calls.isEmpty() ? "nothing drawn" : String.join("\n", ctx.calls);
    }
}
