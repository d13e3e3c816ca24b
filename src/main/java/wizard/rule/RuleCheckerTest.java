/*
 * Runs a JUnit check that a rule read from a test rule file, against an HTML node dictionary,
 * passes RuleChecker with an empty error message. Before loading, the test makes sure a SAX
 * EntityResolver is registered with AppFeatureProvider so the dictionary DTD can be found under
 * the install root. The finally block unregisters the resolver the test added.
 */
package wizard.rule;

import com.parasoft.test.TestCase;
import com.parasoft.util.AppFeatureProvider;
import com.parasoft.util.ParaSystem;

import java.io.File;
import java.io.IOException;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import wizard.node.NodeDictionary;

public class RuleCheckerTest extends TestCase {

    /**
     * Public identifier that the resolver below maps to the local DTD; documents with any other
     * identifier are left to default resolution.
     */
    private static final String DICT_PUBLIC_ID = "-//ParaSoft//CodeWizard Dictionary//EN";
    private static final String DICTIONARY_DTD = "wizard/db/Dictionary.dtd";

    private static final String HTML_CWD_FILE = "HTML.cwd";
    private static final String HTML_DICT_NAME = "HTML";
    private static final String TEST_RULE_FILE = "test.rule";

    public RuleCheckerTest(String name)
           {super(name);}
    
    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
        super.tearDown();
    }
    
    public void testLogicOutput() throws IOException
    {
        EntityResolver origEr = (EntityResolver) AppFeatureProvider
                .getAppFeature(EntityResolver.class);

        // Stays null when a resolver was already registered, which tells the finally block there
        // is no resolver of its own to remove.
        EntityResolver newEr = null;
        
        // Add an entity resolver if one is not already available
        if (origEr == null)
        {
            newEr = new EntityResolver()
            {
                public InputSource resolveEntity(String publicId, String systemId)
                    throws SAXException, IOException
                {
                    InputSource ret = null;
                    
                    if (DICT_PUBLIC_ID.equals(publicId))
                    {
                        File dtd = new File(ParaSystem.getInstallRoot(),
                            DICTIONARY_DTD);
                        // The DTD path is turned into a URL string because InputSource takes a
                        // system id; returning null for other ids lets the SAX parser resolve them
                        // itself.
                        ret = new InputSource(dtd.toURI().toURL().toExternalForm());
                    }
                    return ret;
                }
            };
            AppFeatureProvider.addAppFeature(newEr);
        }
        
        try
        {
            File dFile = getTestFile(HTML_CWD_FILE);
            NodeDictionary dictionary = NodeDictionary.readFile(dFile);
            dictionary.setName(HTML_DICT_NAME);
            
            File ruleFile = getFile(TEST_RULE_FILE);
            Rule rule = Rule.getRule(ruleFile, dictionary);
            RuleChecker checker = RuleChecker.invoke(rule.getRuleFragment());
            // An empty string, not null, is expected when the rule fragment has no non-property
            // errors; any message fails the assertion and shows its text.
            String error = checker.getLastNonPropertyErrorMessage();
            assertEquals("", error);
        }
        finally
        {
            if (newEr != null)
            {
                // Remove the added entity resolver
                AppFeatureProvider.removeAppFeature(newEr);
            }
            if (origEr != null)
            {
                // Reinstall the original entity resolver
                AppFeatureProvider.addAppFeature(origEr);
            }
        }
    }
    
    public static Test suite()
    {
        return new TestSuite(RuleCheckerTest.class);
    }
    
    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
