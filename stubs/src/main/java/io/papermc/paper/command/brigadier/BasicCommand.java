// Stand-in for Paper's io.papermc.paper.command.brigadier.BasicCommand: a command of plain words.
package io.papermc.paper.command.brigadier;

import java.util.Collection;
import java.util.List;

public interface BasicCommand {

    void execute(CommandSourceStack source, String[] args);

    default Collection<String> suggest(CommandSourceStack source, String[] args) {
        return List.of();
    }

    /** The permission needed to run the command at all, or null for none. */
    default String permission() {
        return null;
    }
}
