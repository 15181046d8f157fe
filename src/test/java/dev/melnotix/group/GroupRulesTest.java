/*
 * Checks two helpers that need no server. MaterialResolver.resolve turns a config id into a
 * Material, trimming it, ignoring case and accepting ids with or without the minecraft namespace.
 * ToolRules.remainingDurability reports how many uses a tool has left.
 */
package dev.melnotix.group;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.papermc.paper.datacomponent.DataComponentTypes;

import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class GroupRulesTest {

    @Test
    void materialIdsResolveIgnoringCaseSpacesAndAMissingNamespace() {
        assertEquals(Optional.of(Material.OAK_LOG), MaterialResolver.resolve(" Minecraft:Oak_Log "));
        assertEquals(Optional.of(Material.RAW_IRON_BLOCK), MaterialResolver.resolve("raw_iron_block"));
        // A space inside the id, more than one colon, an unknown name and a blank string each give
        // empty rather than an exception.
        assertEquals(Optional.empty(), MaterialResolver.resolve("minecraft:oak log"));
        assertEquals(Optional.empty(), MaterialResolver.resolve("a:b:c"));
        assertEquals(Optional.empty(), MaterialResolver.resolve("minecraft:unobtainium"));
        assertEquals(Optional.empty(), MaterialResolver.resolve(" "));
    }

    @Test
    void remainingDurabilityIsEndlessWithoutMaxDamageOrWhenUnbreakable() {
        ItemStack pickaxe = new ItemStack(Material.IRON_PICKAXE);
        pickaxe.setData(DataComponentTypes.DAMAGE, 240);
        // An iron pickaxe has 250 uses, so 240 damage leaves 10. An unbreakable tool, or an item
        // with no maximum damage, gives Integer.MAX_VALUE.
        assertEquals(10, ToolRules.remainingDurability(pickaxe));
        pickaxe.setData(DataComponentTypes.UNBREAKABLE);
        assertEquals(Integer.MAX_VALUE, ToolRules.remainingDurability(pickaxe));
        assertEquals(Integer.MAX_VALUE, ToolRules.remainingDurability(new ItemStack(Material.STICK)));
    }
}
