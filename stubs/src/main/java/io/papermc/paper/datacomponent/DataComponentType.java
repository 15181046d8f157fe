// Stand-in for Paper's io.papermc.paper.datacomponent.DataComponentType: a key of an item's data.
package io.papermc.paper.datacomponent;

public interface DataComponentType {

    /** A component that holds a value. */
    interface Valued<T> extends DataComponentType {
    }

    /** A component that is either there or not. */
    interface NonValued extends DataComponentType {
    }
}
