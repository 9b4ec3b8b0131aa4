/*
 * Drives the plugin end to end through StandInServer console lines, and each test starts a fresh
 * server in its own temporary folder with System.out captured into out. play feeds lines and
 * asserts on the tail of everything printed so far, read inspects files the plugin wrote under
 * ItemBan, and edit rewrites a data file and then reloads. Reloads and join checks run on a later
 * tick, so the lines that depend on them are followed by tick.
 */
package me.Galrafen.itemBan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemBanTest {
    @TempDir
    Path dir;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(out, true));
        StandInServer.start(dir.toFile());
    }

    // Plays console lines on the stand-in server and checks the end of what they print
    void play(String end, String... lines) throws Exception {
        for (String line : lines) StandInServer.handle(line);
        // out::toString prints the whole output only when the check fails.
        assertTrue(out.toString().endsWith(end), out::toString);
    }

    String read(String name) throws Exception {
        return Files.readString(dir.resolve("ItemBan/" + name));
    }

    // Writes a data file by hand and reloads
    void edit(String name, String text) throws Exception {
        Files.writeString(dir.resolve("ItemBan/" + name), text);
        // A play with an empty end always passes; it only plays the reload, a join and the tick
        // that runs both.
        play("", "itemban reload", "join a", "tick");
    }

    @Test
    void joinCheckAndLoot() throws Exception {
        // Player b joins with bypass and keeps its TNT, while a loses its TNT and the strength
        // potion but keeps the healing one.
        play("a has [POTION x1]\nb has [TNT x1]\n", "itemban forbid tnt", "itemban banpotion strength", "join a",
                "join b bypass", "give a TNT", "give a POTION 1 STRENGTH", "give a POTION 1 HEALING", "give b TNT",
                "tick", "inv a", "inv b");
        play("loot: [STONE x1]\n", "loot TNT STONE");
    }

    @Test
    void periodicCheckAfterReload() throws Exception {
        edit("config.yml", "item-limits: {stone: 10}\nforbidden-items: [TNT]");
        // No check-interval is set, so the expected output needs the limit check to stay idle for
        // 99 ticks after the reload and to fire on the 100th.
        play("a has [TNT x1, STONE x9, STONE x9]\n", "give a TNT", "give a STONE 9", "give a STONE 9", "tick 99", "inv a");
        play("a has [STONE x9, STONE x1]\n", "tick", "inv a");
    }

    @Test
    void craftLimit() throws Exception {
        edit("MaxCraftLimits.yml", "DIAMOND: '1'");
        play("cancelled\n", "craft a DIAMOND 1 shift");
        play("a has [DIAMOND x1]\n", "craft a DIAMOND");
        assertTrue(read("CurrentCraftLimits.yml").contains("DIAMOND: 1"));
        play("(1 / 1)\ncancelled\n", "craft a DIAMOND");
    }

    @Test
    void smithingAndCrafter() throws Exception {
        edit("MaxCraftLimits.yml", "NETHERITE_SWORD: 1");
        // Both smiths succeed, so the expected output shows that a STONE mineral leaves the limit
        // of 1 unused.
        play("a has [NETHERITE_SWORD x1, NETHERITE_SWORD x1]\n",
                "smith a NETHERITE_SWORD STONE", "smith a NETHERITE_SWORD NETHERITE_INGOT");
        play("cancelled\ncancelled\ncrafted\n", "smith a NETHERITE_SWORD NETHERITE_INGOT", "crafter NETHERITE_SWORD",
                "crafter STONE");
        play("cancelled\n", "itemban forbid tnt", "crafter TNT");
    }

    @Test
    void commands() throws Exception {
        play("TNT was already forbidden.\n", "itemban forbid minecraft:tnt", "itemban forbid TNT");
        assertTrue(read("config.yml").contains("[TNT]"));
        play("STRENGTH is now allowed.\n", "itemban allow tnt", "itemban banpotion strength", "itemban unbanpotion strength");
        assertTrue(read("config.yml").contains("forbidden-items: []\nbanned-potions: []"));
        // An unknown action returns false, so the usage line from plugin.yml follows.
        play("Unknown item: x\n/itemban <reload|forbid|allow|banpotion|unbanpotion> [name]\n", "itemban forbid x", "itemban frob x");
    }
}
