// Stand-in for the game's options, in intermediary names: whether F1 hides the HUD.
package net.minecraft;

public class GameOptions {
    public boolean field_1842;
}
