// Stand-in for Paper's org.bukkit.command.ConsoleCommandSender: every permission; prints what it is sent.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

public final class ConsoleCommandSender implements CommandSender {

    private final List<Component> messages = new ArrayList<>();

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(message);
        System.out.println(message instanceof TextComponent text ? text.content() : message);
    }

    /**
     * Every permission is granted here, even one declared with default false, which Paper's
     * console is refused.
     */
    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public List<Component> messages() {
        return messages;
    }
}
