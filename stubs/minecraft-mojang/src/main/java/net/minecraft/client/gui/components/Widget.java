// Stand-in for the game's widget: a control with a message at a position on its screen.
package net.minecraft.client.gui.components;

import net.fabricmc.loader.impl.GameShell;
import net.minecraft.network.chat.Component;

public abstract class Widget implements GameShell.Control {
    private final int x;
    private final int y;
    private Component message;

    protected Widget(int x, int y, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    @Override
    public String label() {
        return message.text();
    }

    @Override
    public void press() {
    }

    /** The word that names this kind of widget in the drawing record. */
    public abstract String kind();

    /** What the widget shows. */
    public String describe() {
        return label();
    }
}
