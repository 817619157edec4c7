package net.minecraft;

/** Stand-in for Minecraft's math helpers (class_3532). */
public final class class_3532 {
    private class_3532() {}

    public static float method_15363(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int method_48781(float delta, int start, int end) {
        return start + (int) Math.floor(delta * (end - start));
    }
}
