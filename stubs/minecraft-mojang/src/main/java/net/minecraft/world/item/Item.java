// Stand-in for the game's item: a name and its durability, 0 where it can't be damaged.
package net.minecraft.world.item;

import net.fabricmc.loader.impl.GameShell;

public record Item(String name, int maxDamage) {
    public Item(String name) {
        this(name, GameShell.DURABILITY.getOrDefault(name, 0));
    }
}
