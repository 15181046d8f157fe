/*
 * Handles /melnotix, where the subcommand is either toggle (the default) or reload; every other
 * word prints a usage message. The base permission melnotix.command comes from permission(), while
 * reload additionally checks melnotix.reload. Toggling flips the sender's stored PlayerSettings
 * flag, and reloading calls the plugin's reload() and shows each config warning it returns. Tab
 * completion offers only the subcommands the sender is allowed to run.
 */
package dev.melnotix.command;

import dev.melnotix.PlayerSettings;
import dev.melnotix.MelnotixPlugin;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** Players can vein mine by default, but can always opt out or reenable with /melnotix. */
public final class MelnotixCommand implements BasicCommand {

    /**
     * Shared by the reload check and by suggest, so the reload option is only suggested to senders
     * who are allowed to run it.
     */
    private static final String RELOAD_PERMISSION = "melnotix.reload";

    private final MelnotixPlugin plugin;
    private final PlayerSettings settings;

    public MelnotixCommand(MelnotixPlugin plugin, PlayerSettings settings) {
        this.plugin = plugin;
        this.settings = settings;
    }

    @Override
    public void execute(CommandSourceStack source, String[] args) {
        CommandSender sender = source.getSender();
        // Subcommands are matched case-insensitively, so "/melnotix RELOAD" behaves like "reload",
        // and a bare "/melnotix" toggles.
        String sub = args.length == 0 ? "toggle" : args[0].toLowerCase(Locale.ROOT);
        switch (sub) {
            case "toggle" -> toggle(sender);
            case "reload" -> reload(sender);
            default -> sender.sendMessage(
                    Component.text("Usage: /melnotix [toggle|reload]", NamedTextColor.RED));
        }
    }

    private void toggle(CommandSender sender) {
        // Console and other non-player senders have no persistent player data, so they are
        // refused.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("Only players can toggle vein mining.", NamedTextColor.RED));
            return;
        }
        boolean enabled = settings.toggle(player);
        player.sendMessage(Component.text("Melnotix " + (enabled ? "enabled" : "disabled") + ".",
                enabled ? NamedTextColor.GREEN : NamedTextColor.YELLOW));
    }

    private void reload(CommandSender sender) {
        // Reloading needs melnotix.reload in addition to the command permission.
        if (!sender.hasPermission(RELOAD_PERMISSION)) {
            sender.sendMessage(Component.text("You do not have permission to do that.", NamedTextColor.RED));
            return;
        }
        // The success message is sent before the warnings, so clamped values are listed right
        // after the confirmation.
        List<String> warnings = plugin.reload();
        sender.sendMessage(Component.text("Melnotix config reloaded.", NamedTextColor.GREEN));
        warnings.forEach(warning -> sender.sendMessage(Component.text(warning, NamedTextColor.YELLOW)));
    }

    @Override
    public Collection<String> suggest(CommandSourceStack source, String[] args) {
        // Only the first argument is completed; once a second word is typed, nothing is suggested.
        if (args.length > 1) return List.of();
        String prefix = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);
        List<String> options = source.getSender().hasPermission(RELOAD_PERMISSION)
                ? List.of("toggle", "reload") : List.of("toggle");
        // For example, a sender with the reload permission who has typed "re" is offered only
        // "reload", and an empty prefix offers both options.
        return options.stream().filter(option -> option.startsWith(prefix)).toList();
    }

    @Override
    public String permission() {
        return "melnotix.command";
    }
}
