// Stand-in for Paper's org.bukkit.configuration.ConfigurationSection: dotted paths over a parsed YAML map.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ConfigurationSection {

    private final Map<?, ?> root;

    public ConfigurationSection(Map<?, ?> root) {
        this.root = root;
    }

    /** A value of another type reads as the default. */
    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    /** Empty when missing or not a list. */
    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> list
                ? list.stream().filter(Objects::nonNull).map(String::valueOf).toList()
                : List.of();
    }

    private Object get(String path) {
        Object node = root;
        for (String part : path.split("\\.")) {
            node = node instanceof Map<?, ?> map ? map.get(part) : null;
        }
        return node;
    }
}
