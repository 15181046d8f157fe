/*
 * Checks VeinScanner on plain positions, with a lambda standing in for the world. scan returns the
 * origin first and counts it toward the limit, and a limit of 0 throws. flood returns only the
 * positions it reaches, not its starts, stepping across faces out to a maximum depth.
 */
package dev.melnotix.scan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class VeinScannerTest {

    private static final Pos ORIGIN = new Pos(0, 0, 0);

    @Test
    void scanPutsTheOriginFirstAndCountsItInTheLimit() {
        // A diagonal line: each step is a corner neighbour of the one before.
        List<Pos> vein = VeinScanner.scan(ORIGIN, p -> p.x() == p.y() && p.y() == p.z() && p.x() > 0, 3);
        assertEquals(List.of(ORIGIN, new Pos(1, 1, 1), new Pos(2, 2, 2)), vein);
        assertEquals(List.of(ORIGIN), VeinScanner.scan(ORIGIN, p -> false, 64));
        assertThrows(IllegalArgumentException.class, () -> VeinScanner.scan(ORIGIN, p -> true, 0));
    }

    @Test
    void floodLeavesOutItsStartsAndStopsAtMaxDepth() {
        // Face steps up a column only.
        List<Pos> column = VeinScanner.flood(List.of(ORIGIN), p -> p.x() == 0 && p.z() == 0, 100, 3);
        // With depth 3 the column gives y 1, -1, 2, -2, 3, -3. This follows faceNeighbors order,
        // +y before -y, at each step out.
        assertEquals(List.of(new Pos(0, 1, 0), new Pos(0, -1, 0), new Pos(0, 2, 0),
                new Pos(0, -2, 0), new Pos(0, 3, 0), new Pos(0, -3, 0)), column);
    }
}
