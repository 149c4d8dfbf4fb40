/*
 * Build step run by pom.xml before compiling (java -cp <jetifier> build/AndroidBuild.java <basedir>).
 * Maven knows no AAR, so this unpacks the libraries' AARs that copy-dependencies left in
 * target/aar, jetifies the ones built on the old support library, puts their classes into
 * target/classes (test AARs into target/test-classes), compiles the app's and the libraries'
 * resources with Debian's aapt into R classes and a resource apk, and writes Robolectric's
 * test_config.properties.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * Name prefixes of the AARs that go through the jetifier. The test is startsWith on the file
     * name without .aar, so one prefix covers every artifact whose name begins with it.
     */
    static final List<String> JETIFY = List.of("com.sothree.slidinguppanel", "com.onesignal");
    /**
     * Framework resource package passed to aapt with -I, so that android: references in the app's
     * and the libraries' resources resolve. It must exist on the build machine.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] is the project base directory. Making it absolute makes every path built from it
        // absolute too, including the paths handed to aapt and the ones written into the
        // properties.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path exploded = target.resolve("aar-exploded");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        List<Path> aars;
        // Only .aar files count. Sorting fixes the unpack order, so when two jars hold the same
        // entry the later one always wins. Files.list throws if target/aar does not exist.
        try (Stream<Path> s = Files.list(target.resolve("aar"))) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        List<Path> libs = new ArrayList<>();
        for (Path aar : aars) {
            // The folder name is the file name without its .aar suffix; for example, lib-1.0.aar
            // explodes into aar-exploded/lib-1.0.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = exploded.resolve(name);
            // The marker is written only after unzip and the rewrite finish, so a run that fails
            // half way redoes this AAR from scratch. Deleting the marker forces a fresh explode.
            if (!Files.exists(dir.resolve(".done"))) {
                Path in = aar;
                if (JETIFY.stream().anyMatch(name::startsWith)) {
                    in = target.resolve("aar-jetified").resolve(aar.getFileName());
                    Files.createDirectories(in.getParent());
                    // Creates a jetifier processor from the default mapping config loaded by
                    // ConfigParser. transform then writes the rewritten AAR to the output file of
                    // the mapping.
                    Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                            false, false, true, false, true, null);
                    p.transform(Set.of(new FileMapping(aar.toFile(), in.toFile())), false);
                }
                // Clears any partial folder left by an interrupted run, so no leftover file mixes
                // with the new contents.
                deleteTree(dir);
                unzip(in, dir, e -> true);
                // Runs before the marker is written, so the marker also means the resources were
                // rewritten.
                rewriteResources(dir.resolve("res"));
                Files.writeString(dir.resolve(".done"), "");
            }
            // AARs whose names start with androidx.test go to test-classes and are kept out of the
            // aapt run. All others go to classes.
            Path out = name.startsWith("androidx.test") ? testClasses : classes;
            List<Path> jars = new ArrayList<>();
            // classes.jar is always listed; the existence check below skips it when the AAR has
            // none.
            jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                // META-INF entries are dropped so the jars' manifests and signature files don't
                // collect in the output folder. A later jar overwrites a class file of the same
                // name.
                if (Files.exists(jar)) unzip(jar, out, e -> !e.startsWith("META-INF/"));
            }
            // A reference comparison works here because out is one of the two Path objects chosen
            // above.
            if (out == classes) libs.add(dir);
        }
        aapt(base, target, libs);
    }

    /** The three rewrites aapt v1 needs to read newer AAR resources. */
    static void rewriteResources(Path res) throws IOException {
        // An AAR without a res folder has nothing to rewrite.
        if (!Files.isDirectory(res)) return;
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // DOTALL with a non-greedy body makes each match span exactly one declare-styleable block,
        // newlines included.
        Pattern styleable = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>");
        for (Path x : xmls) {
            String text = Files.readString(x, StandardCharsets.UTF_8), was = text;
            String folder = x.getParent().getFileName().toString();
            // values folders, qualified ones such as values-v21 included, hold the resource
            // tables. Every other folder holds layouts and similar files.
            if (folder.startsWith("values")) {
                // First rewrite: a self-closing <id name="x"/> becomes <item type="id" name="x"/>.
                // Tags of any other shape are left as they are.
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                Matcher m = styleable.matcher(text);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    // Second rewrite: inside a styleable, an android: attr loses its format
                    // attribute, whether format comes after name or before it. For example, <attr
                    // name="android:text" format="string"/> becomes <attr name="android:text"/>.
                    // Attrs outside styleables stay untouched.
                    String block = m.group()
                            .replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                    // quoteReplacement keeps any $ or backslash in the block literal instead of
                    // reading it as a group reference.
                    m.appendReplacement(sb, Matcher.quoteReplacement(block));
                }
                m.appendTail(sb);
                text = sb.toString();
            } else {
                // Third rewrite: outside values folders, every "@id/ reference becomes "@+id/, so
                // the id is declared even when no values file declares it.
                text = text.replace("\"@id/", "\"@+id/");
            }
            // A file is written back only when its text changed, so untouched files keep their
            // timestamps.
            if (!text.equals(was)) Files.writeString(x, text, StandardCharsets.UTF_8);
        }
    }

    /**
     * Runs one aapt package over the app's res and all library res folders. That run yields the
     * resource apk, the app's R.java in gen, and R.txt with the final ids, and library R classes
     * are then generated from those ids.
     */
    static void aapt(Path base, Path target, List<Path> libs) throws Exception {
        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("r-symbols");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // -m creates package folders under -J, and --auto-add-overlay lets the later -S folders
        // add resources that the app's res lacks. The app's res is always the first -S.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", symbols.toString(), "-S", base.resolve("src/main/res").toString()));
        // Only libraries that have a res folder are added; a library without one gives classes but
        // no resources.
        for (Path lib : libs) {
            if (Files.isDirectory(lib.resolve("res"))) {
                cmd.add("-S");
                cmd.add(lib.resolve("res").toString());
            }
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt writes to this process's console through inheritIO. A non-zero exit stops the build
        // before any file below is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Map<String, String> ids = new HashMap<>();
        // An R.txt line holds field type, resource type, name and value. For example, 'int string
        // app_name 0x7f0a0001' is stored under the key 'string app_name'. The limit of 4 keeps an
        // int[] value such as '{ 0x7f010000, 0x7f010001 }' whole in f[3].
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            ids.put(f[1] + " " + f[2], f[3]);
        }
        String appPackage = manifestPackage(base.resolve("src/main/AndroidManifest.xml"));
        // The app keeps its own Manifest class in its sources.
        Files.deleteIfExists(gen.resolve(appPackage.replace('.', '/')).resolve("Manifest.java"));
        // The set is seeded with the app package so that no library overwrites the app's R. When
        // add returns false, a second library with the same package is skipped.
        Set<String> done = new HashSet<>(Set.of(appPackage));
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt");
            // A library with a missing or empty R.txt exposes no resources and gets no R class.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
            if (pkg == null || !done.add(pkg)) continue;
            writeR(gen, pkg, Files.readAllLines(rtxt), ids);
        }
        // These keys point Robolectric to the manifest, the packaged resources and the R package.
        // All paths are absolute because base is.
        Properties config = new Properties();
        config.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
        config.setProperty("android_resource_apk", target.resolve("resources.ap_").toString());
        config.setProperty("android_custom_package", appPackage);
        // Placed under test-classes so it lands on the test classpath as
        // com/android/tools/test_config.properties.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        try (Writer w = Files.newBufferedWriter(cfg)) {
            config.store(w, null);
        }
    }

    /** A library's R with the entries of its own R.txt and the ids aapt gave the app. */
    static void writeR(Path gen, String pkg, List<String> lines, Map<String, String> ids) throws IOException {
        // The TreeMap sorts the nested classes by resource type name, so the generated source is
        // the same on every run.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : lines) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            // The value comes from the app-wide R.txt and not from the library's own file, because
            // aapt numbered all resources again in the combined run. Entries missing there are
            // dropped.
            String value = ids.get(f[1] + " " + f[2]);
            if (value == null) continue;
            // For example, the library line 'int[] styleable Foo { 0x7f010000 }' yields 'int[] Foo
            // = { 0x7f010000 }', which is a valid array initializer in a field declaration.
            String decl = f[0].equals("int[]") ? "int[] " + f[2] + " = " + value : "int " + f[2] + " = " + value;
            types.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("    public static final ").append(decl).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, body) -> src.append("  public static final class ").append(type).append(" {\n")
                .append(body).append("  }\n"));
        src.append("}\n");
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src.toString());
    }

    /**
     * Returns the first package="..." value found by a text match, not an XML parse. It returns
     * null when the file is missing or has no such attribute.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void unzip(Path zip, Path dest, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                // An entry whose normalized path leaves dest, such as ../x, is skipped.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                // The copy reads only the current entry's bytes, because the zip stream ends at
                // the entry boundary.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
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
