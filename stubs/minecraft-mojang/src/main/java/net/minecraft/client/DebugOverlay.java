// Stand-in for the game's debug overlay, which F3 opens and closes.
package net.minecraft.client;

public class DebugOverlay {
    boolean shown;

    public boolean showDebugScreen() {
        return shown;
    }

    public void toggle() {
        shown = !shown;
    }
}
