// Stand-in for the game's widget, in intermediary names: a control with a message at a position on its screen.
package net.minecraft;

public abstract class Widget {
    final int x;
    final int y;
    private class_2561 message;

    protected Widget(int x, int y, class_2561 message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public class_2561 message() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** A click on the widget. */
    public void press() {
    }

    /** The word that names this kind of widget in the drawing record. */
    public abstract String kind();

    /** What the widget shows. */
    public String describe() {
        return message.getString();
    }
}
