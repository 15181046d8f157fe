package dev.melnotix.scan;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Breadth-first block searches for vein-breaking. Pure — it does not touch the
 * server. The caller supplies a position predicate deciding which blocks belong.
 */
public final class VeinScanner {

    private VeinScanner() {
    }

    /**
     * Blocks reachable from {@code origin} through the 26-neighbourhood,
     * gated by {@code matches}. The origin is always the first entry of the
     * result, without being tested.
     *
     * @param limit inclusive upper bound on the number of blocks returned
     * @return up to {@code limit} blocks, nearest-first in BFS order
     */
    public static List<Pos> scan(Pos origin, Predicate<Pos> matches, int limit) {
        // An unbounded depth and includeStarts make the origin the first result and expand
        // everything within the limit.
        return search(List.of(origin), Pos::cubeNeighbors, matches, limit, Integer.MAX_VALUE, true);
    }

    /**
     * Blocks reachable through the face neighbourhood from {@code starts},
     * gated by {@code matches}, at most {@code maxDepth} steps from the starts.
     * The starts themselves are not returned.
     *
     * @param limit inclusive upper bound on the number of blocks returned
     * @return up to {@code limit} matching blocks, nearest-first in BFS order
     */
    public static List<Pos> flood(Iterable<Pos> starts, Predicate<Pos> matches,
                                  int limit, int maxDepth) {
        List<Pos> startList = new ArrayList<>();
        starts.forEach(startList::add);
        return search(startList, Pos::faceNeighbors, matches, limit, maxDepth, false);
    }

    private static List<Pos> search(List<Pos> starts, Function<Pos, List<Pos>> neighbors,
                                    Predicate<Pos> matches, int limit, int maxDepth,
                                    boolean includeStarts) {
        // A limit below 1 is rejected rather than returning an empty list.
        if (limit < 1) {
            throw new IllegalArgumentException("limit must be >= 1, got " + limit);
        }
        List<Pos> found = new ArrayList<>();
        // Starts are marked visited and queued without being tested against matches.
        Set<Pos> visited = new HashSet<>(starts);
        Deque<Pos> queue = new ArrayDeque<>(starts);
        // Depths run in step with the queue: one entry per queued position, polled together.
        Deque<Integer> depths = new ArrayDeque<>();
        starts.forEach(start -> depths.add(0));

        // The limit ends the search even with positions still queued. A limit of 3 returns the
        // origin plus two neighbours.
        while (!queue.isEmpty() && found.size() < limit) {
            Pos current = queue.poll();
            int depth = depths.poll();
            // Flood leaves out depth-0 starts but still expands from them.
            if (depth > 0 || includeStarts) {
                found.add(current);
            }
            // do not expand past the depth bound
            if (depth >= maxDepth) {
                // With maxDepth 7, blocks at depth 7 are returned but their neighbours are never
                // queued.
                continue;
            }
            for (Pos next : neighbors.apply(current)) {
                // A position is marked visited before it is tested, so it is tested at most once,
                // even if it fails.
                if (visited.add(next) && matches.test(next)) {
                    queue.add(next);
                    depths.add(depth + 1);
                }
            }
        }
        return List.copyOf(found);
    }
}
