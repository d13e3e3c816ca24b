/*
 * Checks the tag-creator generator from input files to generated source. It writes a small Tags
 * file and a CoreAttrExt file into a temporary wizard/db folder and runs wizard.TagCreatorEngine
 * in its own JVM from the wizard folder. It then reads the Java sources left in
 * webtool/wizard/tag. The expected stdout lists the property types in file order: String, Node and
 * Number from Tags, then String from CoreAttrExt; the HasParent: Body line adds nothing to it.
 */
package wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** TagCreatorEngine run in a wizard folder with db/Tags and db/CoreAttrExt beside ../webtool/wizard/tag. */
public class TagCreatorEngineTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Decodes the whole file as UTF-8, matching what the assertions compare against.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void writesCreatorPerNode() throws Exception {
        // db.getParentFile() is temp/wizard, which becomes the forked run's working directory, so
        // its sibling webtool folder receives the output.
        File db = temp.newFolder("wizard", "db");
        File tag = temp.newFolder("webtool", "wizard", "tag");
        // Two nodes: A, with an optional String Href, a Body parent and a Node child; and "Input
        // type=text", with a Number size that becomes InputTextCreator.
        Files.write(new File(db, "Tags").toPath(), ("NODE-BEGIN A {\nHref: String [optional]\nHasParent: Body\n"
                + "Child: Node\nNODE-END\nNODE-BEGIN Input type=text {\nsize: Number\nNODE-END\nGROUP-END\n").getBytes());
        Files.write(new File(db, "CoreAttrExt").toPath(), "NODE-BEGIN Id {\nValue: String\nNODE-END\n".getBytes());

        assertEquals("String\nNode\nNumber\nString\n", ForkedJava.run(db.getParentFile(), "wizard.TagCreatorEngine"));
        String a = read(new File(tag, "ACreator.java"));
        assertTrue(a, a.startsWith("package webtool.wizard.tag;\n"));
        assertTrue(a, a.contains("public final class ACreator extends BADefaultCreator {\n"
                + "    public ACreator(EnforcerCreator ec) {\n        super(HTMLNode.A, ec);\n"));
        // Href starts with an upper-case letter, so both the upper and the lower case label are
        // expected.
        assertTrue(a, a.contains("        case 'H':\n        case 'h':\n"));
        assertTrue(a, a.contains("            if (str.equalsIgnoreCase(\"href\")) {\n"
                + "                if (component instanceof StringComponent)\n"
                + "                    return new BAStringClient((StringComponent)component, str);\n"));
        assertTrue(a, a.contains("return new BodyNodeClient((NodeComponent)component, ec);\n"));
        String input = read(new File(tag, "InputTextCreator.java"));
        assertTrue(input, input.contains("class InputTextCreator extends BADefaultCreator"));
        // Equal first and last positions mean the label for size is not written twice.
        assertEquals(input, input.indexOf("case 's':"), input.lastIndexOf("case 's':")); // one label for a lower-case name
        // Nodes read from CoreAttrExt extend CoreAttrCreator instead of BADefaultCreator.
        assertTrue(read(new File(tag, "IdCreator.java")).contains("class IdCreator extends CoreAttrCreator"));
    }
}
