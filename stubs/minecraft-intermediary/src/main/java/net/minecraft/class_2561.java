// Stand-in for the game's text, in intermediary names: literal, or translated from the mods' language files.
package net.minecraft;

import net.fabricmc.loader.impl.GameShell;

public final class class_2561 {
    private final String text;
    private final boolean translatable;

    private class_2561(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, false);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, true);
    }

    public String getString() {
        return translatable ? GameShell.translate(text) : text;
    }
}
