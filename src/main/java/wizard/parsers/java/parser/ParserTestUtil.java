/*
 * Test helpers that compare the text of two files. Carriage returns are stripped first, so Windows
 * and Unix line endings compare as equal.
 */
package wizard.parsers.java.parser;

import com.parasoft.file.FileUtil;

import java.io.File;
import java.io.IOException;

public class ParserTestUtil {

    public static String filterWindowsFile(String str) {
        if (str == null)
            return null;

        StringBuffer b = new StringBuffer();
        for (int x = 0; x < str.length(); x++) {
            final char c = str.charAt(x);
            // Every '\r' is dropped, so "a\r\nb" becomes "a\nb", and lone carriage returns vanish
            // too.
            if (c == '\r') { // do nothing for now
            } else {
                b.append(str.charAt(x));
            }
        }
        return b.toString();
    }


    /**
     * Compares the contents of two files, ignoring carriage returns.
     */
    public static boolean compareContents(File source, File target) {
        // If reading either file throws an IOException, the result is false instead of an error.
        try {
            String oldContents = filterWindowsFile(FileUtil.getContents(source));
            String newContents = filterWindowsFile(FileUtil.getContents(target));
            if (oldContents.equals(newContents)) {
                return true;
            }
        } catch (IOException e) {
        }

        return false;
    }

}
