import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** Unpacks every AAR in a folder: the classes of classes.jar and libs/*.jar into one class folder,
 *  and res/, R.txt and AndroidManifest.xml into one folder per AAR. Usage: Unpack AARS CLASSES RES */
public class Unpack {
    public static void main(String[] args) throws IOException {
        Path classes = Paths.get(args[1]), res = Paths.get(args[2]);
        // listFiles returns null when the path is not a readable folder, and then nothing is
        // written.
        File[] aars = new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"));
        if (aars == null) return;
        for (File aar : aars) {
            // For lib.aar the folder is RES/lib.
            Path own = res.resolve(aar.getName().replace(".aar", ""));
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                        copy(zip.getInputStream(e), own.resolve(n));
                    }
                }
            }
        }
    }

    static void unjar(InputStream in, Path to) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // Every non-directory entry outside META-INF/ is written, resource files as well as
            // class files.
            if (!e.isDirectory() && !e.getName().startsWith("META-INF/")) copy(jar, to.resolve(e.getName()));
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.write(to, in.readAllBytes());
    }
}
