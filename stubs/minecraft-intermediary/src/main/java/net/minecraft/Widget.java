// Stand-in for the game's widget, in intermediary names: a control with a message at a position on its screen.
package net.minecraft;

import net.fabricmc.loader.impl.GameShell;

public abstract class Widget implements GameShell.Control {
    final int x;
    final int y;
    private class_2561 message;

    protected Widget(int x, int y, class_2561 message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    @Override
    public String label() {
        return message.getString();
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
