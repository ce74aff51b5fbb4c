// Stand-in loader: the class file transformer that passes each loading class through Mixin.
package net.fabricmc.loader.standin;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class MixinClassTransformer implements ClassFileTransformer {

    /**
     * The JDK, Mixin, MixinExtras, ASM and this loader are never mixin targets.
     */
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/",
        "org/spongepowered/", "com/llamalad7/mixinextras/", "org/objectweb/asm/",
        "net/fabricmc/loader/standin/"
    };

    private final IMixinTransformer transformer;
    private final AppliedMixins auditTrail;

    MixinClassTransformer(IMixinTransformer transformer, AppliedMixins auditTrail) {
        this.transformer = transformer;
        this.auditTrail = auditTrail;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
            ProtectionDomain protectionDomain, byte[] bytes) {
        if (className == null || loader == null || loader == ClassLoader.getPlatformClassLoader()
                || classBeingRedefined != null || isSkipped(className)) {
            return null;
        }
        String name = className.replace('/', '.');
        try {
            byte[] transformed = transformer.transformClassBytes(name, name, bytes);
            return transformed == bytes ? null : transformed;
        } catch (Throwable t) {
            // The JVM would drop this silently and load the class unchanged: say so.
            System.err.println("[stand-in loader] cannot apply mixins to " + name + ": " + t);
            t.printStackTrace();
            auditTrail.discard(name);
            return null;
        }
    }

    private static boolean isSkipped(String className) {
        for (String prefix : SKIPPED) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
