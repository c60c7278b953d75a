// Stand-in for the game's key mapping: counts the presses of its key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.fabricmc.loader.impl.GameShell;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final int key;
    private final Category category;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public boolean consumeClick() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    /** One press of a key: counted when it is this mapping's key. */
    public void press(int code) {
        if (code == key) {
            clicks++;
        }
    }

    /** The key's code and its English name and category. */
    public String describe() {
        Identifier id = category.id();
        return "key " + key + " " + GameShell.translate(name)
            + " (" + GameShell.translate("key.category." + id.namespace() + "." + id.path()) + ")";
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
