/*
 * Reads a .rule file field by field, reporting each field to a listener as a named RuleFileValue
 * before building the Rule. The version byte picks where a fall-through switch enters, so newer
 * formats read their extra leading fields and then continue into the fields shared with older
 * ones. stop() sets a flag checked after most fields, letting a read end early. The read then
 * returns null, because the Rule is only built after every header field is read.
 */
package wizard.rule;

import com.parasoft.file.FileUtil;
import com.parasoft.util.AppLogger;
import com.parasoft.util.DataSerializationInputStream;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.UnsupportedVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

import wizard.node.DictionaryServer;
import wizard.node.NodeDictionary;
import wizard.node.Selection;

public class RuleFileReader {
	public static final String NL_INTERNAL_VERSION = "internalVersion";
	public static final String NL_META_DATA = "metaData";
	public static final String NL_READ_ONLY = "readOnly";
	public static final String NL_DICTIONARY_NAME = "dictionaryName";
	public static final String NL_AUX_DATA = "auxdata";
	public static final String NL_AUTHOR = "author";
	public static final String NL_DESCRIPTION = "description";
	public static final String NL_COMPLEXITY = "complexity";
	public static final String NL_SELECTION = "selection";
	public static final String NL_HEAD = "head";
	public static final String NL_TIME = "time";

	/**
	 * Reset to false at the start of each read; a stop() call during a read, for example from the
	 * listener, ends that read at the next check.
	 */
	protected boolean stop = false;

	public Rule read(final File file, final RuleFileListener listener) throws IOException {
		stop = false;
		Rule rule = null;
		SerializationInput in = null;
		FileInputStream fStream = null;
		try {
			// A missing file or one without the .rule suffix is not an error: nothing is read and
			// null is returned.
			if (file.exists() && file.getName().endsWith(".rule")) { //$NON-NLS-1$
				fStream = new FileInputStream(file);
				in = new DataSerializationInputStream(fStream);
				try {
					final int version = in.readByteVersion();
					listener.valueRead(new RuleFileValue(NL_INTERNAL_VERSION, 
						new Integer(version)));
					String dictionaryName = null;
					Hashtable auxdata = null;
					String author = null;
					String description = null;
					// Cases fall through. Versions 8 and 7 read time, metadata, readOnly and the
					// dictionary name; 6 starts at metadata; 5 and 4 start at readOnly; 3 starts
					// at the dictionary name; 2 only reads aux data; 1 reads none of these.
					switch (version) {
					case 8:
					case 7:
						//
						// versions 7 and later store the time in ms
						long time = in.readLong("timeInMillis");
						listener.valueRead(new RuleFileValue(NL_TIME, new Long(time)));
						
						//
						// versions 6 and later store meta data
						//
					case 6:
						RuleMetaData metaData = RuleMetaData.readFrom(in);
						listener.valueRead(new RuleFileValue(NL_META_DATA, metaData));

						//
						// versions 4 and later store the readOnly flag
						//
					case 5:
					case 4:
						listener.valueRead(new RuleFileValue(NL_READ_ONLY, 
							new Boolean(in.readBoolean("readOnly"))));
						if (stop) return rule;
						//
						// versions 3 and later store the dictionary name
						//
					case 3:
						dictionaryName = FileUtil.readUTF(in, "dictionaryName");
						listener.valueRead(new RuleFileValue(NL_DICTIONARY_NAME, 
							dictionaryName));
						if (stop) return rule;
					case 2:
						//
						// aux data is only present in versions less than 6
						//
						if (version < 6) {
							auxdata = RuleUtil.readStringHashtable(in);
							listener.valueRead(new RuleFileValue(NL_AUX_DATA, auxdata));
							if (stop) return rule;
						}
						break;
					case 1:
						break;
					default :
						throw new UnsupportedVersion(version);
					}
                    
					//
					// author and description are only stored in versions less than 6
					//
					if (version < 6) {
						author = FileUtil.readUTF(in, "author");
						listener.valueRead(new RuleFileValue(NL_AUTHOR, author));
						if (stop) return rule;

						description = FileUtil.readUTF(in, "description");
						listener.valueRead(new RuleFileValue(NL_DESCRIPTION, description));
						if (stop) return rule;
					}
                    
					listener.valueRead(new RuleFileValue(NL_COMPLEXITY, 
						new Integer(in.readInt("targetComplexity")))); //$NON-NLS-1$
					if (stop) return rule;
					listener.valueRead(new RuleFileValue(NL_SELECTION, Selection.readFrom(in)));
					if (stop) return rule;
                    
					DictionaryServer dServer = DictionaryServer.getDictionaryServer();
					if (dServer == null)
						return rule;
					// For versions 1 and 2 no dictionary name was read, so null is passed to
					// getDictionary.
					NodeDictionary dictionary = dServer.getDictionary(dictionaryName);
                    
					// Without a server or a matching dictionary, the header values have still been
					// reported but no Rule is returned.
					if (dictionary == null)
						return rule;
					rule = new Rule(dictionary);
					// For versions 6 and later, author and description are still null here; their
					// values travelled in the metadata already reported.
					rule.getMetaData().setAuthor(author);
					rule.getMetaData().setDescription(description);

					RuleFragment fragment = rule.getRuleFragment();

					//
					// Single head fragment file
					//
					if (version < 5) {
						final NodeComponent head =
							(NodeComponent)RuleUtil.readRuleComponent(in, 
							fragment, 
							null);
						if (head != null) head.setHasBeenAdded(true);
						if (fragment == null) {
							fragment = new RuleFragment(rule, dictionary);
						}

						fragment.setHead(head);
						listener.valueRead(new RuleFileValue(NL_HEAD, head));
					}
					//
					// Fragment-aware file format
					//
					else {
						fragment = RuleFragment.readFrom(rule, dictionary, in);
						listener.valueRead(new RuleFileValue(NL_HEAD, fragment.getHead()));
					}
				}
				catch (IllegalArgumentException e) {
					throw new IOException(e);
				}
			}
		}
		finally {
			// The serialization stream and the file stream are closed independently, so a failure
			// closing one is logged and does not stop the other.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					AppLogger.logException(e1);
				}
			}
			if (fStream != null) {
				try {
					fStream.close();
				} catch (IOException e1) {
					AppLogger.logException(e1);
				}
			}
		}
		return rule;
	}

	public void stop() {
		stop = true;
	}

}
