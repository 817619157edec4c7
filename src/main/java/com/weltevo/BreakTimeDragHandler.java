package com.weltevo;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_408;
import net.minecraft.class_423;

/**
 * Handles drag-to-move and snap-to-center for the BreakTime HUD,
 * using Fabric's ScreenEvents API (v1).
 *
 * Registers per-screen in AFTER_INIT:
 *   - allowMouseClick    → start drag if click hits the HUD box
 *   - beforeMouseDrag    → update HUD position while dragging
 *   - afterMouseRelease  → end drag
 */
public final class BreakTimeDragHandler {

    private static boolean isDragging = false;
    /**
     * The grab point is stored relative to the box top-left, so the box does not jump under the
     * cursor while dragging.
     */
    private static double dragOffsetX = 0;
    private static double dragOffsetY = 0;

    /** Exposed to the HUD renderer so it can show drag indicators. */
    static boolean isDragging() { return isDragging; }

    private BreakTimeDragHandler() {}

    /** Register the dragging system. Call once during client init. */
    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Only attach to the screens on which the HUD can be moved
            if (!(screen instanceof class_408) && !(screen instanceof class_423)) {
                return;
            }

            // Start drag: check if click is inside the HUD bounding box
            ScreenMouseEvents.allowMouseClick(screen).register((currentScreen, click) -> {
                if (click.method_74245() != 0) return true; // only care about left mouse button

                double mouseX = click.comp_4798();
                double mouseY = click.comp_4799();

                // Get the actual rendered bounds from BreakTimeHud
                int[] bounds = BreakTimeHud.getCurrentBounds();
                if (bounds == null) return true; // null = HUD isn't displaying, let click pass

                int boxX = bounds[0];
                int boxY = bounds[1];
                int boxW = bounds[2];
                int boxH = bounds[3];

                // Edges are inclusive, so a click on the border pixel still starts a drag.
                if (mouseX >= boxX && mouseX <= boxX + boxW
                        && mouseY >= boxY && mouseY <= boxY + boxH) {
                    isDragging = true;
                    dragOffsetX = mouseX - boxX;
                    dragOffsetY = mouseY - boxY;
                    // Returning false cancels the click for the screen.
                    return false; // consumed — don't interact with whatever we clicked
                }

                return true; // not on our HUD — let the click pass
            });

            // Move the HUD while dragging
            ScreenMouseEvents.beforeMouseDrag(screen).register((currentScreen, click, deltaX, deltaY) -> {
                // isDragging is static, so a drag started on one screen carries over to any screen
                // that later fires drag events.
                if (!isDragging) return;

                double mouseX = click.comp_4798();
                double mouseY = click.comp_4799();

                int screenW = currentScreen.field_22789;
                int screenH = currentScreen.field_22790;

                // Convert the mouse position (minus the original grab offset) to normalized coords.
                // For the anchor point: anchorX is the CENTER of the box, anchorY is the TOP.
                int[] bounds = BreakTimeHud.getCurrentBounds();
                if (bounds == null) return; // no HUD to drag
                int boxW = bounds[2];

                // The top-left of the box is at (mouseX - offsetX, mouseY - offsetY).
                // Center X = top-left X + box width / 2.
                float newCenterX = (float) (mouseX - dragOffsetX + boxW / 2.0) / screenW;
                float newTopY = (float) (mouseY - dragOffsetY) / screenH;

                // Clamp to keep the HUD on-screen
                newCenterX = Math.max(0.05f, Math.min(0.95f, newCenterX));
                // The clamp applies to the anchor only, not to the box edges.
                newTopY = Math.max(0.01f, Math.min(0.95f, newTopY));

                // Check snap: if the HUD center is within SNAP_RADIUS of the default position, snap
                int snapCX = BreakTimeConfig.getSnapCenterX(screenW);
                int snapCY = BreakTimeConfig.getSnapCenterY(screenH);
                int currentPixelX = Math.round(newCenterX * screenW);
                int currentPixelY = Math.round(newTopY * screenH);

                // Distance between the box centre-top and the snap point. The HUD snap indicator
                // uses the same geometry.
                double distToSnap = Math.sqrt(
                        Math.pow(currentPixelX - snapCX, 2) +
                        Math.pow(currentPixelY - snapCY, 2)
                );

                // Strict comparison: exactly 20 px away does not snap. The anchor is still saved,
                // but getBoxX/getBoxY ignore it while snapped.
                boolean snap = distToSnap < BreakTimeConfig.SNAP_RADIUS;

                BreakTimeConfig.setPosition(newCenterX, newTopY, snap);
            });

            // End drag: release mouse button
            ScreenMouseEvents.afterMouseRelease(screen).register((currentScreen, click, consumed) -> {
                // Only a left-button release ends the drag.
                if (isDragging && click.method_74245() == 0) {
                    isDragging = false;
                }
                // Passes the existing consumed flag through unchanged.
                return consumed;
            });
        });
    }
}
