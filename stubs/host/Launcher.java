/*
 * Stand-in for the host's (NeoForge/FML) launcher: makes a ModContainer with a mod event bus,
 * constructs the mod, loads the configs it registered from config/ under the run folder (posting
 * ModConfigEvent.Loading), then, until Enter or the end of input, reloads a config whose file
 * changes (posting ModConfigEvent.Reloading). Arguments: [run folder, default "run"].
 */
package host;

import static java.nio.file.StandardWatchEventKinds.ENTRY_CREATE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY;

import com.quateren.QuateRen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

public final class Launcher {
    public static void main(final String[] args) throws Exception {
        final Path configDir = Path.of(args.length > 0 ? args[0] : "run", "config");
        final ModContainer container = start(configDir);
        final WatchService watcher = configDir.getFileSystem().newWatchService();
        configDir.register(watcher, ENTRY_CREATE, ENTRY_MODIFY);
        final Thread thread = new Thread(() -> {
            try {
                while (true) {
                    final WatchKey key = watcher.take();
                    Thread.sleep(200); // let the writer finish before the file is read
                    for (final var event : key.pollEvents()) {
                        for (final ModConfig config : container.getConfigs()) {
                            if (config.getFileName().equals(event.context().toString())) {
                                load(container, config, configDir, true);
                            }
                        }
                    }
                    key.reset();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        thread.setDaemon(true);
        thread.start();
        System.in.read();
    }

    /** Constructs the mod and loads each config it registered, as the host does at start. */
    public static ModContainer start(final Path configDir) throws IOException {
        Files.createDirectories(configDir);
        final ModContainer container = new ModContainer();
        new QuateRen(container);
        for (final ModConfig config : container.getConfigs()) {
            load(container, config, configDir, false);
        }
        return container;
    }

    /** Loads a config from its file under configDir and posts Loading, or Reloading when reload is set. */
    public static void load(final ModContainer container, final ModConfig config, final Path configDir, final boolean reload) {
        config.getSpec().load(configDir.resolve(config.getFileName()));
        container.getEventBus().post(reload ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
    }
}
