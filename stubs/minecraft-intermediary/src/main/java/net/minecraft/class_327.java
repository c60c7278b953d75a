// Stand-in for the game's font, in intermediary names, which the stand-in's drawing doesn't measure.
package net.minecraft;

public class class_327 {
}
