// Stand-in for the game's window, in intermediary names, measured in gui-scaled pixels.
package net.minecraft;

public class GameWindow {
    public int width = 427;
    public int height = 240;

    public int method_4486() {
        return width;
    }

    public int method_4502() {
        return height;
    }
}
