// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.GameType.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL("survival"), CREATIVE("creative"), ADVENTURE("adventure"), SPECTATOR("spectator");

    private final String name;

    GameType(String name) { this.name = name; }

    public String m_46405_() { return name; }

    /**
     * Minecraft returns SURVIVAL for unknown names; this throws.
     */
    public static GameType byName(String name) {
        for (GameType type : values()) if (type.name.equalsIgnoreCase(name)) return type;
        throw new IllegalArgumentException("Unknown game mode: " + name);
    }
}
