// Stand-in for Paper's org.bukkit.NamespacedKey: a namespace and a key, checked as the game checks them.
package org.bukkit;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.plugin.Plugin;

public record NamespacedKey(String namespace, String key) {

    private static final Pattern FORM = Pattern.compile("(?:([a-z0-9._-]+):)?([a-z0-9/._-]+)");

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    /** The key in {@code text}, under "minecraft" when it names no namespace; null when malformed. */
    public static NamespacedKey fromString(String text) {
        Matcher matcher = FORM.matcher(text);
        if (!matcher.matches()) return null;
        return new NamespacedKey(matcher.group(1) == null ? "minecraft" : matcher.group(1), matcher.group(2));
    }

    public String getKey() {
        return key;
    }
}
