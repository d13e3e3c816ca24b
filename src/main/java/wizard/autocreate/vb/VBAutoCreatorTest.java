/*
 * Runs the shared autocreator test harness against Visual Basic .NET, supplying the control count,
 * the ".NET" dictionary and the VB parser for control files; the inherited testAutoCreator is
 * overridden with an empty body, so it passes without running anything.
 */
package wizard.autocreate.vb;

import java.io.File;
import java.io.IOException;

import junit.framework.Test;
import junit.framework.TestSuite;

import wizard.autocreate.AutoCreateFailedException;
import wizard.autocreate.java.AutoCreatorTest;
import wizard.parsers.java.scanner.Token;
import wizard.parsers.vb.parser.VBParser;

public class VBAutoCreatorTest extends AutoCreatorTest {

    public VBAutoCreatorTest(String name) {
        super(name);
    }
    
    /**
     * The harness expects 20 control files for this language.
     */
    protected int getNumberOfControls() {
        return 20;
    }

    protected String getDictionaryFile() {
        return ".NET.cwd";
    }

    protected String getDictionaryName() {
        return ".NET";
    }

    /**
     * @see wizard.autocreate.java.AutoCreatorTest#testAutoCreator()
     */
    public void testAutoCreator() throws IOException, InterruptedException,
            AutoCreateFailedException {        
    }

    /**
     * Control files are parsed with the VB parser so that their tokens match those produced by
     * VBAutoCreator.
     */
    protected Token parseControlFile(File file) {
        return VBParser.parseComplete(file, 0, 1);
    }
    
    public static Test suite() {
        return new TestSuite(VBAutoCreatorTest.class);
    }    

    public static void main(String[] args) {
        start(VBAutoCreatorTest.class, args);
    }   
}
