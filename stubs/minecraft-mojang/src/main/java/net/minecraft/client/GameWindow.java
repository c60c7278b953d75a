// Stand-in for the game's window, measured in gui-scaled pixels.
package net.minecraft.client;

public class GameWindow {
    public int width = 427;
    public int height = 240;

    public int getGuiScaledWidth() {
        return width;
    }

    public int getGuiScaledHeight() {
        return height;
    }
}
