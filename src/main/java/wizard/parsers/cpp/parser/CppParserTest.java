package wizard.parsers.cpp.parser;

import com.parasoft.test.TestCase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import junit.framework.Test;
import junit.framework.TestSuite;

import wizard.parsers.java.parser.ParserTestUtil;
import wizard.parsers.java.scanner.Scanner;
import wizard.parsers.java.scanner.Token;

/**
 * Test class for CppParser.
 */
public class CppParserTest extends TestCase
{
   /**
    * One less than the length of CppParser.testSnippets, so snippet 242 is not compared. Raising
    * this changes the output and needs a regenerated control file.
    */
   private static final int NUMBER_OF_SNIPPETS = 242;

   /**
    * Instantiate an instance of this class.
    * @param name The name of the test (for JUnit).
    */
   public CppParserTest(String name)
   {
      super(name);
   }

   /**
    * Set up for the test (called by JUnit).
    */
    protected void setUp() throws Exception
    {
      super.setUp();
    }

   /**
    * Tear down from the test (called by JUnit).
    */
    protected void tearDown() throws Exception
    {
      super.tearDown();
    }

   /**
    * Test the CppParser against the possible snippet.
    */
   public void testSnippets() throws IOException, InterruptedException
   {
      File newFile = getTestFile("temp.txt");
      try {
         File controlFile = getTestFile("snippet_dump.txt");

         // Dump current output
         FileOutputStream s = new FileOutputStream(newFile);
         PrintStream pStream = new PrintStream(s);
         Token head;
         for (int i = 0; i < NUMBER_OF_SNIPPETS; i++)
         {
            // This header must match the one createControl writes exactly, or the content
            // comparison fails.
            pStream.println(new StringBuilder().append("Snippet #").append(i).append(": ").append(CppParser.testSnippets[i]).toString());
            head = CppParser.parseComplete(CppParser.testSnippets[i], 0, 1);
            Scanner.dump(head, pStream);
            pStream.println();
         }
         // Closing before the checks flushes everything written to the file.
         pStream.close();

         assertTrue(newFile.length() > 0);
         // File.length is 0 for a missing file, so an absent control file fails here rather than
         // in the comparison.
         assertTrue(controlFile.length() > 0);

         assertTrue(ParserTestUtil.compareContents(controlFile, newFile));
      }
      finally {
         // Runs even when an assertion fails, so removal of the temp file is always attempted.
         if (newFile.exists()) {
            newFile.delete();
         }
      }
   }

   /**
    * Overwrites the control file with the current parser output. It uses the same loop and header
    * as testSnippets, and the two must stay identical.
    */
   private void createControl() throws IOException, InterruptedException {
      File controlFile = getTestFile("snippet_dump.txt");

      // Dump current output
      FileOutputStream s = new FileOutputStream(controlFile);
      PrintStream pStream = new PrintStream(s);
      Token head;
      for (int i = 0; i < NUMBER_OF_SNIPPETS; i++)
      {
         pStream.println(new StringBuilder().append("Snippet #").append(i).append(": ").append(CppParser.testSnippets[i]).toString());
         head = CppParser.parseComplete(CppParser.testSnippets[i], 0, 1);
         Scanner.dump(head, pStream);
         pStream.println();
      }
      pStream.close();

   }

   /**
    * Create an instance of this class.
    * @return An instance of this class.
    */
   public static Test suite()
   {
      return (new TestSuite(CppParserTest.class));
   }

   /**
    * Run the test from the command line.
    * @param args Command-line args for the test.
    */
   public static void main(String args[])
   {
      TestCase.start(CppParserTest.class, args);
   }
}
