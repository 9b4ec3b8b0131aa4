// Paper API stand-in.
package org.bukkit;

public enum Material {
    /**
     * Just eight of Minecraft's materials exist here.
     */
    DIAMOND, LINGERING_POTION, NETHERITE_INGOT, NETHERITE_SWORD, POTION, SPLASH_POTION, STONE, TNT;

    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase().replaceAll("\\s+", "_").replaceFirst("^MINECRAFT:", "");
        try {
            return valueOf(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
