package wizard.parsers.vb.parser;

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
 *
 * TEST: VBParserTest
 */
public class VBParserTest extends TestCase
{
  /**
   * Must not be greater than VBParser.testSnippets.length, which is 15 now; a smaller count leaves
   * the later snippets unchecked.
   */
  private static final int NUMBER_OF_SNIPPETS = 15;

  /**
   * Main
   */
  public static void main(String[] args)
  {
    start(VBParserTest.class, args);
  }
  /**
   * Constructor for VBParserTest.
   */
  public VBParserTest(String arg0)
  {
    super(arg0);
  }
  /**
   * Make sure the setup is ready to run tests.
   * @throws Exception if something does not go as expected...
   */
  protected void setUp() throws Exception
  {
    super.setUp();
  }
  /**
   * Cleanup after the tests are done.
   * @throws Exception if something does not go as expected...
   */
  protected void tearDown() throws Exception
  {
    super.tearDown();
  }
  /**
   * Test if VB code snippets can be parsed correctly.
   * @throws IOException if something unexpected happens...
   */
  public void testSnippets() throws IOException, InterruptedException
  {
    // The temporary dump is deleted in the finally block whether or not the assertions pass.
    File newFile = getTestFile("temp.txt");
    try
    {
      File controlFile = getTestFile("snippet_dump.txt");
      FileOutputStream out = new FileOutputStream(newFile);
      PrintStream p = new PrintStream(out);
      for (int i = 0; i < NUMBER_OF_SNIPPETS; i++)
      {
        // This line format must match createControl exactly, since the two files are compared by
        // content.
        p.println("Snippet #" + i + ": " + VBParser.testSnippets[i]);
        JavaParser.isCppMode = false;
        JavaParser.isVBMode = true;
        Token firstTok = VBParser.parseComplete(VBParser.testSnippets[i], 0, 1);
        Scanner.dump(firstTok, p);
        p.println();
      }
      p.close();

      // Both files must be non-empty, so an empty dump cannot pass by matching an empty control
      // file.
      assertTrue(newFile.length() > 0);
      assertTrue(controlFile.length() > 0);
      assertTrue(ParserTestUtil.compareContents(controlFile, newFile));
    }
    finally
    {
      // remove the temporary dump
      if (newFile.exists()) newFile.delete();
    }
  }


  /**
   * Overwrites the control file that testSnippets compares against, writing one header and one
   * dump per snippet.
   */
  private void createControl() throws IOException, InterruptedException
  {
    File controlFile = getTestFile("snippet_dump.txt");

    FileOutputStream out = new FileOutputStream(controlFile);
    PrintStream p = new PrintStream(out);
    for (int i = 0; i < NUMBER_OF_SNIPPETS; i++)
    {
      p.println("Snippet #" + i + ": " + VBParser.testSnippets[i]);
      JavaParser.isCppMode = false;
      JavaParser.isVBMode = false;
      Token firstTok = VBParser.parseComplete(VBParser.testSnippets[i], 0, 1);
      Scanner.dump(firstTok, p);
      p.println();
    }
    p.close();
  }


  /** 
   * Returns the suite. 
   * 
   * @return the suite. 
   */  
  public static Test suite()  
  {
    return new TestSuite( VBParserTest.class );
  }


}
