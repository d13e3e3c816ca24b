package wizard.autocreate.java;

import com.parasoft.file.FileUtil;
import com.parasoft.test.TestCase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import junit.framework.Test;
import junit.framework.TestSuite;

import wizard.autocreate.AutoCreateFailedException;
import wizard.autocreate.AutoCreationContext;
import wizard.node.DictionaryServer;
import wizard.node.NodeDictionary;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.parser.ParserTestUtil;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;
import wizard.rule.Rule;
import wizard.rule.RuleUtil;

/**
 * The main test for auto-create.
 * This test is very straight forward, and auto-creates on a known input, then
 * compares the rule with a known (approved) rule.
 */
public class AutoCreatorTest extends TestCase {
  /**
   * Root directory for dictionary paths and for every file these tests write.
   */
  protected File bldroot = FileUtil.findBLDROOT();
  protected AutoCreationContext context;

  public AutoCreatorTest(String name) {
    super(name);
  }

  protected void setUp() throws Exception {
    super.setUp();
    // Each test gets a fresh context built from the named dictionary.
    context = getDictionary().createAutoCreationContext();
  }

  protected void tearDown() throws Exception {
     super.tearDown();
  }

  protected int getNumberOfControls()
  { return 15; }

  protected String getDictionaryDirectory()
  {
     return bldroot.getAbsolutePath() + "/wizard/db";

  }

  protected NodeDictionary getDictionary()
  {
    // The named dictionary must exist in the db directory, or the assert below fails the test.
    DictionaryServer server = DictionaryServer.createDictionaryServer(getDictionaryDirectory(), null);
    NodeDictionary dictionary = server.getDictionary(getDictionaryName());
    assertTrue(dictionary != null);
    return dictionary;
  }

  protected String getTestDirectoryName()
  {
    // For example, package wizard.autocreate.java gives "wizard/autocreate/java", which is
    // resolved against bldroot for written files.
    String packageName = getClass().getPackage().getName();
    return packageName.replace('.', '/');
  }

  protected String getControlName()
  {
    String className = getClass().getName();
    // For example, "wizard.autocreate.csharp.CSharpAutoCreatorTest" gives "CSharpAutoCreatorTest".
    // A name with no dot gives lastIndexOf -1, so the whole name is returned.
    int i = className.lastIndexOf('.');
    return className.substring(i+1, className.length());
  }

  protected String getDictionaryFile() {
  return "Java.cwd";
  }

  protected String getDictionaryName() {
    return "Java";
  }

  protected Token parseControlFile(File file) {
    return JavaParser.parseComplete(file, 0, 1);
  }

  /**
   * Run the test.
   * This test loads each of the sample input files in turn, auto-creates a rule for them and compares it
   * to a known rule stored in the test directory.
   * 
   */
  public void testAutoCreator() throws IOException, InterruptedException, AutoCreateFailedException {

    int failCount = 0;

    // Samples are numbered from 1 through getNumberOfControls inclusive, and the number is part of
    // each file name.
    for (int i = 1; i <= getNumberOfControls(); i++) {
      //auto-create a rule for the sample
      createRuleForSample(i);
      Rule rule = context.getRule();
      assertTrue(rule != null);

      //get the control rule for this sample
      File controlFile = getTestFile("Control"+Integer.toString(i)+".rule");
      assertTrue(controlFile != null);
      Rule controlRule = Rule.createRuleFromFile(controlFile, getDictionaryDirectory());
      assertTrue(controlRule != null);

      //compare the rules
      boolean passed = rule.getRuleFragment().getHead().isEqualTo(controlRule.getRuleFragment().getHead());

      //check for success of failure
      if (!passed) {
        System.out.println("CONTROL #" + i + " FAILED");
        RuleUtil.writeRule(new File(bldroot, getTestDirectoryName() + "/temp" + Integer.toString(i) + ".rule"), rule);
                
        failCount++;
      }


    }
    assertTrue(failCount == 0);
  }

  /**
   * This test compares the parser output that exists in the test directory to parser output
   * that is generated in this test
   */
  public void testParserOutput() throws IOException {
    int failed = 0;

    for (int i = 1; i <= getNumberOfControls(); i++) {

      //get a sample file
      File sample = getTestFile("SampleText"+Integer.toString(i)+".txt");

      //parse the sample file and store the head
      Token head = parseControlFile(sample);

      // Every sample is dumped to the same temp.txt, so each pass overwrites the previous dump.
      File dumpFile = null;
      FileOutputStream fos;
      PrintStream ps;

      try {
        //dump the contents of the parse control to dumpFile using Scanner method
        dumpFile = new File(bldroot, getTestDirectoryName() + "/temp.txt");
        fos = new FileOutputStream(dumpFile);
        ps = new PrintStream(fos);

        Scanner.dump(head, ps);

        // The stream is closed before the comparison so that the whole dump is in the file.
        ps.close();
        fos.flush();

        //get the parse control to compare dumpFile with
        File parseControl = getTestFile("ParseControl"+Integer.toString(i)+".txt");
        assertTrue(parseControl != null);
        assertTrue(parseControl.exists());

        //check and make sure to parse control file is not empty.
        if (parseControl.length() <= 0) {
          System.out.println("TEXT CONTROL #" + i + " FAILED");
          failed++;
        }

        // An empty control stops the test here, so later samples are not checked.
        assertTrue(parseControl.length() > 0);

        //compare the parse control and the dumped file
        boolean passed = ParserTestUtil.compareContents(parseControl, dumpFile);

        //check and report success
        if (!passed) {
          System.out.println("TEXT CONTROL #" + i + " FAILED");
          failed++;
        }

        //clean up
      } finally {
        // Deletes the dump even when an assert above throws.
        if (dumpFile.exists()) {
          dumpFile.delete();
        }
      }
    }
    assertTrue(failed == 0);
  }

  /**
   * Create all the controls in turn.
   */
  protected void createControls() throws IOException, InterruptedException, AutoCreateFailedException {
    // Generated files carry an underscore and class-name prefix, so they differ from the
    // Control<n> and ParseControl<n> names the tests read.
    for (int i = 1; i <= getNumberOfControls(); i++) {
      createControl(i);
      createParsedOutputControl(i);
    }

  }

  /**
   * Creates a control test file where the control is the auto-created rule
   * corresponding to a sample. To be used in createControls method. The file
   * name is preceded by an underscore, example _Name_Control1, _Name_Control2...
   */
  protected void createControl(int controlNumber) throws IOException, InterruptedException, AutoCreateFailedException {
    createRuleForSample(controlNumber);

    Rule rule = context.getRule();
    assertTrue(rule != null);

    //create the control file and copy the current rule to it
    File controlFile = new File(bldroot, getTestDirectoryName() + "/_" + getControlName() + "_Control" + Integer.toString(controlNumber) + ".rule");
    boolean control = RuleUtil.writeRule(controlFile,rule);

    //the rule must have been written
    assertTrue(control);
  }

  /**
   * Runs auto-creation on sample <n>. The result is read afterwards through context.getRule().
   */
  protected void createRuleForSample(int controlNumber) throws IOException, InterruptedException, AutoCreateFailedException {

    //get a test file and store it
    File testFile = getTestFile("SampleText"+Integer.toString(controlNumber)+".txt");
    String s = FileUtil.getContents(testFile);
    assertTrue(testFile.exists());

    // Requires the dictionary file for this language to load.
    NodeDictionary newDict = NodeDictionary.readFile(new File(getDictionaryDirectory(), getDictionaryFile()));
    assertTrue(newDict != null);

    // The sample must be set before createRule, because the creator parses the context's sample.
    context.setSample(s);
    context.createRule();

  }

  /**
   * Creates a control test file holding the parser output for a sample.
   * To be used in createControls method. The file name is preceded by an
   * underscore, example _Name_ParseControl1, _Name_ParseControl2...
   */
  protected void createParsedOutputControl(int controlNumber) throws IOException {
    //get the sample file, and make sure that it is there
    File testFile = getTestFile("SampleText"+Integer.toString(controlNumber)+".txt");
    assertTrue(testFile.exists());

    //parse the sample
    Token head = parseControlFile(testFile);

    FileOutputStream fos;
    PrintStream ps;

    // For example, sample 3 in CSharpAutoCreatorTest gives
    // "_CSharpAutoCreatorTest_ParseControl3.txt".
    File newControlFile = new File(bldroot, getTestDirectoryName() +
        "/_" + getControlName() + "_ParseControl" + Integer.toString(controlNumber) + ".txt");
    fos = new FileOutputStream(newControlFile);
    ps = new PrintStream(fos);

    //copy the parsed content to the ParseControl file
    Scanner.dump(head, ps);

    ps.close();
    fos.flush();
  }


  public static Test suite () {
    return new TestSuite(AutoCreatorTest.class);
  }

  public static void main (String[] args) {
     start(AutoCreatorTest.class, args);
  }

}
