// Stand-in for Paper's org.bukkit.entity.Player: an online player of the stand-in server.
package org.bukkit.entity;

import io.papermc.paper.datacomponent.DataComponentTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.plugin.Plugin;

public final class Player implements CommandSender {

    private final Server server;
    private final UUID id = UUID.randomUUID();
    private final String name;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    private final PersistentDataContainer data = new PersistentDataContainer();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final List<Component> messages = new ArrayList<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking;
    private boolean op;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Online, that is. */
    public boolean isValid() {
        return server.getPlayer(id) == this;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    /**
     * The plugin argument is ignored and nothing is returned, where Paper hands back a
     * PermissionAttachment owned by that plugin.
     */
    public void addAttachment(Plugin plugin, String permission, boolean value) {
        permissions.put(permission, value);
    }

    /** A value given to this player first, else the default that plugin.yml declares. */
    @Override
    public boolean hasPermission(String permission) {
        Boolean given = permissions.get(permission);
        if (given != null) return given;
        // Only "true", "false" and "not op" are recognised; spellings Paper also accepts, such as
        // "notop" or "!op", fall to the op default here.
        return switch (server.permissionDefault(permission)) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(message);
    }

    @Override
    public List<Component> messages() {
        return messages;
    }

    /** A player's dig: the break event first, then the block and one use of the tool, unless cancelled. */
    public boolean breakBlock(Block block) {
        if (block.getType().isAir()) return false;
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        // The block is simply cleared, with no drops, and the tool below takes one damage whatever
        // the game mode, the block's hardness or Unbreaking, unlike the game.
        block.setType(Material.AIR);
        ItemStack tool = inventory.getItemInMainHand();
        Integer maxDamage = tool.getData(DataComponentTypes.MAX_DAMAGE);
        if (maxDamage != null && !tool.hasData(DataComponentTypes.UNBREAKABLE)) {
            int damage = tool.getDataOrDefault(DataComponentTypes.DAMAGE, 0) + 1;
            tool.setData(DataComponentTypes.DAMAGE, damage);
            if (damage >= maxDamage) inventory.setItemInMainHand(null);
        }
        return true;
    }
}
