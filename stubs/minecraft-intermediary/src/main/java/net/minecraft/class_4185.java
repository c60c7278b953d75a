// Stand-in for the game's button, in intermediary names: runs its action when pressed.
package net.minecraft;

public class class_4185 extends Widget {
    private final Action action;

    private class_4185(int x, int y, class_2561 message, Action action) {
        super(x, y, message);
        this.action = action;
    }

    public static Builder method_46430(class_2561 message, Action action) {
        return new Builder(message, action);
    }

    @Override
    public void press() {
        action.run(this);
    }

    @Override
    public String kind() {
        return "button";
    }

    public interface Action {
        void run(class_4185 button);
    }

    public static final class Builder {
        private final class_2561 message;
        private final Action action;
        private int x;
        private int y;

        private Builder(class_2561 message, Action action) {
            this.message = message;
            this.action = action;
        }

        /**
         * Width and height are ignored in this stub; the game's builder sizes the button with
         * them.
         */
        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, message, action);
        }
    }
}
