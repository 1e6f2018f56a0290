// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.saveddata.SavedData.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import org.slf4j.LoggerFactory;

public abstract class SavedData {
    /** Data version of Minecraft 1.20.1, written beside the data as the game does. */
    public static final int DATA_VERSION = 3465;
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() { m_77760_(true); }

    public void m_77760_(boolean dirty) { this.dirty = dirty; }

    public boolean m_77764_() { return dirty; }

    /** When dirty, writes {data: save(new CompoundTag()), DataVersion} GZIP'd to the file; then not dirty. */
    public void m_77757_(File file) {
        if (!m_77764_()) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        root.putInt("DataVersion", DATA_VERSION);
        try {
            NbtIo.writeCompressed(root, file);
        } catch (IOException e) {
            LoggerFactory.getLogger(SavedData.class).error("Could not save data {}", this, e);
        }
        m_77760_(false);
    }
}
