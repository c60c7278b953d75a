// Stand-in for the game's text: literal, or translated from the mods' language files.
package net.minecraft.network.chat;

import net.fabricmc.loader.impl.GameShell;

public final class Component {
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public String text() {
        return translatable ? GameShell.translate(text) : text;
    }
}
