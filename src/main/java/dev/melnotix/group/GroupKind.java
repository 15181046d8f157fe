package dev.melnotix.group;

/** How a {@link BlockGroup} behaves when broken: trees fell, ores vein-mine. */
public enum GroupKind {
    /**
     * The lower-cased name is the permission suffix, e.g. melnotix.use.tree.
     */
    TREE,
    ORE
}
