// Stand-in for NeoForge's mod loader: reads a part's neoforge.mods.toml, constructs its @Mod class with
// (mod bus, container), then fires registration on the mod bus. One mod per run, as the parts share a package.
package net.neoforged.fml;

import com.mrcrayfish.goblintraders.entity.GoblinTrader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static ClassLoader classLoader = ModLoader.class.getClassLoader();
    private static ModContainer loaded;

    /** The class loader that the mod and its data are read from. */
    public static ClassLoader classLoader() { return classLoader; }

    public static ModContainer load(Path jar) throws Exception {
        return load(new URLClassLoader(new java.net.URL[] {jar.toUri().toURL()}, ModLoader.class.getClassLoader()));
    }

    /** Loads the mod whose metadata this class loader holds; later calls answer the same mod. */
    public static synchronized ModContainer load(ClassLoader loader) throws Exception {
        if (loaded != null) return loaded;
        var toml = loader.getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml");
        String text;
        try (InputStream in = toml.openStream()) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        String modId = value(text, "modId"), version = value(text, "version");
        // The game's own types and the goblin traders mod, which this mod depends on, load first.
        EntityType.bootstrap();
        GoblinTrader.register("goblintraders:goblin_trader");
        GoblinTrader.register("goblintraders:vein_goblin_trader");
        classLoader = loader;
        Class<?> main = null;
        for (String name : classNames(toml.toURI())) {
            Class<?> type = Class.forName(name, false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) main = type;
        }
        if (main == null) throw new IllegalStateException("No @Mod class for " + modId);
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, version);
        main.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        modBus.post(new RegisterEvent());
        return loaded = container;
    }

    private static String value(String toml, String key) {
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        if (!m.find()) throw new IllegalStateException("neoforge.mods.toml has no " + key);
        return m.group(1);
    }

    // The classes beside the metadata: a jar's entries or a classes folder.
    private static List<String> classNames(URI toml) throws IOException {
        if (toml.getScheme().equals("jar")) {
            try { FileSystems.newFileSystem(toml, Map.of()); } catch (java.nio.file.FileSystemAlreadyExistsException ignored) { }
        }
        Path root = Path.of(toml).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(p -> root.relativize(p).toString()).filter(p -> p.endsWith(".class"))
                .map(p -> p.substring(0, p.length() - 6).replace('/', '.')).toList();
        }
    }
}
