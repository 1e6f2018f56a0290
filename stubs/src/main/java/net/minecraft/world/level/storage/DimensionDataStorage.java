// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.DimensionDataStorage.
package net.minecraft.world.level.storage;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The saved data of one level: <dataFolder>/<name>.dat, loaded on first use and kept until save(). */
public class DimensionDataStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger(DimensionDataStorage.class);
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public File getDataFile(String name) { return new File(dataFolder, name + ".dat"); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        T data = null;
        File file = getDataFile(name);
        if (file.exists()) {
            try {
                // Unlike Minecraft, the tag is not upgraded with DataFixer and its DataVersion is
                // not read.
                data = load.apply(NbtIo.readCompressed(file).m_128469_("data"));
            } catch (Exception e) {
                LOGGER.error("Error loading saved data: {}", name, e);
            }
        }
        if (data == null) data = create.get();
        cache.put(name, data);
        return data;
    }

    /** Writes every dirty entry. */
    public void save() {
        cache.forEach((name, data) -> data.m_77757_(getDataFile(name)));
    }
}
