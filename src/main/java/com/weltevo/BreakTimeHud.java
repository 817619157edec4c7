package com.weltevo;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3965;
import net.minecraft.class_408;
import net.minecraft.class_423;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

/**
 * Renders the precise break time HUD as a color-coded floating panel
 * when looking at any block.
 *
 * Color scheme:
 *   - Green  = fast / instant break
 *   - Yellow = moderate
 *   - Red    = very slow / unbreakable
 *   - Orange = wrong tool warning
 *
 * The HUD supports drag-to-move and snap-to-center via BreakTimeDragHandler + BreakTimeConfig.
 */
public final class BreakTimeHud {

    private static final int PADDING = 6;
    /**
     * Box height is PADDING + text + BAR_HEIGHT + 4 + PADDING, so these constants must stay in
     * step with the bar placement in drawHud.
     */
    private static final int BAR_HEIGHT = 4;
    private static final class_2960 LAYER_ID = class_2960.method_60655(BreakTimeClient.MOD_ID, "break_time_hud");

    // Smoothly animated display values
    private static float displayedSeconds = 0f;
    /**
     * Both values are eased once per render call, so fade and count speeds depend on frame rate.
     */
    private static float hudAlpha = 0f;
    private static class_2338 lastTargetPos = null;
    private static BreakTimeCalc.BreakResult lastResult = null;

    // Currently-rendered HUD bounding box — drag handler uses this for hit testing.
    // null if the HUD isn't currently rendering.
    private static int[] currentBounds = null;

    private BreakTimeHud() {}

    /** Returns the currently rendered HUD bounds: [boxX, boxY, boxW, boxH], or null. */
    static int[] getCurrentBounds() { return currentBounds; }

    /** Registers the HUD after the vanilla crosshair in the render stack. */
    public static void register() {
        HudElementRegistry.attachElementAfter(
                VanillaHudElements.CROSSHAIR,
                LAYER_ID,
                BreakTimeHud::render
        );
    }

    private static void render(class_332 ctx, class_9779 tickCounter) {
        class_310 mc = class_310.method_1551();
        // Returns before touching currentBounds, so the last bounds stay in place until the next
        // draw.
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        // Whether one of the screens the HUD can be dragged on is open
        boolean isChatOpen = mc.field_1755 instanceof class_408
                || mc.field_1755 instanceof class_423;

        // Check what we're looking at
        class_239 hit = mc.field_1765;
        // The type check guards the cast below.
        boolean hasTarget = hit != null && hit.method_17783() == class_239.class_240.field_1332;

        BreakTimeCalc.BreakResult result = null;

        if (hasTarget) {
            class_3965 blockHit = (class_3965) hit;
            class_2338 pos = blockHit.method_17777();
            result = BreakTimeCalc.calculate(pos);

            // Track new target
            if (result != null && !pos.equals(lastTargetPos)) {
                lastTargetPos = pos;
            }
        }

        // Show last result if chat is open even when not looking at a block (for drag)
        if (result == null && isChatOpen && lastResult != null) {
            result = lastResult;
        }

        // Fade out when no target
        if (result == null) {
            // At 0.15 per frame, alpha falls from 1 below 0.01 after 29 frames (0.85^29 ≈ 0.009).
            hudAlpha = lerp(hudAlpha, 0f, 0.15f);
            if (hudAlpha < 0.01f) {
                hudAlpha = 0f;
                // Clearing the bounds stops the drag handler from hit-testing a box that is no
                // longer drawn.
                currentBounds = null;
            }
            if (hudAlpha <= 0f) return;

            // Draw last result while fading out
            if (lastResult != null) {
                drawHud(ctx, mc, lastResult, isChatOpen);
            }
            return;
        }

        // Animate the displayed value toward actual — but not for unbreakable (-1 sentinel)
        float targetSeconds = (float) result.seconds();
        if (targetSeconds < 0) {
            // The -1 sentinel is set directly rather than eased. Easing toward the next
            // breakable target starts from no less than 0, so it never shows a negative time.
            displayedSeconds = -1f;
        } else {
            // Example: easing from 0 toward 1.5 s shows 0.30, 0.54, 0.73 ... over successive
            // frames.
            displayedSeconds = lerp(Math.max(displayedSeconds, 0f), targetSeconds, 0.2f);
        }
        hudAlpha = lerp(hudAlpha, 1f, 0.2f);

        // Stored only for live results; the fade-out and chat-open paths redraw this value.
        lastResult = result;
        drawHud(ctx, mc, result, isChatOpen);
    }

    private static void drawHud(class_332 ctx, class_310 mc, BreakTimeCalc.BreakResult result, boolean chatOpen) {
        if (hudAlpha <= 0f) return;

        class_327 textRenderer = mc.field_1772;
        int screenW = ctx.method_51421();
        int screenH = ctx.method_51443();

        int alpha = (int) (hudAlpha * 255);
        // Below alpha 4 nothing is drawn, and currentBounds keeps its previous value.
        if (alpha < 4) return;

        // Draw a sleek floating panel anchored to the HUD position
        String blockName = getBlockName(result);
        String timeLine;
        String statusLine = null;
        int timeColor;

        if (result.isUnbreakable()) {
            timeLine = "⏱ Unbreakable";
            timeColor = withAlpha(0xFF6B6B, alpha);
        } else if (result.isInstant()) {
            timeLine = "⏱ Instant";
            timeColor = withAlpha(0x6BFF6B, alpha);
        } else {
            // Shows the eased value, not result.seconds, so the text lags behind target changes.
            timeLine = String.format("⏱ %.2fs", displayedSeconds);
            float norm = BreakTimeCalc.speedNormalized(displayedSeconds);
            timeColor = withAlpha(speedColor(norm), alpha);
        }

        // Warning for wrong tool (don't show for unbreakable)
        if (!result.isUnbreakable() && !result.canHarvest()) {
            statusLine = "⚠ Wrong tool - no drops";
        }

        // Calculate box size (auto-width)
        int blockNameW = textRenderer.method_1727(blockName);
        int timeW = textRenderer.method_1727(timeLine);
        int statusW = (statusLine != null) ? textRenderer.method_1727(statusLine) : 0;
        // Also the minimum content width, since contentW is at least barWidth.
        int barWidth = 140;
        int contentW = Math.max(barWidth, Math.max(blockNameW, Math.max(timeW, statusW)));

        int boxW = contentW + PADDING * 2;
        int lines = 2; // block name + time
        if (statusLine != null) lines += 1;
        // This count must mirror the text lines drawn further down, or text would overlap the bar.
        if (chatOpen && !BreakTimeDragHandler.isDragging()) lines += 1; // drag hint
        int textH = lines * (textRenderer.field_22740 + 2);
        // With line height h, boxH = 20 + lines × (h + 2). For example, h = 9 with 2 lines gives
        // 42.
        int boxH = PADDING + textH + BAR_HEIGHT + 4 + PADDING;

        // Anchor the box via the config — normalized coordinates
        int boxX = BreakTimeConfig.getBoxX(screenW, boxW);
        int boxY = BreakTimeConfig.getBoxY(screenH);

        // Update the currently rendered bounds for drag hit-testing
        currentBounds = new int[]{boxX, boxY, boxW, boxH};

        // Draw snap indicator when being dragged near the default position
        if (chatOpen && BreakTimeDragHandler.isDragging()) {
            int snapCX = BreakTimeConfig.getSnapCenterX(screenW);
            int snapCY = BreakTimeConfig.getSnapCenterY(screenH);
            int hudCenterX = boxX + boxW / 2;
            // Uses the box top, matching newTopY in the drag handler and getSnapCenterY.
            double dist = Math.sqrt(Math.pow(hudCenterX - snapCX, 2) + Math.pow(boxY - snapCY, 2));

            // The indicator fades in over 60 px, a wider range than the 20 px SNAP_RADIUS.
            if (dist < 60) {
                double snapAlpha = Math.max(0, 1.0 - (dist / 60.0));
                // Peak alpha is 120 at distance 0. At 30 px it is 60 (at full hudAlpha).
                int snapAlphaInt = (int) (hudAlpha * snapAlpha * 120);
                // The alpha goes in the top byte, above the 24-bit RGB.
                int snapColor = (snapAlphaInt << 24) | 0x44FF88;

                // Crosshair-style snap target
                ctx.method_25294(snapCX, snapCY - 12, snapCX + 1, snapCY + 12, snapColor);
                ctx.method_25294(snapCX - 12, snapCY, snapCX + 12, snapCY + 1, snapColor);

                // Show "snapped" text near center while snapped
                if (BreakTimeConfig.isSnapped()) {
                    int snapTextAlpha = (int) (hudAlpha * 200);
                    int snapTextColor = (snapTextAlpha << 24) | 0x44FF88;
                    String snapText = "✓ Snapped";
                    int snapTextW = textRenderer.method_1727(snapText);
                    ctx.method_25303(textRenderer, snapText, snapCX - snapTextW / 2, snapCY - 20, snapTextColor);
                }
            }
        }

        // Semi-transparent dark background
        int bgAlpha = (int) (hudAlpha * 0xB0);
        int bgColor = (bgAlpha << 24) | 0x101018;

        // Subtle shadow
        int shadowAlpha = (int) (hudAlpha * 0x40);
        // An RGB of 0 gives a black shadow offset by 1 px.
        ctx.method_25294(boxX + 1, boxY + 1, boxX + boxW + 1, boxY + boxH + 1, shadowAlpha << 24);

        // Main background
        ctx.method_25294(boxX, boxY, boxX + boxW, boxY + boxH, bgColor);

        // Border — highlighted while dragging
        int borderAlpha;
        int borderRgb;
        if (chatOpen && BreakTimeDragHandler.isDragging()) {
            borderAlpha = (int) (hudAlpha * 0xA0);
            borderRgb = 0x44FF88; // green when dragging
        } else if (chatOpen) {
            borderAlpha = (int) (hudAlpha * 0x50);
            borderRgb = 0x88BBFF; // blue-ish when chat open (draggable hint)
        } else {
            borderAlpha = (int) (hudAlpha * 0x28);
            borderRgb = 0xFFFFFF;
        }
        int borderColor = (borderAlpha << 24) | borderRgb;
        ctx.method_25294(boxX,            boxY,            boxX + boxW,     boxY + 1,      borderColor); // top
        ctx.method_25294(boxX,            boxY + boxH - 1, boxX + boxW,     boxY + boxH,   borderColor); // bottom
        ctx.method_25294(boxX,            boxY,            boxX + 1,        boxY + boxH,   borderColor); // left
        ctx.method_25294(boxX + boxW - 1, boxY,            boxX + boxW,     boxY + boxH,   borderColor); // right

        // Subtle color accent strip on top
        int accentColor;
        if (result.isUnbreakable()) {
            accentColor = withAlpha(0xFF4444, alpha);
        } else if (result.isInstant()) {
            accentColor = withAlpha(0x44FF88, alpha);
        } else {
            float norm = BreakTimeCalc.speedNormalized(displayedSeconds);
            accentColor = withAlpha(speedColor(norm), alpha);
        }
        // Drawn inside the 1 px border, two pixels tall.
        ctx.method_25294(boxX + 1, boxY + 1, boxX + boxW - 1, boxY + 3, accentColor);

        // Draw text lines
        int textX = boxX + PADDING;
        int textY = boxY + PADDING + 2;

        // Block name
        ctx.method_25303(textRenderer, blockName, textX, textY, withAlpha(0xDDDDDD, alpha));
        textY += textRenderer.field_22740 + 2;

        // Time line
        ctx.method_25303(textRenderer, timeLine, textX, textY, timeColor);
        textY += textRenderer.field_22740 + 2;

        // Status line (wrong tool warning)
        if (statusLine != null) {
            ctx.method_25303(textRenderer, statusLine, textX, textY, withAlpha(0xFFAA33, alpha));
            textY += textRenderer.field_22740 + 2;
        }

        // Drag hint (when chat is open and not currently dragging)
        if (chatOpen && !BreakTimeDragHandler.isDragging()) {
            String dragHint = "☰ Drag to move";
            int hintAlpha = (int) (hudAlpha * 0x78);
            ctx.method_25303(textRenderer, dragHint, textX, textY, withAlpha(0x88BBFF, hintAlpha));
            textY += textRenderer.field_22740 + 2;
        }

        // Progress bar at bottom
        if (!result.isUnbreakable()) {
            int barX = boxX + PADDING;
            int barY = boxY + boxH - PADDING - BAR_HEIGHT;
            int barW = boxW - PADDING * 2;

            // Background bar
            int barBgAlpha = (int) (hudAlpha * 0x50);
            ctx.method_25294(barX, barY, barX + barW, barY + BAR_HEIGHT, (barBgAlpha << 24) | 0x222222);

            // Filled portion — anchor to full when instant
            float fill;
            if (result.isInstant()) {
                fill = 1f;
            } else {
                // Same 10 s linear scale as speedNormalized. For example, 2.5 s fills 75%.
                fill = class_3532.method_15363(1f - (float) (displayedSeconds / 10.0), 0f, 1f);
            }

            int fillW = (int) (barW * fill);
            if (fillW > 0) {
                int barColor;
                if (result.isInstant()) {
                    barColor = withAlpha(0x44FF88, alpha);
                } else {
                    float norm = BreakTimeCalc.speedNormalized(displayedSeconds);
                    barColor = withAlpha(speedColor(norm), alpha);
                }
                ctx.method_25294(barX, barY, barX + fillW, barY + BAR_HEIGHT, barColor);

                // Slight glow at the end
                if (fillW > 2) {
                    int glowAlpha = (int) (hudAlpha * 0x64);
                    int glowColor = (glowAlpha << 24) | 0xFFFFFF;
                    // Overlays the last filled column with white.
                    ctx.method_25294(barX + fillW - 1, barY, barX + fillW, barY + BAR_HEIGHT, glowColor);
                }
            }
        }

        // Subtle drag indicator in the corner when open
        if (chatOpen) {
            // A 2 × 3 dot grid at 3 px spacing, brighter while dragging.
            int dotAlpha = (int) (hudAlpha * (BreakTimeDragHandler.isDragging() ? 0xB4 : 0x5A));
            int dotColor = (dotAlpha << 24) | (BreakTimeDragHandler.isDragging() ? 0x44FF88 : 0x88BBFF);
            int dotBaseX = boxX + boxW - PADDING - 6;
            int dotBaseY = boxY + PADDING;
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 2; col++) {
                    int px = dotBaseX + col * 3;
                    int py = dotBaseY + row * 3;
                    ctx.method_25294(px, py, px + 1, py + 1, dotColor);
                }
            }
        }
    }

    /**
     * Returns a color for the speed, blending red → yellow → green.
     * norm: 0.0 (very slow) to 1.0 (instant/fast)
     */
    private static int speedColor(float norm) {
        // Clamped so out-of-range input still yields valid channel values.
        norm = class_3532.method_15363(norm, 0f, 1f);
        int r, g, b;

        if (norm > 0.5f) {
            // Yellow → Green
            float t = (norm - 0.5f) * 2f;
            // Both branches reach (255, 220, 50) at norm 0.5, so the blend has no jump there. The
            // ends are (255, 60, 60) at 0 and (60, 255, 80) at 1.
            r = class_3532.method_48781(t, 255, 60);
            g = class_3532.method_48781(t, 220, 255);
            b = class_3532.method_48781(t, 50, 80);
        } else {
            // Red → Yellow
            float t = norm * 2f;
            r = 255;
            g = class_3532.method_48781(t, 60, 220);
            b = class_3532.method_48781(t, 60, 50);
        }

        // Returns RGB only; withAlpha supplies the alpha byte.
        return (r << 16) | (g << 8) | b;
    }

    private static int withAlpha(int rgb, int alpha) {
        // Masking to 24 bits means any high byte already in rgb is replaced.
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }

    private static float lerp(float current, float target, float speed) {
        // Each call closes the fraction `speed` of the remaining gap. For example, 0 toward 1 at
        // 0.2 gives 0.2, 0.36, 0.488.
        return current + (target - current) * speed;
    }

    private static String getBlockName(BreakTimeCalc.BreakResult result) {
        // Built from the registry path alone, with the namespace dropped. For example,
        // "oak_planks" becomes "Oak Planks".
        class_2960 id = class_7923.field_41175.method_10221(result.blockState().method_26204());
        String path = id.method_12832();
        // Convert snake_case to Title Case
        String[] parts = path.split("_");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // The separator is added before the empty check, so consecutive underscores produce
            // extra spaces: "a__b" becomes "A  B".
            if (!sb.isEmpty()) sb.append(' ');
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0)));
                if (part.length() > 1) {
                    sb.append(part.substring(1));
                }
            }
        }
        return sb.toString();
    }
}
