/*
 * JUnit 3 suite that reruns the shared AutoCreatorTest checks on C++ control files, supplying the
 * dictionary, expected control count and a CppParser-based parse. The static parser flags are set
 * before super.setUp and cleared after super.tearDown, so other suites run in default mode.
 */
package wizard.autocreate.cpp;

import java.io.File;

import junit.framework.Test;
import junit.framework.TestSuite;

import wizard.autocreate.java.AutoCreatorTest;
import wizard.parsers.cpp.parser.CppParser;
import wizard.parsers.java.parser.JavaParser;
import wizard.parsers.java.scanner.Token;

public class CppAutoCreatorTest extends AutoCreatorTest
{
  public CppAutoCreatorTest(final String _name)
  {
    super(_name);
  }

  protected void setUp() throws Exception
  {
    JavaParser.isCppMode = true;
    JavaParser.isVBMode = false;

    super.setUp();
  }

  protected void tearDown() throws Exception
  {
    super.tearDown();

    JavaParser.isCppMode = false;
    JavaParser.isVBMode = false;
  }

  protected int getNumberOfControls()
  {
    // Expected number of control files the inherited tests process.
    return 38;
  }

  protected String getDictionaryFile()
  {
    return "C++.cwd";
  }

  protected String getDictionaryName()
  {
    return "C,C++";
  }

  protected Token parseControlFile(final File controlFile)
  {
    return CppParser.parseComplete(controlFile, 0, 1);
  }

  public static Test suite()
  {
    return new TestSuite(CppAutoCreatorTest.class);
  }

  public static void main(String[] args)
  {
    start(CppAutoCreatorTest.class, args);
  }
}
