// Stand-in for the game's player, in intermediary names: what is worn in each armour slot.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1657 {
    private final Map<class_1304, class_1799> worn = new EnumMap<>(class_1304.class);

    public class_1799 method_6118(class_1304 slot) {
        return worn.getOrDefault(slot, class_1799.NONE);
    }

    public void wear(class_1304 slot, class_1799 stack) {
        worn.put(slot, stack);
    }
}
