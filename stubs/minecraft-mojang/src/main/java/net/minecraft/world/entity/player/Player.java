// Stand-in for the game's player: what is worn in each armour slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import java.util.EnumMap;
import java.util.Map;

public class Player {
    private final Map<EquipmentSlot, ItemStack> worn = new EnumMap<>(EquipmentSlot.class);

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return worn.getOrDefault(slot, ItemStack.NONE);
    }

    public void wear(EquipmentSlot slot, ItemStack stack) {
        worn.put(slot, stack);
    }
}
