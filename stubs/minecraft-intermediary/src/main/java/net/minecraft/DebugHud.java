// Stand-in for the game's debug overlay, in intermediary names, which F3 opens and closes.
package net.minecraft;

public class DebugHud {
    boolean shown;

    public boolean method_53536() {
        return shown;
    }

    public void toggle() {
        shown = !shown;
    }
}
