// Stand-in for the game's client, in intermediary names: the one game state of a start.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import java.util.ArrayList;
import java.util.List;

public class class_310 {
    private static class_310 instance;

    public class_1657 field_1724 = new class_1657();
    public final GameOptions field_1690 = new GameOptions();
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;

    public final DebugHud debugHud = new DebugHud();
    public final GameWindow window = new GameWindow();
    public final List<class_304> keyBindings = new ArrayList<>();
    public final List<ClientTickEvents.TickListener> endTickListeners = new ArrayList<>();
    public final List<HudRenderCallback> hudCallbacks = new ArrayList<>();

    /** Makes a new game state, the one that method_1551 returns from now on. */
    public static class_310 start() {
        instance = new class_310();
        return instance;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Opens a screen, or goes back to the game with null. */
    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.open(this, window.width, window.height);
        }
    }

    public DebugHud method_53526() {
        return debugHud;
    }

    public GameWindow method_22683() {
        return window;
    }
}
