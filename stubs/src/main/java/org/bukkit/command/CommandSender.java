// Stand-in for Paper's org.bukkit.command.CommandSender, which also keeps what it was sent.
package org.bukkit.command;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface CommandSender {

    String getName();

    void sendMessage(Component message);

    boolean hasPermission(String permission);

    /** Stand-in only: the components sent to this sender, oldest first. */
    List<Component> messages();
}
