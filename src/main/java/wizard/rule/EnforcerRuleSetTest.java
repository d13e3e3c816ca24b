package wizard.rule;

import com.parasoft.file.BaseFile;
import com.parasoft.test.TestCase;

import junit.framework.Test;
import junit.framework.TestSuite;

public class EnforcerRuleSetTest extends TestCase {

  public EnforcerRuleSetTest(String name) {
    super(name);
  }

  protected void setUp() throws Exception {
    super.setUp();
    // put in any code you need to set up before starting all the tests
  }

  protected void tearDown() throws Exception {
    super.tearDown();
    // put in any code you need to clean up after completing all the tests
  }

  
  /**
   * Loads test.rs and expects the resulting rule set to report hard correspondence. The path is
   * printed to show which file was found.
   */
  public void testRuleSetFileHasHardCorrespondence() {
  	BaseFile rsfile = new BaseFile(getFile("test.rs"));
  	System.out.println(rsfile.getFile().getPath());
  	EnforcerRuleSet enforcer = new EnforcerRuleSet(rsfile, null);
  	assertTrue(enforcer.isHardCorrespondence());
  }
  
  public static Test suite() {
    return new TestSuite(EnforcerRuleSetTest.class);
  }

  /**
   * Runs this test class standalone.
   */
  public static void main(String[] args) {
    start(EnforcerRuleSetTest.class, args);
  }
}
