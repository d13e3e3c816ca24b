/*
 * Command-line check that loads a serialized data-flow rule from test.dfr under the build root. It
 * prints the rule's description, its author, and the head of its first initialization statement.
 * main installs a logger and registers this object as the current App before reading anything.
 * readRule(File) opens the file and hands the stream to readRule(SerializationInput), which turns
 * read failures into null. The remaining App overrides return null or an empty string, or do
 * nothing, so the class can act as an application without a GUI.
 */
package wizard.rule.dataflow;

import com.parasoft.app.App;
import com.parasoft.app.AppLoggerImpl;
import com.parasoft.app.Preferences;
import com.parasoft.file.FileUtil;
import com.parasoft.gui.Console;
import com.parasoft.util.AppLogger;
import com.parasoft.util.BaseLocation;
import com.parasoft.util.Branch;
import com.parasoft.util.DataSerializationInputStream;
import com.parasoft.util.Message;
import com.parasoft.util.SerializationInput;

import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import wizard.node.DictionaryServer;
import wizard.rule.NodeComponent;
import wizard.rule.RuleFragment;
import wizard.rule.RuleMetaData;

public class DataFlowTestApp extends App 
{
    /**
     * Run the application
     * 
     */
	public static void main(String args[]) 
	{
		AppLogger.setLogger(new AppLoggerImpl());
	
		DataFlowTestApp app = new DataFlowTestApp();
		// Registers this instance as the current App before the rule is read.
		App.setApp(app);
		
		File buildRoot = FileUtil.findBLDROOT();
		final String NL_PATH = "wizard/rule/dataflow/test.dfr";
		File ruleFile = new File(buildRoot, NL_PATH);
		// readRule returns null for a missing file or an IOException, and in that case nothing is
		// printed.
		DataFlowRule rule = readRule(ruleFile);
		
		if (rule != null)
		{
			RuleMetaData data = rule.getMetaData();
			final String NL_KEY = "Description: ";
			System.out.println(NL_KEY + data.getDescription());
			final String NL_KEY3 = "Author: ";
			System.out.println(NL_KEY3 + data.getAuthor());
			
			// process initialization statements
			Vector fragments = rule.getInitialStatements();
			// An empty initialization list prints a message; otherwise only the first statement is
			// inspected, and its fragment head is printed through its string form.
			if (fragments.size() < 1)
			{
				final String NL_MESSAGE = "No initialization statement";
				System.out.println(NL_MESSAGE);
			}
			else
			{
				RuleFragment firstFragment = ((DataFlowStatement)fragments.elementAt(0)).getFragment();
				NodeComponent head = firstFragment.getHead();
				final String NL_KEY2 = "head: ";
				System.out.println(NL_KEY2 + head);
			}
		}
	}

	public Console getConsole() 
	{
		return null;
	}

	public void clear() {}

	public Image getAppIcon() {
		return null;
	}

	public String getName() {
		return "";
	}

	public Preferences getPreferences() {
		return null;
	}

	public BaseLocation getPreferencesFile() {
		return null;
	}

	public void post(Message m) {}

	public void lostOwnership(Clipboard c, Transferable t) {}

	public Branch getParentBranch() {
		return null;
	}

	public BaseLocation getBaseLocation() {
		return null;
	}
	
	/**
	 * Prints each entry of the shared dictionary server's list on its own line; it needs a server
	 * to have been installed with DictionaryServer.setDictionaryServer.
	 */
	public void printLoadedDictionaries()
	{
		DictionaryServer dServer = DictionaryServer.getDictionaryServer();
		Vector list = dServer.getDictionaryList();
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			System.out.println(iter.next());
		}
	}
	
	
	/**
	 * A missing file is logged and turned into a null result instead of being thrown.
	 */
	public static DataFlowRule readRule(File file)
	{
		SerializationInput in = null;
		
		try
		{
			in = new DataSerializationInputStream(new FileInputStream(file));
		}
		catch (FileNotFoundException e)
		{
			AppLogger.logException(e);
		}
		
		if (in == null) return null;
		
		return readRule(in);
	}
	
	/**
	 * Any IOException while reading is swallowed and reported as null, without logging, so callers
	 * see the same result as for a missing file.
	 */
	public static DataFlowRule readRule(SerializationInput stream)
	{
		try
		{
			return DataFlowRule.readFrom(null, stream);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public void releaseLicenseServerLicense()
	{
		
	}
}
