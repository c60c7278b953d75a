// Stand-in for the game's checkbox, in intermediary names: a press flips it and reports the new value.
package net.minecraft;

public class class_4286 extends Widget {
    private boolean selected;
    private final Listener onValueChange;

    private class_4286(int x, int y, class_2561 message, boolean selected, Listener onValueChange) {
        super(x, y, message);
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    /**
     * The font is ignored in this stub; the game's checkbox builder uses it to measure the label
     * for the widget's width.
     */
    public static Builder method_54787(class_2561 message, class_327 font) {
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
        void changed(class_4286 checkbox, boolean selected);
    }

    public static final class Builder {
        private final class_2561 message;
        private int x;
        private int y;
        private boolean selected;
        private Listener onValueChange;

        private Builder(class_2561 message) {
            this.message = message;
        }

        public Builder method_54789(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder method_54794(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder method_54791(Listener onValueChange) {
            this.onValueChange = onValueChange;
            return this;
        }

        public class_4286 method_54788() {
            return new class_4286(x, y, message, selected, onValueChange);
        }
    }
}
