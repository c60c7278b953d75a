// Stand-in for the game's button, in intermediary names: runs its action when pressed.
package net.minecraft;

public class class_4185 extends Widget {
    private final OnPress onPress;

    private class_4185(int x, int y, class_2561 message, OnPress onPress) {
        super(x, y, message);
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void press() {
        onPress.onPress(this);
    }

    @Override
    public String kind() {
        return "button";
    }

    public interface OnPress {
        void onPress(class_4185 button);
    }

    public static final class Builder {
        private final class_2561 message;
        private final OnPress onPress;
        private int x;
        private int y;

        private Builder(class_2561 message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, message, onPress);
        }
    }
}
