// Stand-in for com.parasoft.file.FileUtil of the Parasoft framework (not available):
// file and path helpers, and the null-safe string and list reads and writes RuleWizard calls.
package com.parasoft.file;

import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class FileUtil {
    /** The system property that names the build root. */
    private static final String BLDROOT_PROPERTY = "BLDROOT";

    /** Reads a string written by writeUTF; null stays null. */
    public static String readUTF(SerializationInput in, String name) throws IOException {
        return in.readUTF(name);
    }

    /** Adds the strings written by writeUTF(out, list, name) to the list. */
    public static void readUTF(SerializationInput in, String name, List<String> list) throws IOException {
        in.readUTF(name, list);
    }

    public static void writeUTF(SerializationOutput out, String value, String name) throws IOException {
        out.writeUTF(value, name);
    }

    /** Writes the strings of the list; a null list is written as an empty one. */
    public static void writeUTF(SerializationOutput out, List<String> list, String name) throws IOException {
        out.writeUTF(list, name);
    }

    public static void copy(File from, File to) throws IOException {
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The text of the file in the default encoding. */
    public static String getContents(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
    }

    /** The absolute normalized path of relativePath taken from basePath (relativePath itself if absolute). */
    public static String appendRelativePath(String basePath, String relativePath) throws IOException {
        File file = new File(relativePath);
        if (!file.isAbsolute()) {
            file = new File(basePath, relativePath);
        }
        return file.getAbsoluteFile().toPath().normalize().toString();
    }

    public static Writer createUTF8FileWriter(File file) throws IOException {
        return new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
    }

    /** The build root: the system property BLDROOT, else the current directory. */
    public static File findBLDROOT() {
        return new File(System.getProperty(BLDROOT_PROPERTY, System.getProperty("user.dir")));
    }

    /** The parent directory of the current directory (the current directory if it has none). */
    public static String getCurrentBaseParent() {
        File current = new File(System.getProperty("user.dir")).getAbsoluteFile();
        return current.getParent() != null ? current.getParent() : current.getPath();
    }

    public static boolean isFileSeparator(char c) {
        return c == '/' || c == '\\' || c == File.separatorChar;
    }
}
