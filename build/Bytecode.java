/*
 * Edits compiled bytecode at build time with ASM, in a mode picked by the first argument. remap
 * copies a jar's entries into a directory and passes each .class through a ClassRemapper. register
 * collects the generated route class names, then rewrites LogisticsCenter.loadRouterMap so that it
 * passes each name to LogisticsCenter.register before every return. Neither mode keeps state
 * between runs.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build-time bytecode steps, run by Maven with ASM on the class path.
 * remap <jar> <out dir>: unpacks a jar, pointing the old support-library names at androidx.
 * register <classes dir>: what the router's Gradle plugin does, registers every generated route
 * root, provider and interceptor group in LogisticsCenter.loadRouterMap.
 */
public class Bytecode {
    /**
     * This is the slash-separated internal name. It is used both to find the class file under the
     * classes directory and as the owner of the inserted static calls.
     */
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";

    public static void main(String[] args) throws Exception {
        // Any first argument other than "remap" runs register; args[2] is read only by remap.
        if (args[0].equals("remap")) remap(new File(args[1]), new File(args[2]));
        else register(new File(args[1]));
    }

    static void remap(File jar, File out) throws Exception {
        Remapper remapper = new Remapper(Opcodes.ASM9) {
            @Override public String map(String name) {
                if (name.startsWith("android/support/annotation/")) return "androidx/annotation/" + name.substring(27);
                // The exact Fragment name must be tested before the v4/app prefix below, or it
                // would become androidx/core/app/Fragment.
                if (name.equals("android/support/v4/app/Fragment")) return "androidx/fragment/app/Fragment";
                // The prefix is 23 characters, so android/support/v4/app/NotificationCompat
                // becomes androidx/core/app/NotificationCompat; the annotation rule strips its
                // 27-character prefix the same way.
                if (name.startsWith("android/support/v4/app/")) return "androidx/core/app/" + name.substring(23);
                return name;
            }
        };
        try (ZipFile zip = new ZipFile(jar)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) continue;
                File file = new File(out, entry.getName());
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry)) {
                    byte[] bytes = in.readAllBytes();
                    if (entry.getName().endsWith(".class")) {
                        ClassWriter writer = new ClassWriter(0);
                        new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                        bytes = writer.toByteArray();
                    }
                    Files.write(file.toPath(), bytes);
                }
            }
        }
    }

    static void register(File classes) throws Exception {
        File center = new File(classes, CENTER + ".class");
        File[] routes = new File(classes, "com/alibaba/android/arouter/routes").listFiles();
        // Without a LogisticsCenter class or a routes directory, nothing is written.
        if (!center.exists() || routes == null) return;
        List<String> names = new ArrayList<>();
        for (File f : routes) {
            String n = f.getName();
            // ARouter$$Root$$app.class matches and ARouter$$Group$$app.class does not; groups are
            // reached through their root.
            if (n.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.class")) {
                // Drops the 6-character ".class" suffix to get the dotted name that becomes the
                // string argument.
                names.add("com.alibaba.android.arouter.routes." + n.substring(0, n.length() - 6));
            }
        }
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(center.toPath())).accept(node, 0);
        for (MethodNode method : node.methods) {
            if (!method.name.equals("loadRouterMap")) continue;
            // Collects the strings the method already loads, so names found here are skipped and a
            // second run adds no duplicate calls.
            List<String> present = new ArrayList<>();
            for (AbstractInsnNode insn : method.instructions) {
                if (insn instanceof LdcInsnNode) present.add(String.valueOf(((LdcInsnNode) insn).cst));
            }
            // toArray takes a snapshot because insertBefore changes the list while it is walked.
            // Each RETURN gets a new InsnList, since an ASM node can sit in only one list.
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn.getOpcode() != Opcodes.RETURN) continue;
                InsnList calls = new InsnList();
                for (String name : names) {
                    if (present.contains(name)) continue;
                    calls.add(new LdcInsnNode(name));
                    calls.add(new MethodInsnNode(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false));
                }
                method.instructions.insertBefore(insn, calls);
            }
            // Each inserted pair pushes one string and the call pops it, so one stack slot is
            // enough. The inserted code has no branches, so no frames need recomputing.
            method.maxStack = Math.max(method.maxStack, 1);
        }
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        Files.write(center.toPath(), writer.toByteArray());
    }
}
