// Stand-in for Paper's org.bukkit.WorldBorder: a square centred on 0,0, as large as the game's default.
package org.bukkit;

public final class WorldBorder {

    private final double size = 59999968;

    public boolean isInside(Location location) {
        return Math.abs(location.getX()) <= size / 2 && Math.abs(location.getZ()) <= size / 2;
    }
}
