/*
 * Runs the inherited auto-create and parser-output checks against the C# samples, using the .NET
 * dictionary and parsing the control files with the C# parser.
 */
package wizard.autocreate.csharp;

import java.io.File;

import junit.framework.Test;
import junit.framework.TestSuite;

import wizard.autocreate.java.AutoCreatorTest;
import wizard.parsers.csharp.parser.CSharpParser;
import wizard.parsers.java.scanner.Token;

public class CSharpAutoCreatorTest extends AutoCreatorTest {

	public CSharpAutoCreatorTest (String name) {
		super(name);
	}

	/**
	 * Samples and controls are numbered 1 to 11, and each numbered sample is loaded in turn.
	 */
	protected int getNumberOfControls() {
		return 11;
	}

	 protected String getDictionaryFile() {
	    return ".NET.cwd";
	  }

	protected String getDictionaryName() {
		return ".NET";
	}

	protected Token parseControlFile(File file) {
		return CSharpParser.parseComplete(file, 0, 1);
	}

	public static Test suite () {
		return new TestSuite(CSharpAutoCreatorTest.class);
	}

	public static void main (String[] args) {
		start(CSharpAutoCreatorTest.class, args);
	}

}
