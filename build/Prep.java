/*
 * Prepares AAR dependencies and Android resources so that a plain Java build can compile and test
 * the app. main unpacks each AAR first. Jar entries pass through unjar and jetify into a class
 * directory, and resource files go under target/aar-res. Along the way it collects the res
 * directories and each library package's R.txt. rewriteRes then edits those XML files in place,
 * and aapt compiles them together with the app's resources. The order is required: resources must
 * be unpacked and rewritten before aapt reads them, and the app's R must exist before library R
 * classes can extend it.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build, run in generate-sources (see pom.xml):
 * 1. unpacks each AAR that maven-dependency-plugin copied: its classes.jar and libs/*.jar into target/classes
 *    (test-scope AARs into target/test-classes), its res/ into target/aar-res with the mechanical rewrites that
 *    Debian's aapt (Android 10) needs;
 * 2. runs aapt over src/main/res and the AARs' res, which gives the app's R and target/app.ap_, writes BuildConfig and each
 *    library's R as empty subclasses of the app's R;
 * 3. writes Robolectric's test_config.properties.
 */
public class Prep {
    /**
     * Every library R extends this package's R, and an AAR whose manifest names this package gets
     * no R of its own.
     */
    static final String APP = "com.wellarix.a4do";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Matches resource directory names that end in an API qualifier, e.g. values-v31 captures 31.
     */
    static final Pattern NEW_API_DIR = Pattern.compile(".*-v(\\d+)$");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path resRoot = target.resolve("aar-res");
        // Files.copy refuses to replace an existing file, so without this clear a second run would
        // throw on the first copied resource.
        deleteTree(resRoot);
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> libPackages = new TreeMap<>();
        // An AAR found in both directories is unpacked only into classes, so its classes are not
        // copied a second time into test-classes.
        Set<String> mainAars = new HashSet<>();
        for (Path aar : list(target.resolve("aars"))) {
            mainAars.add(aar.getFileName().toString());
            unpack(aar, target.resolve("classes"), resRoot, resDirs, libPackages);
        }
        for (Path aar : list(target.resolve("test-aars"))) {
            // The null resource arguments make unpack copy only the jars, skipping res and R.txt.
            if (!mainAars.contains(aar.getFileName().toString())) unpack(aar, target.resolve("test-classes"), null, null, null);
        }
        rewriteRes(resDirs);
        aapt(base, target, resDirs, libPackages);
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("app.ap_") + "\n"
                + "android_custom_package=" + APP + "\n");
    }

    /**
     * A missing directory yields an empty list. Sorting fixes the order, which decides which AAR
     * wins putIfAbsent for a shared package and the order of -S arguments.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static void unpack(Path aar, Path classes, Path resRoot, List<Path> resDirs, Map<String, Path> libPackages) throws IOException {
        // Only a trailing .aar is stripped, so foo-1.2.aar becomes foo-1.2, its subdirectory under
        // aar-res.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unjar(zip.getInputStream(e), classes);
                } else if (resRoot != null && n.startsWith("res/")) {
                    // For res/values-v31/x.xml the second segment is values-v31, and 31 > 29 skips
                    // it, while values-v21 is kept.
                    String dir = n.split("/")[1];
                    Matcher m = NEW_API_DIR.matcher(dir);
                    if (m.matches() && Integer.parseInt(m.group(1)) > 29) continue; // aapt links against API 29
                    Path out = resRoot.resolve(name).resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out); }
                }
            }
            // Everything below applies only to main AARs.
            if (resRoot == null) return;
            if (Files.isDirectory(resRoot.resolve(name).resolve("res"))) resDirs.add(resRoot.resolve(name).resolve("res"));
            ZipEntry rTxt = zip.getEntry("R.txt");
            ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
            // An R.txt is kept only when it is nonempty and its manifest names a package other
            // than the app's. For a repeated package the first AAR in sorted order wins.
            if (rTxt != null && rTxt.getSize() != 0 && manifest != null) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(manifest)));
                if (m.find() && !m.group(1).equals(APP)) {
                    Path out = resRoot.resolve(name).resolve("R.txt");
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(rTxt)) { Files.copy(in, out); }
                    libPackages.putIfAbsent(m.group(1), out);
                }
            }
        }
    }

    /**
     * Later jars overwrite files of the same name that earlier jars wrote. Module descriptors and
     * top-level META-INF signature and manifest files are skipped.
     */
    static void unjar(InputStream raw, Path dest) throws IOException {
        ZipInputStream in = new ZipInputStream(raw);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("module-info.class") || n.endsWith("/module-info.class")
                    || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|MF)")) continue;
            Path out = dest.resolve(n);
            Files.createDirectories(out.getParent());
            byte[] bytes = in.readAllBytes();
            if (n.endsWith(".class")) bytes = jetify(bytes);
            Files.write(out, bytes);
        }
    }

    /** Support-library names that old AARs (materialedittext) use, and their androidx classes. */
    static final String[][] JETIFIER = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v7/widget/", "androidx/appcompat/widget/"},
    };

    /** Rewrites the support-library class names in a class file's constant pool to androidx, as Android's build does. */
    static byte[] jetify(byte[] c) throws IOException {
        // ISO_8859_1 maps each byte to one char, so this is a byte search, and classes without the
        // prefix skip parsing.
        if (!new String(c, StandardCharsets.ISO_8859_1).contains("android/support/")) return c;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        // Copies the magic number, then the minor and major versions.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The pool count is one more than the number of slots, so indexing starts at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                case 1:
                    // readUTF and writeUTF use the class file's modified UTF-8 with a two-byte
                    // length, so a shortened name gets a correct new length.
                    String v = in.readUTF();
                    for (String[] m : JETIFIER) v = v.replace(m[0], m[1]);
                    out.writeUTF(v);
                    continue;
                // Long and Double entries take eight bytes and two pool slots, hence the extra
                // i++. The two-byte tags hold one index, MethodHandle holds three bytes, and the
                // remaining tags hold four.
                case 5: case 6: size = 8; i++; break;
                case 7: case 8: case 16: case 19: case 20: size = 2; break;
                case 15: size = 3; break;
                default: size = 4;
            }
            out.write(in.readNBytes(size));
        }
        // The rest of the class is copied unchanged, because later structures refer to the pool by
        // index, not by offset.
        out.write(in.readAllBytes());
        return buf.toByteArray();
    }

    static String read(InputStream in) throws IOException {
        try (in) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    /** The rewrites that aapt of Android 10 needs before it accepts current libraries' res. */
    static void rewriteRes(List<Path> resDirs) throws IOException {
        // Every macro from every res directory is collected before any file is rewritten, so a
        // reference can resolve to a definition in another library. A later definition of the same
        // name overwrites an earlier one.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> xmls = new ArrayList<>();
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.walk(res)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add); }
        }
        for (Path x : xmls) {
            Matcher m = macro.matcher(Files.readString(x));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path x : xmls) {
            String t = Files.readString(x), o = t;
            String dir = x.getParent().getFileName().toString();
            if (t.contains("@macro/")) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(sb);
                t = sb.toString();
            }
            // dir is the resource directory's name, e.g. values-night or layout-land.
            if (dir.startsWith("values")) {
                // Definitions are dropped only after every reference has been inlined.
                t = macro.matcher(t).replaceAll("");
                t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // Drops format from attributes that reference the android namespace, with format
                // placed either after or before name.
                t = t.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                // A percent value such as <dimen name="w">50%</dimen> becomes a fraction item.
                t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                t = t.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
            } else {
                // Every "@id/ reference becomes "@+id/, so the id is declared where it is used.
                if (dir.startsWith("layout")) t = t.replace("\"@id/", "\"@+id/");
                if (t.contains("android:lStar")) {
                    t = t.replace("android:lStar", "app:lStar");
                    // The res-auto prefix is declared before the first xmlns:android when the file
                    // has no app prefix yet.
                    if (!t.contains("xmlns:app=")) t = t.replaceFirst("xmlns:android=", "xmlns:app=\"http://schemas.android.com/apk/res-auto\" xmlns:android=");
                }
            }
            // Only changed files are written back.
            if (!t.equals(o)) Files.writeString(x, t);
        }
    }

    static void aapt(Path base, Path target, List<Path> resDirs, Map<String, Path> libPackages) throws Exception {
        Path gen = target.resolve("generated-sources/r");
        // Clearing removes R files left from libraries that are no longer present.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m with -J writes R.java under gen, -F writes the resource package, -I links against the
        // framework resources, and --auto-add-overlay lets later -S directories add new resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", target.resolve("app.ap_").toString()));
        if (Files.isDirectory(base.resolve("src/main/res"))) { cmd.add("-S"); cmd.add(base.resolve("src/main/res").toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the build before any R text is read.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path appR = gen.resolve(APP.replace('.', '/')).resolve("R.java");
        // Dropping final from the nested classes lets library R classes extend them. The int
        // fields stay final.
        String r = Files.readString(appR).replace("public static final class ", "public static class ");
        // core reads ColorStateListItem_android_lStar, whose android:lStar (API 31) aapt cannot link: it reads lStar instead
        Matcher lStar = Pattern.compile("public static final int ColorStateListItem_lStar\\s*=\\s*(\\d+);").matcher(r);
        // Adds the alias only when it is absent. For example, ColorStateListItem_lStar = 3 gains
        // ColorStateListItem_android_lStar = 3 on the next line.
        if (lStar.find() && !r.contains("int ColorStateListItem_android_lStar")) {
            r = r.replace(lStar.group(), lStar.group() + "\n        public static final int ColorStateListItem_android_lStar = " + lStar.group(1) + ";");
        }
        Files.writeString(appR, r);
        // BuildConfig, as Android's build writes it (a release build: DEBUG false)
        String manifest = Files.readString(base.resolve("src/main/AndroidManifest.xml"));
        // Each matcher takes the first match in the manifest. A missing versionCode gives 1, and a
        // missing versionName gives an empty string.
        Matcher code = Pattern.compile("versionCode=\"(\\d+)\"").matcher(manifest);
        Matcher name = Pattern.compile("versionName=\"([^\"]*)\"").matcher(manifest);
        Files.writeString(appR.resolveSibling("BuildConfig.java"), "package " + APP + ";\n\npublic final class BuildConfig {\n"
                + "    public static final boolean DEBUG = false;\n"
                + "    public static final String APPLICATION_ID = \"" + APP + "\";\n"
                + "    public static final int VERSION_CODE = " + (code.find() ? code.group(1) : "1") + ";\n"
                + "    public static final String VERSION_NAME = \"" + (name.find() ? name.group(1) : "") + "\";\n}\n");
        for (Map.Entry<String, Path> lib : libPackages.entrySet()) {
            Set<String> types = new TreeSet<>();
            // R.txt lines read like "int id foo 0x7f...", so the second field is the resource
            // type. Shorter lines are skipped, and the TreeSet drops duplicates.
            for (String line : Files.readAllLines(lib.getValue())) {
                String[] f = line.split(" ");
                if (f.length > 2) types.add(f[1]);
            }
            StringBuilder sb = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            for (String t : types) {
                // r is the edited app R, and a type it lacks is omitted because its subclass would
                // have no parent. Library code reading its own R.id.foo gets the app's constant
                // through inheritance.
                if (r.contains("public static class " + t + " ")) sb.append("    public static final class ").append(t)
                        .append(" extends ").append(APP).append(".R.").append(t).append(" {}\n");
            }
            Path out = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n").toString());
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
