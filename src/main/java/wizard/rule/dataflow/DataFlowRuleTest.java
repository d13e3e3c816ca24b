/*
 * Round-trips a data-flow rule through a temporary file and checks that serialization keeps its
 * metadata and its statement counts. setUp installs a shared dictionary server rooted under the
 * install directory, and testVersion1 asks that server for the HTML dictionary. The test builds a
 * rule with one assertion, two transition, one propagation and one initialization statement. It
 * writes the rule with writeOn, reads it back with DataFlowRule.readFrom, and asserts on the
 * result. suite and main expose the class to the JUnit runner and to the command line.
 */
package wizard.rule.dataflow;

import com.parasoft.test.TestCase;
import com.parasoft.util.DataSerializationInputStream;
import com.parasoft.util.DataSerializationOutputStream;
import com.parasoft.util.ParaSystem;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import junit.framework.Test;
import junit.framework.TestSuite;

import wizard.node.DictionaryServer;
import wizard.node.NodeDictionary;
import wizard.rule.RuleFragment;
import wizard.rule.RuleMetaData;

public class DataFlowRuleTest extends TestCase 
{
    /** Constructs a new DataFlowRuleTest object */
    public DataFlowRuleTest(String name) 
    {
        super(name);
    }

    /** Common setup method for test cases. */
    protected void setUp() throws Exception
	{
		super.setUp();
		// The dictionary server is a process-wide setting, so it must be installed before each
		// test calls getDictionaryServer; it loads dictionaries from the wizard/db directory under
		// the install root.
		DictionaryServer.setDictionaryServer(new DictionaryServer(
			ParaSystem.getInstallRoot() + "wizard/db", 
			Arrays.asList(new String[] { "WebKing" } )));
	}

	/** Common teardown method for test cases. */
	protected void tearDown() throws Exception
	{
		super.tearDown();
	}
	
	/** Establish a test scenario. */
	public void testVersion1() 
		throws IOException
	{
		DictionaryServer dServer = DictionaryServer.getDictionaryServer();
		NodeDictionary dictionary = dServer.getDictionary("HTML");
		// Fails early if the server set up in setUp has no HTML dictionary, since every fragment
		// below is built against it.
		assertTrue(dictionary != null);
		
		DataFlowRule theRule = new DataFlowRule(dictionary);
		theRule.getMetaData().setHeader("My Header");
		theRule.getMetaData().setId("17");
		theRule.getMetaData().setSeverity("Severe Violation");
		theRule.getMetaData().setAuthor("jdoe");

		// Each statement gets its own fragment tied to the rule; the counts added here (1
		// assertion, 2 transitions, 1 propagation, 1 initialization) are exactly what the checks
		// after reading expect.
		RuleFragment f1 = new RuleFragment(theRule, dictionary);
		AssertionStatement s1 = new AssertionStatement(f1);
		theRule.addAssertionStatement(s1);
		
		RuleFragment f2 = new RuleFragment(theRule, dictionary);
		TransitionStatement s2 = new TransitionStatement(f2);
		theRule.addTransitionStatement(s2);

		RuleFragment f3 = new RuleFragment(theRule, dictionary);
		TransitionStatement s3 = new TransitionStatement(f3);
		theRule.addTransitionStatement(s3);

		RuleFragment f4 = new RuleFragment(theRule, dictionary);
		PropagationStatement s4 = new PropagationStatement(f4);
		theRule.addPropagationStatement(s4);

		RuleFragment f5 = new RuleFragment(theRule, dictionary);
		InitializationStatement s5 = new InitializationStatement(f5);
		theRule.addInitialStatement(s5);
		
		// A relative name, so the temporary file is created in the working directory of the test
		// run.
		File ruleFile = new File("_DataFlowRuleTest_temp.dfr");
		SerializationOutput out = null;
		SerializationInput  in = null;
		try 
		{
			out = new DataSerializationOutputStream(new FileOutputStream(ruleFile));
			theRule.writeOn(out);
			
			in = new DataSerializationInputStream(new FileInputStream(ruleFile));

			// Reads the rule back from the same file through a separate input stream, passing null
			// as the first argument just as DataFlowTestApp.readRule does.
			DataFlowRule rule = DataFlowRule.readFrom(null, in);
			assertTrue(rule != null);
			
			RuleMetaData d = rule.getMetaData();
			assertTrue(d != null);
			assertTrue(d.getHeader().equals("My Header"));
			assertTrue(d.getId().equals("17"));
			assertTrue(d.getSeverity().equals("Severe Violation"));
			assertTrue(d.getAuthor().equals("jdoe"));
			// Only the size of each statement list is compared, not the content of the statements.
			assertTrue(rule.getAssertionStatements().size() == 1);
			assertTrue(rule.getTransitionStatements().size() == 2);
			assertTrue(rule.getPropagationStatements().size() == 1);
			assertTrue(rule.getInitialStatements().size() == 1);
		}
		finally
		{
			// The finally block deletes the temporary file whether the assertions pass or fail, so
			// a failed run leaves nothing behind for the next run.
			if (ruleFile.exists())
				ruleFile.delete();
		}
    }
	
    /**
     * Return a suite of tests to be run.
     * 
     */
    public static Test suite() 
    { 
        return new TestSuite(DataFlowRuleTest.class); 
    }

	/**
	 * Launch test in this package from the command line
	 * 
	 */
	public static void main(String args[]) 
	{ 
		start(DataFlowRuleTest.class, args);
	}
	
}
