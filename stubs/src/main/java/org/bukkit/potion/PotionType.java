// Paper API stand-in.
package org.bukkit.potion;

public enum PotionType {
    HEALING, POISON, STRENGTH, SWIFTNESS, WATER
}
