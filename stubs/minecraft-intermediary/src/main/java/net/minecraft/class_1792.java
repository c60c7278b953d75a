// Stand-in for the game's item, in intermediary names: a name and its durability, 0 where it can't be damaged.
package net.minecraft;

import net.fabricmc.loader.impl.GameShell;

public record class_1792(String name, int maxDamage) {
    public class_1792(String name) {
        this(name, GameShell.DURABILITY.getOrDefault(name, 0));
    }

    public class_2561 method_63680() {
        return class_2561.method_43470(name);
    }
}
