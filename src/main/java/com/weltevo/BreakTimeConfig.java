package com.weltevo;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Holds the HUD position state in normalized (0.0–1.0) coordinates.
 * Persists to a .properties file in the config directory.
 *
 * Normalized means anchorX/anchorY are fractions of screen width/height,
 * so they work across any resolution.
 */
public final class BreakTimeConfig {

    /**
     * Resolved once when the class loads, so FabricLoader must already be available by then.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("breaktime.properties");

    // Default: horizontally centered, vertically at ~52%
    private static float anchorX = 0.5f;
    private static float anchorY = 0.52f;

    // Whether the HUD is currently snapped to the default position
    private static boolean snapped = true;

    /** Snap threshold in pixels — drag within this of the default position to snap back. */
    public static final int SNAP_RADIUS = 20;

    private BreakTimeConfig() {}

    /** Gets the normalized anchor X (0-1, fraction of screen width for the center of the box). */
    public static float getAnchorX() { return anchorX; }

    /** Gets the normalized anchor Y (0-1, fraction of screen height for the top of the box). */
    public static float getAnchorY() { return anchorY; }

    /** Whether the HUD is snapped to its default position. */
    public static boolean isSnapped() { return snapped; }

    /**
     * Sets the HUD position in normalized coordinates and persists to disk.
     *
     * @param x normalized X (center of the box)
     * @param y normalized Y (top of the box)
     * @param isSnapped whether we're at the default snap position
     */
    public static void setPosition(float x, float y, boolean isSnapped) {
        anchorX = x;
        anchorY = y;
        snapped = isSnapped;
        // Writes the file on every call. The drag handler calls this on each drag event.
        save();
    }

    // --- Anchor math: used by the HUD renderer ---

    /** Returns the actual left-pixel X of the box, given the screen width. */
    public static int getBoxX(int screenW, int boxW) {
        if (snapped) {
            // While snapped, the stored anchors are ignored and the box always sits at the fixed
            // default spot.
            return screenW / 2 - boxW / 2;
        }
        // Example: anchorX 0.5, screenW 427, boxW 152 gives round(213.5) = 214, minus 76, so x =
        // 138.
        return Math.round(anchorX * screenW) - boxW / 2;
    }

    /** Returns the actual top-pixel Y of the box, given the screen height. */
    public static int getBoxY(int screenH) {
        if (snapped) {
            // Must stay equal to getSnapCenterY, or snapping would move the box away from the
            // point it snapped to.
            return screenH / 2 + 20;
        }
        return Math.round(anchorY * screenH);
    }

    /** Returns the screen-pixel X where the "center" of the HUD is considered for snap-distance checks. */
    public static int getSnapCenterX(int screenW) {
        // The default position: centered horizontally
        return screenW / 2;
    }

    /** Returns the screen-pixel Y where the "default Y" is — this is where the box top should be for snapping. */
    public static int getSnapCenterY(int screenH) {
        // The snap target is measured against the box top, which matches how getBoxY places a
        // snapped box.
        return screenH / 2 + 20;
    }

    // --- Persistence ---

    /** Loads the position from disk. No-op if the file doesn't exist yet. */
    public static void load() {
        if (!Files.exists(CONFIG_PATH)) {
            return; // default values = snapped at center
        }
        try (InputStream in = Files.newInputStream(CONFIG_PATH)) {
            Properties props = new Properties();
            props.load(in);
            // Fields are assigned in order. If a later value fails to parse, the earlier ones keep
            // their loaded values and the rest keep their defaults.
            anchorX = Float.parseFloat(props.getProperty("anchorX", "0.5"));
            anchorY = Float.parseFloat(props.getProperty("anchorY", "0.52"));
            snapped = Boolean.parseBoolean(props.getProperty("snapped", "true"));
        } catch (Exception e) {
            BreakTimeClient.LOGGER.warn("Failed to load BreakTime config", e);
        }
    }

    /** Saves the current position to disk. */
    public static void save() {
        try {
            Properties props = new Properties();
            props.setProperty("anchorX", String.valueOf(anchorX));
            props.setProperty("anchorY", String.valueOf(anchorY));
            props.setProperty("snapped", String.valueOf(snapped));

            // Creates the config directory first, so the first save works even when the directory
            // does not exist yet.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (OutputStream out = Files.newOutputStream(CONFIG_PATH)) {
                props.store(out, "BreakTime HUD position");
            }
        } catch (Exception e) {
            BreakTimeClient.LOGGER.warn("Failed to save BreakTime config", e);
        }
    }
}
