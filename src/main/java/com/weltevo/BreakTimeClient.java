/*
 * Client start-up hook that logs once, restores the saved HUD position from disk, then attaches
 * the break-time panel to HUD rendering and its drag handling to screen mouse events.
 */
package com.weltevo;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side entry point for BreakTime.
 * Initializes the HUD system and drag/snap support.
 */
public class BreakTimeClient implements ClientModInitializer {

    /**
     * Also serves as the namespace of the HUD layer identifier.
     */
    public static final String MOD_ID = "breaktime";
    public static final Logger LOGGER = LoggerFactory.getLogger("BreakTime");

    @Override
    public void onInitializeClient() {
        LOGGER.info("BreakTime initialized — precise mining HUD active");
        // Runs before registration, so the first drawn frame already uses the stored anchor.
        BreakTimeConfig.load();
        BreakTimeHud.register();
        BreakTimeDragHandler.register();
    }
}
