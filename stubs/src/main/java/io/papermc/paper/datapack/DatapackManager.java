// Stand-in for Paper's io.papermc.paper.datapack.DatapackManager: a pack added to the list is enabled.
package io.papermc.paper.datapack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DatapackManager {

    private final List<Datapack> enabledPacks = new ArrayList<>();

    public Collection<Datapack> getEnabledPacks() {
        return enabledPacks;
    }
}
