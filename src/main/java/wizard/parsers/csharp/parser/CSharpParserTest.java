package wizard.parsers.csharp.parser;

import com.parasoft.test.TestCase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import junit.framework.Test;
import junit.framework.TestSuite;

import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.parser.ParserTestUtil;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;

/**
 * CSharpParserTest - test parsing C# code
 */
public class CSharpParserTest extends TestCase
{
  //=======================================================================
  // Fields

  private static final int NUMBER_OF_SNIPPETS = 76;

  //=======================================================================
  // Methods

  /**
   * Constructs a <code>CSharpParserTest</code> object
   * @param  name the name of this <code>Test</code>
   */
  public CSharpParserTest(String name)
  {
    // - call super class constructor
    super(name);
  }

  /**
   * Sets up the fixture.
   * This method is called before a test is executed.
   * 
   * @exception  Exception if an error ocurs on setup
   */
  protected void setUp() throws Exception
    {
    super.setUp();    
    }

  /**
   * Tears down the fixture.
   * This method is called after a test is executed.
   * 
   * @exception  Exception if an error occurs on tear down
   */
  protected void tearDown() throws Exception 
    {
    super.tearDown();
    }

  /**
   * Dumps the first NUMBER_OF_SNIPPETS snippets to a temporary file and compares it with the
   * stored control dump. Any change to the snippets, their order or any parser's output changes
   * the dump, and the test fails until the control is regenerated.
   */
  public void testSnippets() throws IOException, InterruptedException {
    File newFile = getTestFile("temp.txt");
    try
      {
        File controlFile = getTestFile("snippet_dump.txt");
        
        FileOutputStream s = new FileOutputStream(newFile);
        PrintStream pStream = new PrintStream(s);
        
        // NUMBER_OF_SNIPPETS must not exceed testSnippets.length (76), or indexing throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < NUMBER_OF_SNIPPETS; i++)
          {
        // This header must stay identical to the one createControl writes, or the comparison
        // fails.
        pStream.println("Snippet #" + i + ": " + CSharpParser.testSnippets[i]); 
        JavaParser.isCppMode = false;
        Token head = CSharpParser.parseComplete(CSharpParser.testSnippets[i], 0, 1);
        Scanner.dump(head, pStream);
        pStream.println();
          }
        
        
        // The stream is closed before the file length is checked, so all written bytes are
        // counted.
        pStream.close();
        
        assertTrue(newFile.length() > 0);
        assertTrue(controlFile.length() > 0);        

        assertTrue(ParserTestUtil.compareContents(controlFile, newFile));
      }
    finally
      {
        // The temporary file is removed even when an assertion fails.
        if (newFile.exists())
          {
            newFile.delete();
          }   
      }
    
  }
  
  /**
   * Regenerates the control file in the same format testSnippets writes. It overwrites
   * snippet_dump.txt, so whatever the parsers now produce becomes the expected output.
   */
  @SuppressWarnings("unused")
    private void createControl() throws IOException, InterruptedException {
    File controlFile = getTestFile("snippet_dump.txt");
    
    FileOutputStream s = new FileOutputStream(controlFile);
    PrintStream pStream = new PrintStream(s);
    

    for (int i = 0; i < NUMBER_OF_SNIPPETS; i++)
      {
        pStream.println("Snippet #" + i + ": " + CSharpParser.testSnippets[i]); 
        JavaParser.isCppMode = false;
        Token head = CSharpParser.parseComplete(CSharpParser.testSnippets[i], 0, 1);
        Scanner.dump(head, pStream);
        pStream.println();      
      }
    
  pStream.close();
  }


  //=========================================================================
  // TestCase overrides

  public static Test suite() 
    {
    return new TestSuite(CSharpParserTest.class);
    }

  public static void main(String[] args) {
    start(CSharpParserTest.class, args); //$JL-PLATFORM$
    }
}
