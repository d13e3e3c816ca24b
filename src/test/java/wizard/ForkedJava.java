package wizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs a main class in its own JVM with the test classpath and install.root, in a working directory. */
public class ForkedJava {
    /** Starts java with the arguments (JVM options, main class, its arguments) in dir (null: this one). */
    public static Process start(File dir, boolean mergeStderr, String... args) throws Exception {
        // The child gets this JVM's java, classpath and install.root so it loads the same classes
        // under test. An unset install.root is passed as the text "null".
        List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Dinstall.root=" + System.getProperty("install.root")));
        command.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir);
        if (mergeStderr) {
            builder.redirectErrorStream(true);
        } else {
            // When not merged, stderr goes straight to this JVM's stderr, so output returns stdout
            // only.
            builder.redirectError(ProcessBuilder.Redirect.INHERIT);
        }
        return builder.start();
    }

    /** What the process writes until it ends. */
    public static String output(Process process) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 only at the end of the stream, so this reads until the child closes its
        // output.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Carriage returns are dropped so expected text can use "\n" on every platform.
        return out.toString("UTF-8").replace("\r", "");
    }

    /** Runs java with the arguments in dir until it ends; returns stdout and stderr. */
    public static String run(File dir, String... args) throws Exception {
        Process process = start(dir, true, args);
        // The output is read to the end before waitFor, so a child that fills its pipe cannot
        // block both sides.
        String text = output(process);
        process.waitFor();
        return text;
    }
}
