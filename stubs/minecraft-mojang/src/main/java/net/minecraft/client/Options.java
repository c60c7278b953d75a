// Stand-in for the game's options: whether F1 hides the HUD.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
