/*
 * JUnit test that a DictionaryServer given the same directory twice still lists each dictionary
 * name once, because names already in its list are skipped when files are added.
 */
package wizard.node;

import com.parasoft.test.TestCase;
import com.parasoft.util.ParaSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestSuite;

public class DictionaryServerTest extends TestCase {

	public DictionaryServerTest(String name) {
		super(name);
	}

	public void testIgnoreDuplicateDictionaries() {
		String installRoot = ParaSystem.getInstallRoot();
		String dictionaryDir = installRoot + "lib";
		List<String> dirs = new ArrayList<String>();
		dirs.add(dictionaryDir);
		// Listing the install's lib directory twice offers each dictionary file to the server
		// twice, so only its name check keeps the list unique.
		dirs.add(dictionaryDir);
		DictionaryServer server = new DictionaryServer(dirs);
		Vector<DictionaryInfo> dictionaryList = server.getDictionaryList();
		List<String> names = new ArrayList<String>();
		for (DictionaryInfo info : dictionaryList) {
			String name = info.getName();
			if (names.contains(name)) {
				fail("Duplicate dictionary was wrongly added twice to the DictionaryServer: " + name);
			} else {
				names.add(name);
			}
		}
	}
	
	public static Test suite() {
		return new TestSuite(DictionaryServerTest.class);
	}
	
	public static void main(String[] args) {
		TestCase.start(DictionaryServerTest.class, args);
	}
}
