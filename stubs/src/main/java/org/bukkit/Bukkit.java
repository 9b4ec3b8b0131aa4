// Paper API stand-in.
package org.bukkit;

import java.util.*;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    static final Map<String, Player> players = new LinkedHashMap<>();
    static final List<Listener> listeners = new ArrayList<>();

    public static Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public static int broadcast(Component message) {
        System.out.println("[Broadcast] " + ((TextComponent) message).content());
        return players.size();
    }

    public static PluginManager getPluginManager() {
        // Only stores the listener and ignores plugin, where Bukkit ties handlers to it.
        return (listener, plugin) -> listeners.add(listener);
    }
}
