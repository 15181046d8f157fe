/*
 * Checks the name rules that tree felling relies on. speciesOf strips a stripped_ prefix and a
 * log, wood, stem or hyphae suffix from a block id. saplingFor names the block to replant: fungus
 * for crimson and warped, a propagule for mangrove. trunkBase keeps the logs at the lowest y.
 */
package dev.melnotix.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.melnotix.scan.Pos;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class TreeRulesTest {

    @Test
    void speciesDropsTheStrippedPrefixAndTheLogSuffix() {
        assertEquals(Optional.of("oak"), TreeRules.speciesOf("stripped_oak_log"));
        assertEquals(Optional.of("cherry"), TreeRules.speciesOf("cherry_wood"));
        assertEquals(Optional.of("crimson"), TreeRules.speciesOf("crimson_stem"));
        assertEquals(Optional.of("warped"), TreeRules.speciesOf("stripped_warped_hyphae"));
        // An id that is only a suffix, or one with no wood suffix, gives empty.
        assertEquals(Optional.empty(), TreeRules.speciesOf("_log"));
        assertEquals(Optional.empty(), TreeRules.speciesOf("oak_planks"));
    }

    @Test
    void saplingsAreFungiForTheNetherAndAPropaguleForMangrove() {
        assertEquals(Optional.of("warped_fungus"), TreeRules.saplingFor("warped_stem"));
        assertEquals(Optional.of("mangrove_propagule"), TreeRules.saplingFor("mangrove_wood"));
        assertEquals(Optional.of("birch_sapling"), TreeRules.saplingFor("stripped_birch_log"));
        assertEquals(Optional.empty(), TreeRules.saplingFor("stone"));
    }

    @Test
    void trunkBaseIsEveryLogAtTheLowestLevel() {
        List<Pos> logs = List.of(new Pos(0, 5, 0), new Pos(1, 4, 0), new Pos(0, 4, 1), new Pos(0, 6, 0));
        // Two logs share the lowest y, 4, and come back in input order. An empty list gives an
        // empty base.
        assertEquals(List.of(new Pos(1, 4, 0), new Pos(0, 4, 1)), TreeRules.trunkBase(logs));
        assertEquals(List.of(), TreeRules.trunkBase(List.of()));
    }
}
