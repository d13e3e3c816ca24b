/*
 * Checks generated rule documentation against stored control copies. setUp installs a dictionary
 * server over a db directory with one code target. It then runs RuleDocMaker on the ruledoctest
 * directory as both source and output, so each test method only reads files that setUp has just
 * written. Each test asserts that the control file and the generated file are non-empty and that
 * ParserTestUtil reports matching contents. getRuleDocTestFile resolves every path.
 */
package wizard.rule;

import com.parasoft.file.FileUtil;
import com.parasoft.test.TestCase;

import java.io.File;
import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestSuite;

import wizard.node.DictionaryServer;
import wizard.parsers.java.parser.ParserTestUtil;

/**
 * tests the formation of the rule doc.
 */
public class RuleDocMakerTest extends TestCase {
    public RuleDocMakerTest(final String name) {
        super(name);
    }

  /**
   * Runs before each test method, so the documentation is regenerated once for each of the four
   * tests, always after the dictionary server has been set globally.
   */
  protected void setUp() throws Exception {
    super.setUp();
    Vector<String> codeTargets = new Vector<String>();
    codeTargets.add("CodeWizard");
    File dictDir = getRuleDocTestFile("../db");
    DictionaryServer.setDictionaryServer(new DictionaryServer(dictDir.getCanonicalPath(), codeTargets));
    final File dir = getRuleDocTestFile("ruledoctest");
    RuleDocMaker maker = new RuleDocMaker();
    maker.suppressOutput(true);
    maker.updateDocumentation(dir.toString(), dir.toString());
  }

    public void testFrameFile() {
        final File controlFile = getRuleDocTestFile("ruledoctest/frame.htm.control");
        final File testFile = getRuleDocTestFile("ruledoctest/frame.htm");
    String controlFileDirectory = null;
    // testRoot may be null, in which case the failure message reports a null parent directory.
    if (testRoot != null) controlFileDirectory = testRoot.getAbsolutePath();
    // The length checks come first because File.length returns 0 for a missing file, so a missing
    // control or output file fails here rather than in the content comparison.
    assertTrue("parent directory is: " + controlFileDirectory,
        controlFile.length() > 0);
    assertTrue(testFile.length() > 0);
    assertTrue(ParserTestUtil.compareContents(controlFile, testFile));
    }

    public void testIndexByNameFile() {
        final File controlFile = getRuleDocTestFile("ruledoctest/index_name.htm.control");
        final File testFile = getRuleDocTestFile("ruledoctest/index_name.htm");
        assertTrue(controlFile.length() > 0);
        assertTrue(testFile.length() > 0);
        assertTrue(ParserTestUtil.compareContents(controlFile, testFile));
    }

    public void testIndexIDFile() {
        final File controlFile = getRuleDocTestFile("ruledoctest/index_ruleid.htm.control");
        final File testFile = getRuleDocTestFile("ruledoctest/index_ruleid.htm");
        assertTrue(controlFile.length() > 0);
        assertTrue(testFile.length() > 0);
        assertTrue(ParserTestUtil.compareContents(controlFile, testFile));
    }

    public void testRuleDoc() {
        final File controlFile = getRuleDocTestFile("ruledoctest/_RuleDocMakerTest_testDocCreation.htm.control");
        final File testFile = getRuleDocTestFile("ruledoctest/_RuleDocMakerTest_testDocCreation.htm");
        assertTrue(controlFile.length() > 0);
        assertTrue(testFile.length() > 0);
        assertTrue(ParserTestUtil.compareContents(controlFile, testFile));
    }

    /**
     * Resolves a relative test path against testRoot and returns that file if it exists. Otherwise
     * it joins the build root with the package path, so wizard.rule becomes wizard/rule on Unix,
     * giving bldRoot/wizard/rule/ruledoctest/frame.htm. This fallback is returned whether or not
     * it exists.
     */
    private File getRuleDocTestFile(final String name) {
        String className = getClass().getName();
        final int dotIndex = className.lastIndexOf('.');
        if (dotIndex > 0) className = className.substring(dotIndex + 1);
    File resource = (new File(testRoot, name));
    if(resource.exists()) return resource;
        final Package classPackage = getClass().getPackage();
        String packageName = "";
        File bldRoot = FileUtil.findBLDROOT();
        if (classPackage != null) {
            packageName = classPackage.getName();
            packageName = packageName.replace('.', File.separatorChar);
        }
        return new File(bldRoot, packageName + File.separator + name);
    }

    public static Test suite() {
        return new TestSuite(RuleDocMakerTest.class);
    }

    public static void main(final String[] args) {
        start(RuleDocMakerTest.class, args);
    }
}
