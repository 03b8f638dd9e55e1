/*
 * Stand-in for the host's (NeoForge/FML) class loader and Mixin service. As the system class loader it
 * defines the classes in folders (mod, stand-ins, tests) through Mixin's transformer; jars go to the parent.
 */
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.*;
import java.net.URL;
import java.util.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public class MixinClassLoader extends ClassLoader {
    private static IMixinTransformer transformer;

    public MixinClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            URL url = getParent().getResource(name.replace('.', '/') + ".class");
            if (url == null || !"file".equals(url.getProtocol()) || name.startsWith(MixinClassLoader.class.getName())) {
                return super.loadClass(name, resolve);
            }
            try (InputStream in = url.openStream()) {
                byte[] bytes = transformer().transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException | ReflectiveOperationException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    /** On first use: starts Mixin, adds the configs named in each neoforge.mods.toml, moves to DEFAULT. */
    private static synchronized IMixinTransformer transformer() throws IOException, ReflectiveOperationException {
        if (transformer == null) {
            MixinBootstrap.init();
            for (URL toml : Collections.list(getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                try (InputStreamReader reader = new InputStreamReader(toml.openStream(), "UTF-8")) {
                    List<Config> mixins = TomlFormat.instance().createParser().parse(reader).get("mixins");
                    if (mixins != null) mixins.forEach(m -> Mixins.addConfiguration(m.get("config")));
                }
            }
            transformer = ((Service) MixinService.getService()).createTransformer();
            MixinExtrasBootstrap.init();
            var gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        }
        return transformer;
    }

    public static class Service extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
        private final Map<IPropertyKey, Object> properties = new HashMap<>();

        IMixinTransformer createTransformer() {
            return getInternal(IMixinTransformerFactory.class).createTransformer();
        }

        @Override public String getName() { return "stand-in host"; }
        @Override public boolean isValid() { return true; }
        /**
         * Mixin has no class provider here, so calls that need one get null.
         */
        @Override public IClassProvider getClassProvider() { return null; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        /**
         * Transformer provider, class tracker and audit trail are each null here.
         */
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override public InputStream getResourceAsStream(String name) { return getSystemResourceAsStream(name); }

        @Override public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true, 0); }
        /**
         * The transform flag is ignored, and bytes always come untransformed from the resources,
         * though the interface asks for transformed ones when it is true.
         */
        @Override public ClassNode getClassNode(String name, boolean transform) throws IOException { return getClassNode(name, true, 0); }

        @Override
        public ClassNode getClassNode(String name, boolean transform, int flags) throws IOException {
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                ClassNode node = new ClassNode();
                new ClassReader(in).accept(node, flags);
                return node;
            }
        }

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @Override public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
        @Override public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }
        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(IPropertyKey key, T fallback) { return (T) properties.getOrDefault(key, fallback); }
        @Override public String getPropertyString(IPropertyKey key, String fallback) { return Objects.toString(properties.get(key), fallback); }

        private record Key(String name) implements IPropertyKey {
        }
    }
}
