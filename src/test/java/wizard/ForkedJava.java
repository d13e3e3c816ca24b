package wizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs a main class in its own JVM with the test classpath and install.root, in a working directory. */
public class ForkedJava {
    /** Runs java with the arguments (JVM options, main class, its arguments) in dir; returns stdout and stderr. */
    public static String run(File dir, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Dinstall.root=" + System.getProperty("install.root")));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        process.waitFor();
        return out.toString("UTF-8").replace("\r", "");
    }
}
