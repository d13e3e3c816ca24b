/*
 * JUnit tests that load rule files and check the values read back through Rule, RuleInfo and
 * RuleFileReader. Before each test, setUp installs a DictionaryServer over the wizard/db directory
 * of the install root with two code targets, which testSerializationFunctions then queries for the
 * HTML dictionary. Most tests read fixture files. One test writes a rule to a temporary file and
 * reads it back through several entry points. The reader test counts listener callbacks in a
 * shared field.
 */
package wizard.rule;

import com.parasoft.test.TestCase;
import com.parasoft.util.AppFeatureProvider;
import com.parasoft.util.ParaSystem;
import com.parasoft.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import wizard.node.DictionaryServer;
import wizard.node.NodeDictionary;

public class RuleTest extends TestCase
{
  /**
   * Public ID recognized by the resolver in testOldSerialization; only this ID is mapped to the
   * local DTD path below.
   */
  private static final String NL_CODEWIZARD_DICT_PUBLIC_ID = "-//ParaSoft//CodeWizard Dictionary//EN";  //$NON-NLS-1$
  private static final String NL_WIZARD_DB_DICTIONARY_DTD = "wizard/db/Dictionary.dtd";  //$NON-NLS-1$
  
  /**
   * Incremented by the anonymous listeners in testRuleReader; that test resets it to zero between
   * its two reads.
   */
  private int ruleReaderCount = 0;
  
  public RuleTest(String name)
  {
    super(name);
  }
  
  protected void setUp() throws Exception
  {
    super.setUp();
    Vector<String> codeTargets = new Vector<String>();
    codeTargets.add("WebKing"); //$NON-NLS-1$
    codeTargets.add("CodeWizard"); //$NON-NLS-1$
    // Through the static setter, installs a new dictionary server before every test, built with
    // the WebKing and CodeWizard targets.
    DictionaryServer.setDictionaryServer(new DictionaryServer(ParaSystem.getInstallRoot() + "wizard/db", codeTargets)); //$NON-NLS-1$
  }
  
  protected void tearDown() throws Exception
  {
    super.tearDown();
  }
  
  /*
   * For this test, the testRuleReader.rule file must contain the following
   * values:
   *  readOnly=false
   *  dictionaryName=HTML
   *  auxdata as a Hashtable
   *  author=Example Corp
   *  description=This is the description.
   *  head as a NodeComponent
   */
  public void testRuleReader() throws IOException
  {
    // The expected value for each name is listed in the comment above; the listener ignores any
    // other name.
    File ruleFile = getTestFile("testRuleReader.rule"); //$NON-NLS-1$
    assertTrue(ruleFile.exists());
    final RuleFileReader reader = new RuleFileReader();
    // Each recognized value is counted only after its assertion holds, so the final check of six
    // confirms every expected name arrived with the expected value.
    RuleFileListener listener = new RuleFileListener(){
	public void valueRead(RuleFileValue e){
	  String valueName = e.getName();
	  Object value = e.getValue();
	  if ( Util.equals(valueName,"readOnly") ){ //$NON-NLS-1$
	    boolean readOnly = ((Boolean)value).booleanValue();
	    assertTrue(!readOnly);
	    ruleReaderCount++;
	  } else if ( Util.equals(valueName, "dictionaryName")){ //$NON-NLS-1$
	    String dictionaryName = (String)value;
	    assertTrue( Util.equals(dictionaryName,"HTML") ); //$NON-NLS-1$
	    ruleReaderCount++;
	  } else if ( Util.equals(valueName, "auxdata")){ //$NON-NLS-1$
	    assertTrue( value instanceof Hashtable );
	    ruleReaderCount++;
	  } else if ( Util.equals(valueName, "author" )){ //$NON-NLS-1$
	    String author = (String)value;
	    assertTrue( Util.equals(author,"Example Corp")); //$NON-NLS-1$
	    ruleReaderCount++;
	  } else if ( Util.equals(valueName, "description")){ //$NON-NLS-1$
	    String description = (String)value;
	    assertTrue( Util.equals(description,"This is the description."));	   //$NON-NLS-1$ 
	    ruleReaderCount++;
	  } else if ( Util.equals(valueName,"head")){ //$NON-NLS-1$
	    assertTrue( value instanceof NodeComponent); 
	    ruleReaderCount++;
	  }	  
      }
    };
    // Same checks as the first listener, except that it calls reader.stop() once dictionaryName
    // arrives.
    RuleFileListener listener2 = new RuleFileListener(){
	public void valueRead(RuleFileValue e){
          String valueName = e.getName();
	  Object value = e.getValue();
	  if ( Util.equals(valueName,"readOnly") ){ //$NON-NLS-1$
	    boolean readOnly = ((Boolean)value).booleanValue();
	    assertTrue(!readOnly);
	    ruleReaderCount++;
	  } else if ( Util.equals(valueName, "dictionaryName")){ //$NON-NLS-1$
	    String dictionaryName = (String)value;
	    assertTrue( Util.equals(dictionaryName,"HTML") ); //$NON-NLS-1$
	    ruleReaderCount++;
	    // Stopping here gives a count of 2, which holds only if readOnly is delivered before
	    // dictionaryName and no counted value follows the stop.
	    reader.stop();
	  } else if ( Util.equals(valueName, "auxdata")){ //$NON-NLS-1$
	    assertTrue( value instanceof Hashtable );
	    ruleReaderCount++;
	  } else if ( Util.equals(valueName, "author" )){ //$NON-NLS-1$
	    String author = (String)value;
	    assertTrue( Util.equals(author,"Example Corp")); //$NON-NLS-1$
	    ruleReaderCount++;
	  } else if ( Util.equals(valueName, "description")){ //$NON-NLS-1$
	    String description = (String)value;
	    assertTrue( Util.equals(description,"This is the description."));	   //$NON-NLS-1$ 
	    ruleReaderCount++;
	  } else if ( Util.equals(valueName,"head")){ //$NON-NLS-1$
	    assertTrue( value instanceof NodeComponent); 
	    ruleReaderCount++;
	  }	  
      }
    };
    reader.read(ruleFile,listener);
    assertEquals(6,ruleReaderCount);

    // Reset so the second read is counted on its own; the same reader is reused, and stop() is
    // called only during this second read.
    ruleReaderCount=0;
    reader.read(ruleFile,listener2);
    assertEquals(2,ruleReaderCount);

  }

  public void testOldSerialization() throws IOException
  {
    // Remembers any resolver already registered, so this test adds its own only when none exists
    // and the finally block knows what it added.
    EntityResolver origEr = (EntityResolver)AppFeatureProvider.getAppFeature(EntityResolver.class);
    EntityResolver newEr = null;
    if(origEr == null)
    {
      //set an EntityResolver for the XML parser to use when it can't locate the dtd
      newEr = new EntityResolver(){
        public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException
        {
          InputSource ret = null;
          if(NL_CODEWIZARD_DICT_PUBLIC_ID.equals(publicId))
          {
            File dtd = new File(ParaSystem.getInstallRoot(), NL_WIZARD_DB_DICTIONARY_DTD);
            ret = new InputSource(dtd.toURI().toURL().toExternalForm());
          }
          return ret;
        }
      };
      AppFeatureProvider.addAppFeature(newEr);
    }
    
    try
    {
      File dFile = getTestFile("HTML_old.cwd"); //$NON-NLS-1$
      NodeDictionary dictionary = NodeDictionary.readFile(dFile);
      // Named HTML before loading the rule, which is read against this dictionary object and not
      // one from the server.
      dictionary.setName("HTML"); //$NON-NLS-1$
      File ruleFile = getFile("v3.rule"); //$NON-NLS-1$
      Rule rule = Rule.getRule(ruleFile,dictionary);
      assertNotNull(rule);
    }
    finally
    {
      // Removes the resolver only when this test registered it.
      if(newEr != null)
      {
        AppFeatureProvider.removeAppFeature(newEr);
      }
      if(origEr != null)
      {
        AppFeatureProvider.addAppFeature(origEr);
      }
    }
  }

  public void testSerializationFunctions() throws IOException
  {
    DictionaryServer dServer = DictionaryServer.getDictionaryServer();
    NodeDictionary dictionary = dServer.getDictionary("HTML"); //$NON-NLS-1$
    // Sets four metadata fields, then checks that each comes back unchanged after a write and a
    // reread.
    Rule theRule = new Rule(dictionary);
    theRule.getMetaData().setHeader("My Header"); //$NON-NLS-1$
    theRule.getMetaData().setId("17"); //$NON-NLS-1$
    theRule.getMetaData().setSeverity("Severe Violation"); //$NON-NLS-1$
    theRule.getMetaData().setAuthor("testuser"); //$NON-NLS-1$
  
    // Relative path, so the file lands in the working directory; the finally block deletes it even
    // when an assertion fails.
    File ruleFile = new File("_RuleTest_temp.rule"); //$NON-NLS-1$
    try
    {
      RuleUtil.writeRule(ruleFile,theRule);

      Rule newRule = Rule.getRule(ruleFile);
      //sanity-check the extended meta data values to verify correct serialization
      assertEquals("My Header",newRule.getMetaData().getHeader()); //$NON-NLS-1$
      assertEquals("17",newRule.getMetaData().getId()); //$NON-NLS-1$
      assertEquals("Severe Violation",newRule.getMetaData().getSeverity()); //$NON-NLS-1$
      assertEquals("testuser",newRule.getAuthor()); //$NON-NLS-1$  
    
      // readSource reports the dictionary name, which must still be HTML after the round trip.
      String source = Rule.readSource(ruleFile);
      assertEquals("HTML",source); //$NON-NLS-1$

      RuleInfo info = Rule.readRuleInfo(ruleFile);
      assertEquals("My Header",info.getMetaData().getHeader()); //$NON-NLS-1$

      // Checks the deserialized metaData value as RuleFileReader delivers it; values with other
      // names are ignored.
      RuleFileListener listener = new RuleFileListener(){
          public void valueRead(RuleFileValue v){
            String name = v.getName();
            if (name.equals("metaData")){ //$NON-NLS-1$
              RuleMetaData metaData = (RuleMetaData)v.getValue();
              assertTrue(metaData.getId().equals("17")); //$NON-NLS-1$
            }
          }
        };
      RuleFileReader reader = new RuleFileReader();
      reader.read(ruleFile,listener);
    }

    finally
    {
      if(ruleFile.exists())
      {
        ruleFile.delete();
      }
    }
  }

  public void testVersion5() throws IOException
  {
    // Fixture whose header, severity, author, description, help file and version are asserted
    // below against fixed expected strings.
    File ruleFile = getTestFile("testVersion5.rule"); //$NON-NLS-1$

    Rule newRule = Rule.getRule(ruleFile);
    assertTrue (newRule != null);
    assertTrue (newRule.getMetaData() != null);
    
    assertEquals("This is the header!", newRule.getMetaData().getHeader()); //$NON-NLS-1$
    assertEquals("Violation", newRule.getMetaData().getSeverity()); //$NON-NLS-1$
    assertEquals("Example Corp", newRule.getAuthor()); //$NON-NLS-1$
    assertEquals("description", newRule.getDescription()); //$NON-NLS-1$
    
    String source = Rule.readSource(ruleFile);
    assertEquals("HTML",source); //$NON-NLS-1$

    RuleInfo info = Rule.readRuleInfo(ruleFile);
    assertEquals("This is the header!",info.getMetaData().getHeader()); //$NON-NLS-1$
    assertEquals("nofile.ext", info.getMetaData().getHelpFile()); //$NON-NLS-1$
    assertEquals("17", info.getMetaData().getVersion()); //$NON-NLS-1$
  }

  public void testIsEqualTo() throws IOException
  {
    File ruleFile1 = getTestFile("testIsEqualTo_1.rule"); //$NON-NLS-1$
    File ruleFile2 = getTestFile("testIsEqualTo_2.rule"); //$NON-NLS-1$

    Rule newRule1 = Rule.getRule(ruleFile1);
    Rule newRule2 = Rule.getRule(ruleFile2);
    // Assert both rules load correctly
    assertTrue (newRule1 != null); 
    assertTrue (newRule2 != null);
    
    // A head compared with itself must be equal, while the heads from the two different fixture
    // files must not be.
    boolean result = newRule1.getRuleFragment().getHead().isEqualTo(newRule1.getRuleFragment().getHead());
    assertTrue(result);
    result = newRule1.getRuleFragment().getHead().isEqualTo(newRule2.getRuleFragment().getHead());
    assertTrue (!result);
  }
  
  public void testReadRuleMetaDataVersion() throws IOException
  {
    // No assertions here: the test passes when both fixtures load without throwing, one file named
    // for an int version and one for a byte version.
    File intVersion = getTestFile("testReadRuleMetaDataVersion_1.rule"); //$NON-NLS-1$
    File byteVersion = getTestFile("testReadRuleMetaDataVersion_2.rule"); //$NON-NLS-1$

    Rule.getRule(intVersion);
    Rule.getRule(byteVersion);
  }
  
  public static Test suite()
  {
    // Collects every public test method of this class into one suite.
    return new TestSuite(RuleTest.class);
  }

  public static void main(String args[])
  {
    // Runs this class through the start helper inherited from TestCase, passing the command-line
    // arguments along.
    start(RuleTest.class, args);
  }
}
