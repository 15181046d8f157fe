// Stand-in for Paper's org.bukkit.block.data.type.Leaves: persistence and distance to a log.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public final class Leaves extends BlockData {

    public static final int MAXIMUM_DISTANCE = 7;

    private boolean persistent;
    /**
     * The distance is fixed once built, since this stub has no setDistance, which Paper's Leaves
     * offers.
     */
    private final int distance;

    public Leaves(Material material, boolean persistent, int distance) {
        super(material);
        this.persistent = persistent;
        this.distance = distance;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public int getDistance() {
        return distance;
    }

    public int getMaximumDistance() {
        return MAXIMUM_DISTANCE;
    }
}
