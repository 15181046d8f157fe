// Stand-in for Paper's io.papermc.paper.datapack.Datapack: a pack known by its name.
package io.papermc.paper.datapack;

public record Datapack(String name) {

    public String getName() {
        return name;
    }
}
