/*
 * Stand-in for the host's (NeoForge/FML) launcher: constructs the mod with a ModContainer, loads its configs
 * from config/ under the run folder (argument, default "run"), then reloads each whose file changes.
 */
package host;

import static java.nio.file.StandardWatchEventKinds.*;

import com.quateren.QuateRen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

public final class Launcher {
    public static void main(String[] args) throws Exception {
        Path configDir = Path.of(args.length > 0 ? args[0] : "run", "config");
        ModContainer container = start(configDir);
        var watcher = configDir.getFileSystem().newWatchService();
        configDir.register(watcher, ENTRY_CREATE, ENTRY_MODIFY);
        while (true) {
            var key = watcher.take();
            Thread.sleep(200); // lets the writer finish the file
            for (var event : key.pollEvents()) {
                for (ModConfig config : container.getConfigs()) {
                    if (event.context().toString().equals(config.getFileName())) load(container, config, configDir, true);
                }
            }
            key.reset();
        }
    }

    public static ModContainer start(Path configDir) throws IOException {
        Files.createDirectories(configDir);
        ModContainer container = new ModContainer();
        new QuateRen(container);
        for (ModConfig config : container.getConfigs()) load(container, config, configDir, false);
        return container;
    }

    public static void load(ModContainer container, ModConfig config, Path configDir, boolean reload) {
        config.getSpec().load(configDir.resolve(config.getFileName()));
        container.getEventBus().post(reload ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
    }
}
