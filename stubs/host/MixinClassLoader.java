/*
 * Stand-in for the host's (NeoForge/FML) transforming class loader and Mixin service. Used as the
 * JVM's system class loader (-Djava.system.class.loader=host.MixinClassLoader), it defines every
 * class that sits in a folder (the mod, the stand-ins, the tests) through Mixin's transformer; the
 * libraries in jars come from the parent as usual.
 */
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class MixinClassLoader extends ClassLoader {
    private static IMixinTransformer transformer;

    public MixinClassLoader(final ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(final String name, final boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c != null) return c;
            final URL url = getParent().getResource(name.replace('.', '/') + ".class");
            if (url == null || !"file".equals(url.getProtocol()) || name.startsWith(MixinClassLoader.class.getName())) {
                return super.loadClass(name, resolve);
            }
            try (InputStream in = url.openStream()) {
                final byte[] bytes = transformer().transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    /** On first use: starts Mixin, adds the configs named in each neoforge.mods.toml, moves to DEFAULT. */
    private static synchronized IMixinTransformer transformer() throws IOException {
        if (transformer != null) return transformer;
        MixinBootstrap.init();
        final ClassLoader loader = MixinClassLoader.class.getClassLoader();
        for (URL toml : java.util.Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStreamReader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
                final List<Config> mixins = TomlFormat.instance().createParser().parse(reader).get("mixins");
                if (mixins != null) mixins.forEach(m -> Mixins.addConfiguration(m.get("config")));
            }
        }
        final Service service = (Service) org.spongepowered.asm.service.MixinService.getService();
        transformer = service.factory().createTransformer();
        MixinExtrasBootstrap.init();
        try {
            final var gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return transformer;
    }

    /** The Mixin service and global property service of this stand-in host. */
    public static class Service extends MixinServiceAbstract
            implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
        private final Map<String, Object> properties = new HashMap<>();

        IMixinTransformerFactory factory() {
            return getInternal(IMixinTransformerFactory.class);
        }

        @Override public String getName() { return "QuateRen stand-in host"; }
        @Override public boolean isValid() { return true; }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

        @Override
        public InputStream getResourceAsStream(final String name) {
            return ClassLoader.getSystemResourceAsStream(name);
        }

        @Override public URL[] getClassPath() { return new URL[0]; }

        @Override
        public Class<?> findClass(final String name) throws ClassNotFoundException {
            return findClass(name, true);
        }

        @Override
        public Class<?> findClass(final String name, final boolean initialize) throws ClassNotFoundException {
            return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
        }

        @Override
        public Class<?> findAgentClass(final String name, final boolean initialize) throws ClassNotFoundException {
            return findClass(name, initialize);
        }

        @Override
        public ClassNode getClassNode(final String name) throws ClassNotFoundException, IOException {
            return getClassNode(name, true, 0);
        }

        @Override
        public ClassNode getClassNode(final String name, final boolean runTransformers) throws ClassNotFoundException, IOException {
            return getClassNode(name, runTransformers, 0);
        }

        @Override
        public ClassNode getClassNode(final String name, final boolean runTransformers, final int flags)
                throws ClassNotFoundException, IOException {
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                final ClassNode node = new ClassNode();
                new ClassReader(in).accept(node, flags);
                return node;
            }
        }

        @Override public IPropertyKey resolveKey(final String name) { return new Key(name); }
        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(final IPropertyKey key) { return (T) properties.get(key.toString()); }
        @Override public void setProperty(final IPropertyKey key, final Object value) { properties.put(key.toString(), value); }

        @Override
        public <T> T getProperty(final IPropertyKey key, final T defaultValue) {
            final T value = getProperty(key);
            return value != null ? value : defaultValue;
        }

        @Override
        public String getPropertyString(final IPropertyKey key, final String defaultValue) {
            final Object value = properties.get(key.toString());
            return value != null ? value.toString() : defaultValue;
        }

        private record Key(String name) implements IPropertyKey {
            @Override public String toString() { return name; }
        }
    }
}
