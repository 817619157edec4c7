package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Stand-in for Fabric API's HUD element registry: the HUD elements in render order. The game's own
 * crosshair comes first and draws nothing here, as no renderer is rebuilt.
 */
public final class HudElementRegistry {
    private static final List<class_2960> IDS = new ArrayList<>(List.of(VanillaHudElements.CROSSHAIR));
    private static final List<HudElement> ELEMENTS = new ArrayList<>(List.of((ctx, tickCounter) -> {}));

    private HudElementRegistry() {}

    public static void attachElementAfter(class_2960 before, class_2960 id, HudElement element) {
        int index = IDS.indexOf(before);
        if (index < 0) throw new IllegalArgumentException("No HUD element " + before);
        IDS.add(index + 1, id);
        ELEMENTS.add(index + 1, element);
    }

    /** Called by the game stand-in once a frame. */
    public static void render(class_332 ctx, class_9779 tickCounter) {
        for (HudElement element : ELEMENTS) element.render(ctx, tickCounter);
    }
}
