// Paper server stand-in: enables the plug-in of plugin.yml, then plays and answers console lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionType;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {
    private static Map<String, Map<String, Object>> commands;
    private static JavaPlugin plugin;
    private static final OnlinePlayer console = new OnlinePlayer("CONSOLE", true);

    public static void main(String[] args) throws Exception {
        start(new File("plugins"));
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop"); ) {
            try {
                handle(line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }

    public static void start(File pluginsFolder) throws Exception {
        Bukkit.players.clear();
        Bukkit.listeners.clear();
        BukkitRunnable.scheduled.clear();
        Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        commands = (Map<String, Map<String, Object>>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        System.out.println(description.get("name") + " enabled");
    }

    public static void handle(String line) throws ReflectiveOperationException {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "join" -> {
                // Players get only 36 slots, without the armor and off-hand slots that Bukkit's
                // getContents also returns.
                Bukkit.players.put(w[1], new OnlinePlayer(w[1], line.endsWith(" bypass"), new ItemStack[36]));
                call(new PlayerJoinEvent(player(w[1])));
            }
            case "quit" -> Bukkit.players.remove(w[1]);
            case "give" -> {
                ItemStack item = item(w[2], number(w, 3));
                if (w.length > 4) item.setItemMeta((PotionMeta) () -> PotionType.valueOf(w[4].toUpperCase()));
                player(w[1]).add(item);
            }
            case "inv" -> System.out.println(w[1] + " has " + player(w[1]).contents());
            case "craft" -> take(w[1], new CraftItemEvent(player(w[1]), item(w[2], number(w, 3)), line.endsWith(" shift")));
            case "smith" -> take(w[1], new SmithItemEvent(player(w[1]), () -> item(w[3], 1), item(w[2], 1)));
            case "crafter" -> System.out.println(call(new CrafterCraftEvent(item(w[1], 1))).isCancelled()
                    ? "cancelled" : "crafted");
            case "loot" -> System.out.println("loot: " + call(new LootGenerateEvent(
                    new ArrayList<>(Arrays.stream(w, 1, w.length).map(name -> item(name, 1)).toList()))).getLoot());
            case "tick" -> {
                for (int i = number(w, 1); i > 0; i--) BukkitRunnable.tick();
            }
            default -> {
                Map<String, Object> command = commands.get(w[0]);
                if (command == null) System.out.println("Unknown line: " + line);
                else if (!plugin.onCommand(console, new Command() { }, w[0], Arrays.copyOfRange(w, 1, w.length))) {
                    System.out.println(command.get("usage"));
                }
            }
        }
    }

    // Hands the event to each @EventHandler method that takes it
    private static <T> T call(T event) throws ReflectiveOperationException {
        for (Listener listener : Bukkit.listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers run in listener registration order with no EventPriority, unlike
                // Bukkit, which sorts them by priority.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
        return event;
    }

    private static void take(String name, InventoryClickEvent event) throws ReflectiveOperationException {
        if (call(event).isCancelled()) {
            System.out.println("cancelled");
        } else {
            player(name).add(event.getCurrentItem());
            handle("inv " + name);
        }
    }

    private static int number(String[] w, int index) {
        return w.length > index && w[index].matches("\\d+") ? Integer.parseInt(w[index]) : 1;
    }

    private static ItemStack item(String name, int amount) {
        return new ItemStack(Objects.requireNonNull(Material.matchMaterial(name), "unknown item " + name), amount);
    }

    private static OnlinePlayer player(String name) {
        return (OnlinePlayer) Objects.requireNonNull(Bukkit.players.get(name), name + " is not online");
    }

    // A bypass player, like the console, holds every permission
    private record OnlinePlayer(String getName, boolean bypass, ItemStack... slots) implements Player, PlayerInventory {
        public boolean hasPermission(String permission) {
            return bypass;
        }

        public void sendMessage(String message) {
            System.out.println("[" + getName + "] " + message);
        }

        public PlayerInventory getInventory() {
            return this;
        }

        public Location getLocation() {
            return new Location();
        }

        public void playSound(Location location, Sound sound, float volume, float pitch) {
            System.out.println("[" + getName + "] hears " + sound);
        }

        public ItemStack[] getContents() {
            return slots.clone();
        }

        public void setItem(int index, ItemStack item) {
            slots[index] = item;
        }

        void add(ItemStack item) {
            int free = Arrays.asList(slots).indexOf(null);
            // Items go to the first empty slot with no stack merging, unlike Bukkit's addItem, and
            // a full inventory drops them silently.
            if (free >= 0) slots[free] = item;
        }

        List<ItemStack> contents() {
            return Arrays.stream(slots).filter(Objects::nonNull).toList();
        }
    }
}
