/*
 * Each screen's three events are created on first request and held in a WeakHashMap keyed by the
 * screen.
 */
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_11909;
import net.minecraft.class_437;

/** Stand-in for Fabric API's per-screen mouse events: each screen has its own, gone with the screen. */
public final class ScreenMouseEvents {
    private record Events(Event<AllowMouseClick> click, Event<BeforeMouseDrag> drag, Event<AfterMouseRelease> release) {}

    private static final Map<class_437, Events> EVENTS = new WeakHashMap<>();

    private ScreenMouseEvents() {}

    private static Events of(class_437 screen) {
        return EVENTS.computeIfAbsent(screen, s -> new Events(new Event<>(), new Event<>(), new Event<>()));
    }

    public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        return of(screen).click();
    }

    public static Event<BeforeMouseDrag> beforeMouseDrag(class_437 screen) {
        return of(screen).drag();
    }

    public static Event<AfterMouseRelease> afterMouseRelease(class_437 screen) {
        return of(screen).release();
    }

    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, class_11909 click);
    }

    public interface BeforeMouseDrag {
        void beforeMouseDrag(class_437 screen, class_11909 click, double deltaX, double deltaY);
    }

    public interface AfterMouseRelease {
        boolean afterMouseRelease(class_437 screen, class_11909 click, boolean consumed);
    }
}
