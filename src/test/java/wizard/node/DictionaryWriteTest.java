/*
 * Round-trips dictionaries from the install's lib folder. Each test reads a .cwd file and writes
 * it with writeExternal into a temporary folder, next to a copy of Dictionary.dtd. It then reads
 * the written file back to compare it with what was loaded.
 */
package wizard.node;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DictionaryWriteTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void writtenDictionaryReadsBack() throws Exception {
        File lib = new File(System.getProperty("install.root"), "lib");
        // The DTD is placed in the same folder as the written copy, just as it sits beside the
        // originals in lib.
        Files.copy(new File(lib, "Dictionary.dtd").toPath(), new File(temp.getRoot(), "Dictionary.dtd").toPath());
        NodeDictionary html = NodeDictionary.readFile(new File(lib, "HTML.cwd"));
        File copy = new File(temp.getRoot(), "HTML.cwd");
        html.writeExternal(copy);
        NodeDictionary back = NodeDictionary.readFile(copy);
        assertEquals("HTML", back.getName());
        assertEquals("WebKing", back.getCodeTarget());
        assertEquals(html.getXMLDocumentation(), back.getXMLDocumentation());
    }

    @Test
    public void outputsDoNotPileUpOnReload() throws Exception {
        File lib = new File(System.getProperty("install.root"), "lib");
        Files.copy(new File(lib, "Dictionary.dtd").toPath(), new File(temp.getRoot(), "Dictionary.dtd").toPath());
        NodeDictionary rules = NodeDictionary.readFile(new File(lib, "Rules.cwd"));
        File copy = new File(temp.getRoot(), "Rules.cwd");
        rules.writeExternal(copy);
        // One write and one reread must still give three outputs. If the count grew on each save,
        // outputs would be getting added again when the file is loaded.
        assertEquals(3, NodeDictionary.readFile(copy).getOutputCount()); // Display, Method, RuleSet
    }
}
