// Stand-in game: the FML mod loader: finds mods through META-INF/mods.toml, constructs them and fires the loading events.
package standin;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    public record LoadedMod(String modId, Object instance, FMLJavaModLoadingContext context) {}

    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    private static final String MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod;";
    private static final Pattern MOD_ID = Pattern.compile("^modId\\s*=\\s*[\"']([^\"']+)[\"']");
    private static final Map<String, LoadedMod> MODS = new LinkedHashMap<>();
    private static boolean loaded;

    private ModLoader() {}

    /** Loads every mod on the classpath once: construct, registry events, common setup. */
    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        ClassLoader cl = classLoader();
        for (URL toml : modsTomls(cl)) {
            List<String> ids = readModIds(toml);
            Map<String, Class<?>> classes = findModClasses(toml, cl);
            for (String id : ids) {
                Class<?> modClass = classes.get(id);
                if (modClass == null) throw new IllegalStateException("No class annotated @Mod(\"" + id + "\") beside " + toml);
                Lang.addNamespace(id);
                MODS.put(id, construct(id, modClass));
                LOGGER.info("Constructed mod {} ({})", id, modClass.getName());
            }
        }
        // Only these three registries get RegisterEvent here, while Forge posts it for every
        // registry.
        for (IForgeRegistry<?> registry : List.of(ForgeRegistries.ITEMS, ForgeRegistries.SOUND_EVENTS, ForgeRegistries.MOB_EFFECTS)) {
            for (LoadedMod mod : MODS.values()) mod.context.getModEventBus().post(new RegisterEvent(registry));
        }
        // Common setup runs one mod at a time, with each mod's queued work run straight after its
        // own event, unlike Forge, which dispatches this event to mods in parallel and runs the
        // queued work afterwards.
        for (LoadedMod mod : MODS.values()) {
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            mod.context.getModEventBus().post(setup);
            setup.runQueuedWork();
        }
    }

    /** The server's command tree is being built: the game bus gets RegisterCommandsEvent. */
    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    private static LoadedMod construct(String id, Class<?> modClass) {
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        FMLJavaModLoadingContext.setActive(context);
        try {
            Constructor<?> ctor = modClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            return new LoadedMod(id, ctor.newInstance(), context);
        } catch (InvocationTargetException ex) {
            throw new IllegalStateException("Mod " + id + " failed to construct", ex.getCause());
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Mod " + id + " has no usable no-argument constructor", ex);
        } finally {
            FMLJavaModLoadingContext.setActive(null);
        }
    }

    private static ClassLoader classLoader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ModLoader.class.getClassLoader();
    }

    private static Set<URL> modsTomls(ClassLoader cl) {
        Set<String> seen = new LinkedHashSet<>();
        Set<URL> out = new LinkedHashSet<>();
        try {
            for (Enumeration<URL> e = cl.getResources("META-INF/mods.toml"); e.hasMoreElements(); ) {
                URL url = e.nextElement();
                if (seen.add(url.toString())) out.add(url);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        if (out.isEmpty()) LOGGER.warn("No META-INF/mods.toml on the classpath: no mods loaded");
        return out;
    }

    /** The modId values of the [[mods]] tables (not those of [[dependencies.x]]). */
    static List<String> readModIds(URL toml) {
        List<String> ids = new ArrayList<>();
        String section = "";
        try (InputStream in = toml.openStream()) {
            for (String raw : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                String line = raw.trim();
                if (line.startsWith("[")) {
                    section = line.replace(" ", "");
                    continue;
                }
                Matcher m = MOD_ID.matcher(line);
                if (section.equals("[[mods]]") && m.find()) ids.add(m.group(1));
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return ids;
    }

    /** Scans the classpath folder holding the toml for @Mod classes, loaded without initialising. */
    private static Map<String, Class<?>> findModClasses(URL toml, ClassLoader cl) {
        Map<String, Class<?>> found = new HashMap<>();
        for (String name : candidateClasses(toml)) {
            try {
                Class<?> c = Class.forName(name, false, cl);
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null) found.put(mod.value(), c);
            } catch (ClassNotFoundException | LinkageError ex) {
                LOGGER.debug("Skipping {}: {}", name, ex.toString());
            }
        }
        return found;
    }

    /** Names of the .class files in the root whose bytes mention the @Mod annotation. */
    private static List<String> candidateClasses(URL toml) {
        List<String> names = new ArrayList<>();
        try {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    if (mentionsMod(Files.readAllBytes(p))) names.add(className(root.relativize(p).toString().replace('\\', '/')));
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        } catch (URISyntaxException ex) {
            throw new IllegalStateException(ex);
        }
        return names;
    }

    private static boolean mentionsMod(byte[] classBytes) {
        return new String(classBytes, StandardCharsets.ISO_8859_1).contains(MOD_DESCRIPTOR);
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
