package dev.melnotix.scan;

import java.util.ArrayList;
import java.util.List;

/** A block position. Neighbours come in a fixed order, so every scan visits blocks alike. */
public record Pos(int x, int y, int z) {

    /** The 26 blocks around this one: faces, edges and corners. */
    public List<Pos> cubeNeighbors() {
        List<Pos> neighbors = new ArrayList<>(26);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx != 0 || dy != 0 || dz != 0) {
                        neighbors.add(new Pos(x + dx, y + dy, z + dz));
                    }
                }
            }
        }
        return neighbors;
    }

    /** The 6 blocks that share a face with this one. */
    public List<Pos> faceNeighbors() {
        return List.of(new Pos(x + 1, y, z), new Pos(x - 1, y, z), new Pos(x, y + 1, z),
                new Pos(x, y - 1, z), new Pos(x, y, z + 1), new Pos(x, y, z - 1));
    }
}
