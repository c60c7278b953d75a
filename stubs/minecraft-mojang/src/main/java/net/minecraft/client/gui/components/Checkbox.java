// Stand-in for the game's checkbox: a press flips it and reports the new value.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class Checkbox extends Widget {
    private boolean selected;
    private final Listener onValueChange;

    private Checkbox(int x, int y, Component message, boolean selected, Listener onValueChange) {
        super(x, y, message);
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    /**
     * The font is ignored in this stub; the game's checkbox builder uses it to measure the label
     * for the widget's width.
     */
    public static Builder builder(Component message, Font font) {
        return new Builder(message);
    }

    @Override
    public void press() {
        selected = !selected;
        if (onValueChange != null) {
            onValueChange.changed(this, selected);
        }
    }

    @Override
    public String kind() {
        return "checkbox";
    }

    @Override
    public String describe() {
        return (selected ? "[x] " : "[ ] ") + super.describe();
    }

    public interface Listener {
        void changed(Checkbox checkbox, boolean selected);
    }

    public static final class Builder {
        private final Component message;
        private int x;
        private int y;
        private boolean selected;
        private Listener onValueChange;

        private Builder(Component message) {
            this.message = message;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder onValueChange(Listener onValueChange) {
            this.onValueChange = onValueChange;
            return this;
        }

        public Checkbox build() {
            return new Checkbox(x, y, message, selected, onValueChange);
        }
    }
}
