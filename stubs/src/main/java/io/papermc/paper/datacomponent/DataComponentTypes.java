// Stand-in for Paper's io.papermc.paper.datacomponent.DataComponentTypes: the components Melnotix reads.
package io.papermc.paper.datacomponent;

/**
 * Three bare keys only, unlike Paper's many components.
 */
public final class DataComponentTypes {

    public static final DataComponentType.Valued<Integer> MAX_DAMAGE = new DataComponentType.Valued<>() {
    };
    public static final DataComponentType.Valued<Integer> DAMAGE = new DataComponentType.Valued<>() {
    };
    public static final DataComponentType.NonValued UNBREAKABLE = new DataComponentType.NonValued() {
    };

    private DataComponentTypes() {
    }
}
