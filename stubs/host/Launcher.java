/*
 * Stand-in for the host's (NeoForge/FML) launcher: makes a ModContainer with a mod event bus,
 * constructs the mod, loads the configs it registered from config/ under the run folder (argument,
 * default "run") and posts ModConfigEvent.Loading; then, until Enter, reloads a config whose file
 * changes and posts ModConfigEvent.Reloading.
 */
package host;

import static java.nio.file.StandardWatchEventKinds.ENTRY_CREATE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY;

import com.quateren.QuateRen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

public final class Launcher {
    public static void main(final String[] args) throws Exception {
        final Path configDir = Path.of(args.length > 0 ? args[0] : "run", "config");
        final ModContainer container = start(configDir);
        final var watcher = configDir.getFileSystem().newWatchService();
        configDir.register(watcher, ENTRY_CREATE, ENTRY_MODIFY);
        final Thread thread = new Thread(() -> {
            try {
                while (true) {
                    final var key = watcher.take();
                    Thread.sleep(200); // lets the writer finish the file
                    for (final var event : key.pollEvents()) {
                        for (final ModConfig config : container.getConfigs()) {
                            if (event.context().toString().equals(config.getFileName())) load(container, config, configDir, true);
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

    public static ModContainer start(final Path configDir) throws IOException {
        Files.createDirectories(configDir);
        final ModContainer container = new ModContainer();
        new QuateRen(container);
        for (final ModConfig config : container.getConfigs()) load(container, config, configDir, false);
        return container;
    }

    public static void load(final ModContainer container, final ModConfig config, final Path configDir, final boolean reload) {
        config.getSpec().load(configDir.resolve(config.getFileName()));
        container.getEventBus().post(reload ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
    }
}
