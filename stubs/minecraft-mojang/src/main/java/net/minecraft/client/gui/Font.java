// Stand-in for the game's font, which the stand-in's drawing doesn't measure.
package net.minecraft.client.gui;

public class Font {
}
