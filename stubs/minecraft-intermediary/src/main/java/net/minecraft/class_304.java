// Stand-in for the game's key binding, in intermediary names: counts the presses of its key.
package net.minecraft;

import net.fabricmc.loader.impl.GameShell;

public class class_304 {
    private final String name;
    private final int key;
    private final String category;
    private int clicks;

    public class_304(String name, class_3675.class_307 type, int key, class_11900 category) {
        this(name, type, key, "key.category." + category.id().namespace() + "." + category.id().path());
    }

    public class_304(String name, class_3675.class_307 type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public boolean method_1436() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    /** One press of a key: counted when it is this binding's key. */
    public void press(int code) {
        if (code == key) {
            clicks++;
        }
    }

    /** The key's code and its English name and category. */
    public String describe() {
        return "key " + key + " " + GameShell.translate(name) + " (" + GameShell.translate(category) + ")";
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
