// Stand-in for the game's button: runs its action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends Widget {
    private final Action action;

    private Button(int x, int y, Component message, Action action) {
        super(x, y, message);
        this.action = action;
    }

    public static Builder builder(Component message, Action action) {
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
        void run(Button button);
    }

    public static final class Builder {
        private final Component message;
        private final Action action;
        private int x;
        private int y;

        private Builder(Component message, Action action) {
            this.message = message;
            this.action = action;
        }

        /**
         * Width and height are ignored in this stub; the game's builder sizes the button with
         * them.
         */
        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Button build() {
            return new Button(x, y, message, action);
        }
    }
}
