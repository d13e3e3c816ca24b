package wizard.rule;

import com.parasoft.api.RuleReference;
import com.parasoft.file.BaseFile;
import com.parasoft.file.FileUtil;
import com.parasoft.scripting.LanguageFilter;
import com.parasoft.scripting.LanguageFilterProvider;
import com.parasoft.scripting.UserLanguage;
import com.parasoft.util.AppLogger;
import com.parasoft.util.BaseLocation;
import com.parasoft.util.BaseLocationProvider;
import com.parasoft.util.Branch;
import com.parasoft.util.DataSerializationInputStream;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;
import com.parasoft.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import wizard.WizardConstants;
import wizard.node.DictionaryServer;
import wizard.node.NodeDictionary;
import wizard.node.Selection;

/**
 *  This class is the major part of the rule file format. It contains the RuleFragment
 * which represents the actual rule template.  It also contains a RuleMetaData, which
 * contains information about the rule such as a description and the author of the
 * rule. <BR>
 * This class also provides all functionality needed to assist the user in editing,
 * saving and opening rule files.
 *
 */
public final class Rule
    extends RuleInfo
    implements Branch, BaseLocationProvider, RuleReference, GenericRule,
               LanguageFilterProvider
{

    /** Auxdata string */
    public static final String NL_CATEGORIES = "Cat";

    /** Auxdata string */
    public static final String NL_HEADER = "Hdr";

    /** Auxdata string */
    public static final String NL_HELP = "Help";

    /** Auxdata string */
    public static final String NL_ID = "ID";

    /** Auxdata string */
    public static final String NL_SEVERITY = "Sev";

    /** Auxdata string */
    public static final String NL_LANG_SEL = "LangSel";
    
    public static final String NL_DOT_RULE = ".rule";
    public static final String NL_DEFAULT_ID = "1000";

    /** Message indicating file does not exist */
    public static final String STR_DOES_NOT_EXIST = WizardConstants
                                                        .get("file.does.not.exist2");

    /** Message indicating dictionary could not be determined */
    public static final String STR_COULD_NOT_DETERMINE_DICTIONARY = WizardConstants
                                                                         .get(
        "could.not.determine.dictionary");

    /** Message indicating unable to open rulefile */
    public static final String STR_UNABLE_TO_OPEN_RULE_FROM_FILE = WizardConstants
                                                                       .get(
        "unable.to.open.rule.from.file");

    /** Message indicating unable to find dictionary */
    public static final String STR_COULD_NOT_FIND_DICTIONARY = WizardConstants
                                                                   .get(
        "could.not.find.dictionary");

    /** Property indicating version of rule */
    public static final String NL_VERSION = "version";

    // current rule file version
    private static final int VERSION = 8;
    public static boolean saveAsVersion4 = false;
    public static boolean saveAsVersion5 = false;
    public static boolean saveAsVersion6 = false;
    public static boolean saveAsVersion7 = false;
    static {
        String NL_V = "wizard.rule.version";
        String NL_4 = "4";
        String NL_5 = "5";
        String NL_6 = "6";
        String NL_7 = "7";
        String v = System.getProperty(NL_V);
        if(v != null) {
            if(v.equals(NL_4)) {
                saveAsVersion4 = true;
            } else if(v.equals(NL_5)) {
                saveAsVersion5 = true;
            } else if(v.equals(NL_6)) {
                saveAsVersion6 = true;
            } else if(v.equals(NL_7)) {
                saveAsVersion7 = true;
            } 
        }
    }

    protected int internalVersion;
    protected static FilenameFilter ruleFilter;

    static {
        ruleFilter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(NL_DOT_RULE);
            }
        };
    }
    protected boolean dirty                 = false;

    /** Target language of the rule */
    protected Selection targetLanguage;
    
    protected int targetComplexity;

    /** RuleFragment corresponding to this rule */
    protected RuleFragment fragment;
    
    // rules used as inputs of this rule
    protected Vector inputs = null;

    private boolean readOnly = false;

    /**
     *  Constructs a new rule for a given dictionary. Its initial target language is
     * an empty selection and its target complexity is 0.
     *
     * @param  d  The dictionary to use.
     */
    public Rule(NodeDictionary d) {
        this(d, new Selection(), 0);
    }

    /**
     *  Constructs a new rule for a given dictionary, target language, and target
     * complexity.
     *
     * @param  d  The dictionary to use.
     * @param  s  The target language.
     * @param  c  The target complexity.
     */
    public Rule(NodeDictionary d, Selection s, int c) {
        super((BaseLocation)null, d != null ? d.getName() : null, "", "", "", "", "", 
              true, true);
        fragment = new RuleFragment(this, d);

        targetLanguage = s;
        targetComplexity = c;
        if(d != null && d.getEnforceIntegerID()) {
            metaData.setId(NL_DEFAULT_ID);
        }        
    }

    public RuleFragment getRuleFragment() {
        return fragment;
    }

    /**
    * Add an input rule
    * @param input  Input rule to add
    */
    public void addInput(Rule input) {
        setDirty();
        if(inputs == null) {
            inputs = new Vector();
        }
        inputs.addElement(input);
    }

    /**
     * Gets the <code>String</code> representation of this file
     *
     * @param baseFile the base <code>File</code> to use
     * @return the <code>String</code> which this File represents
     */
    public String getFileString(BaseLocation baseFile) {
        return getFileString(baseFile, false);
    }

    /**
     * Gets the <code>String</code> representation of the location of a rule file
     * with respect to a base <code>File.</code> If the <code>ruleFile</code>
     * should be determined to be persisted relative to the <code>baseFile</code> and
     * forceAbsolute is false, the relative path from the baseFile is returned. Otherwise,
     * the absolute path is returned. If the <code>baseFile</code> is null, the name
     * of the <code>ruleFile</code> is returned.
     *
     * @param ruleFile the <code>File</code> from which to obtain the <code>String</code>
     * representation
     * @param baseFile the base <code>File</code> to use
     * @param persistRelative whether the rule file is persisted relative to the base file
     * @param forceAbsolute if set to <code>true</code>, the absolute
     * path of <code>ruleFile</code> will be used regardless of the value of
     * <code>persistRelative</code>
     * @return the <code>String</code> which this File represents
     */
    public static String getFileString(
        BaseLocation ruleFile, BaseLocation baseFile, boolean persistRelative,
        boolean forceAbsolute) {
        String display;

        if(persistRelative && !forceAbsolute) {
            if(baseFile == null) {
                display = ruleFile.getName();
            } else {
                display = baseFile.getRelativePath(ruleFile);
            }
        } else {
            display = ruleFile.toString();
        }

        return display;
    }

    /**
     * Gets the <code>String</code> representation of this file with respect to a base
     * <code>File.</code> If this file is persisted relative and forceAbsolute is false,
     * the path relative to the <code>baseFile</code> is returned, or the name of this
     * file if the <code>baseFile</code> is null. Otherwise, the absolute path is returned.
     *
     * @param baseFile the base <code>File</code> to use
     * @param forceAbsolute if set to <code>true</code>, the absolute
     * path of this file will be used regardless of the value of <code>persistRelative</code>
     * @return the <code>String</code> which this File represents
     */
    public String getFileString(BaseLocation baseFile, boolean forceAbsolute) {
        return getFileString(location, baseFile, persistRelative, forceAbsolute);
    }

    /**
     *  Reads the internal state of the rule from a SerializationInput stream.
     *
     * @param  dictionary                   The expected dictionary
     * @param  in                           A data input stream
     * @exception  IOException              Thrown when an I/O exception occurs
     */
    protected void readExternal(NodeDictionary dictionary, SerializationInput in)
        throws IOException {
        dirty = false;
        try {
        	int version = in.readByteVersion();
            switch(version) {
            case 1:
                break;
            case 7:
            case 8:
            	timeInMillis = in.readLong("timeInMillis");
            case 6:
                metaData = RuleMetaData.readFrom(in);
            case 5:
            case 4:
                readOnly = in.readBoolean("readOnly");
            case 3:
                String dictionaryName = FileUtil.readUTF(in, "dictionaryName");
                String expectedName = null;
                if(dictionary != null) {
                    expectedName = dictionary.getName();
                }
                if(dictionaryName != null &&
                    !dictionaryName.equalsIgnoreCase(expectedName)) {
                    throw new DictionaryMismatchException(WizardConstants.get(
                        "rule.uses") + " " + dictionaryName + " " +
                        WizardConstants.get("dictionary") + " " + expectedName +
                        " " + WizardConstants.get("dictionary.expected"));
                }
            case 2:
                if(version < 6) {
                	// read meta data in old format
                    Hashtable auxdata = RuleUtil.readStringHashtable(in);
                    if(auxdata == null) {
                        auxdata = new Hashtable();
                    }
                    metaData.setCategories((String) auxdata.get(NL_CATEGORIES));
                    metaData.setHeader((String) auxdata.get(NL_HEADER));
                    metaData.setHelpFile((String) auxdata.get(NL_HELP));
                    metaData.setId((String) auxdata.get(NL_ID));
                    metaData.setSeverity((String) auxdata.get(NL_SEVERITY));
                    metaData.setVersion((String) auxdata.get(NL_VERSION));
                    metaData.setLanguageSelections((String) auxdata.get(NL_LANG_SEL));
                }
                break;
            default:
                throw new UnsupportedVersion(version);

            }
            if(version < 6) {
            	// read meta data in old format
                String author = FileUtil.readUTF(in, "author");
                metaData.setAuthor(author);
                String description = FileUtil.readUTF(in, "description");
                metaData.setDescription(description);
            }
            targetComplexity = in.readInt("targetComplexity");
            targetLanguage = Selection.readFrom(in);
            if(version < 5) {
            	// read tree in old format
                NodeComponent head = 
                	(NodeComponent) RuleUtil.readRuleComponent(in, fragment, null);
                if(head != null) {
                    head.setHasBeenAdded(true);
                }
                if(fragment == null) {
                    fragment = new RuleFragment(this, dictionary);
                }
                fragment.setHead(head);

            } else {
            	// read tree in new format
                fragment = RuleFragment.readFrom(this, dictionary, in);
            }
        } catch(IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     *  Writes the internal state of the rule to a data output stream.
     *
     * @param  out                The stream to write to
     * @exception  IOException    Thrown when an I/O exception occurs while writing
     *      to the stream
     */
    protected void writeExternal(SerializationOutput out)
			throws IOException {
		if (saveAsVersion4) {
			writeExternalVersion4(out);
			return;
		} else if (saveAsVersion5) {
			writeExternalVersion5(out);
			return;
		} else if (saveAsVersion6) {
			writeExternalVersion6(out);
			return;
		}
        out.writeByteVersion(saveAsVersion7 ? 7 : VERSION);
		Calendar cal = Calendar.getInstance();
		if (cal != null) {
			timeInMillis = cal.getTime().getTime();
		} else {
		    AppLogger.logException(new Exception()); 
		}
		out.writeLong(timeInMillis, "timeInMillis");
        metaData.writeExternal(out);
        out.writeBoolean(readOnly, "readOnly");
        FileUtil.writeUTF(out, fragment.getDictionary().getName(),
            "dictionaryName");
        out.writeInt(targetComplexity, "targetComplexity");
        targetLanguage.writeOn(out);
        fragment.writeOn(out);
    }
	
	protected void writeExternalVersion6(SerializationOutput out) 
				throws IOException {
		out.writeByteVersion(6);
        metaData.writeExternal(out);
        out.writeBoolean(readOnly, "readOnly");
        FileUtil.writeUTF(out, fragment.getDictionary().getName(),
            "dictionaryName");
        out.writeInt(targetComplexity, "targetComplexity");
        targetLanguage.writeOn(out);
        fragment.writeOn(out);
	}
	
    protected void writeExternalVersion5(SerializationOutput out) 
				throws IOException {
		out.writeByteVersion(5);
        out.writeBoolean(readOnly, "readOnly");
        FileUtil.writeUTF(out, fragment.getDictionary().getName(),
            "dictionaryName");
        /* write the meta data as a hashtable */
        Hashtable ht = new Hashtable();
        ht.put(NL_CATEGORIES, metaData.getCategories());
        ht.put(NL_HEADER, metaData.getHeader());
        ht.put(NL_HELP, metaData.getHelpFile());
        ht.put(NL_ID, metaData.getId());
        ht.put(NL_SEVERITY, metaData.getSeverity());
        ht.put(NL_VERSION, metaData.getVersion());
        ht.put(NL_LANG_SEL, metaData.getLanguageSelections());
        RuleUtil.writeStringHashtable(out, ht);
        out.writeUTF(metaData.getAuthor(), "author");
        out.writeUTF(metaData.getDescription(), "description");	
        out.writeInt(targetComplexity, "targetComplexity");
        targetLanguage.writeOn(out);
        fragment.writeOn(out);
	}

	protected void writeExternalVersion4(SerializationOutput out) 
				throws IOException {
		out.writeByteVersion(4);
		
        out.writeBoolean(readOnly, "readOnly");
        FileUtil.writeUTF(out, fragment.getDictionary().getName(),
            "dictionaryName");
        
        /* write the meta data as a hashtable */
        Hashtable ht = new Hashtable();
        ht.put(NL_CATEGORIES, metaData.getCategories());
        ht.put(NL_HEADER, metaData.getHeader());
        ht.put(NL_HELP, metaData.getHelpFile());
        ht.put(NL_ID, metaData.getId());
        ht.put(NL_SEVERITY, metaData.getSeverity());
        ht.put(NL_VERSION, metaData.getVersion());
        ht.put(NL_LANG_SEL, metaData.getLanguageSelections());
        RuleUtil.writeStringHashtable(out, ht);
        out.writeUTF(metaData.getAuthor(), "author");
        out.writeUTF(metaData.getDescription(), "description");
        out.writeInt(targetComplexity, "targetComplexity");
        targetLanguage.writeOn(out);
		RuleUtil.writeRuleComponent(out, fragment.getHead());
	}

    public void writeOn(SerializationOutput out) throws IOException {
        out.startClass(this);
        writeExternal(out);
        out.endClass();
    }

    /**
     *  Reads a rule from the input stream.
     *
     * @param  dictionary         The dictionary to use
     * @param  in                 The stream to read from
     * @param  f				  The file to read from
     * @return                    The rule
     * @exception  IOException    Thrown when an I/O exception occurs while reading
     *      from the stream
     */
    public static Rule readFrom(NodeDictionary dictionary, SerializationInput in, File f)
        throws IOException {
        return readFrom(dictionary, in, new BaseFile(f));
    }

    /**
     *  Reads a rule from the input stream.
     *
     * @param  dictionary         The dictionary to use
     * @param  in                 The stream to read from
     * @param  location           the file to read from
     * @return                    the rule
     * @exception  IOException    Thrown when an I/O exception occurs while reading
     *      from the stream
     */
    public static Rule readFrom(NodeDictionary dictionary, SerializationInput in,
                                BaseLocation location) throws IOException {
        Rule rule = new Rule(dictionary);
        rule.setLocation(location);
        in.startClass();
        rule.readExternal(dictionary, in);
        in.endClass();

        return rule;
    }

    public static String readSource(File file) throws IOException {
        if(!file.exists()) {
            showUnableToOpen(file, STR_DOES_NOT_EXIST);
            return null;
        }
        SerializationInput in = null;
        FileInputStream fStream = null;
        try {
            String source = null;
            fStream = new FileInputStream(file);

            in = new DataSerializationInputStream(fStream);
            int version = in.readByteVersion();
            switch(version) {
            case 1:
            case 2:
                break;
            case 7:
            case 8:
                in.readLong("");
            case 6:
                RuleMetaData.readFrom(in);
            case 5:
            case 4:
                in.readBoolean("");
            case 3:
                source = FileUtil.readUTF(in, "source");
                break;
            default:
                throw new UnsupportedVersion(version);
            }
            return source;
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch(IOException e) {
                    AppLogger.logException(e);
                }
            }
            if(fStream != null) {
                try {
                    fStream.close();
                } catch(IOException e) {
                    AppLogger.logException(e);
                }
            }
        }
    }

    /**
     *  Reads the source code from a rule stream.
     *
     * @param  location           Location to read from
     * @return                    The source of the input stream.
     * @exception  IOException    Thrown when an I/O error occurs
     */
    public static String readSource(BaseLocation location) throws IOException {
        SerializationInput in = null;
        InputStream fStream = null;

        try {
            String source = null;
            fStream = location.openInputStream();

            in = new DataSerializationInputStream(fStream);
            int version = in.readByteVersion();
            switch(version) {
            case 1:
            case 2:
                break;
            case 7:
            case 8:
            	in.readLong("");
            case 6:
                RuleMetaData.readFrom(in);
            case 5:
            case 4:
                in.readBoolean("");
            case 3:
                source = FileUtil.readUTF(in, "source");
                break;
            default:
                throw new UnsupportedVersion(version);
            }
            return source;
        } catch(FileNotFoundException e) {
            showUnableToOpen(location, STR_DOES_NOT_EXIST);
            return null;
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch(IOException e) {
                    AppLogger.logException(e);
                }
            }
            if(fStream != null) {
                try {
                    fStream.close();
                } catch(IOException e) {
                    AppLogger.logException(e);
                }
            }
        }
    }

    /**
     * Reads the rule info of the given rule file and applies the file's location,
     * enabled state and persistRelative setting to it.
     *
     */
    public static RuleInfo readRuleInfo(RuleFile ruleFile) {
        if(ruleFile.getLocation() != null) {
            RuleInfo info = readRuleInfo(ruleFile.getLocation());
            if(info != null) {
                info.setLocation(ruleFile.getLocation());
                info.setEnabled(ruleFile.isEnabled());
                info.setPersistRelative(ruleFile.getPersistRelative());
            }
            return info;
        } else {
            return null;
        }
    }

    /**
     * Reads the rule info from the given file.
     *
     */
    public static RuleInfo readRuleInfo(File file) {
        // first check that file exists
        if(!file.exists()) {
            showUnableToOpen(file, STR_DOES_NOT_EXIST);
            return null;
        }

        return readRuleInfo(new BaseFile(file));
    }

    /**
     * Reads the rule info from the given location.
     *
     */
    public static RuleInfo readRuleInfo(BaseLocation baseFile) {
        RuleInfo info = null;
        SerializationInput in = null;
        InputStream fStream = null;
        try {
            int version;
            String dictionaryName = null;
            long timestamp = 0;
            fStream = baseFile.openInputStream();

            in = new DataSerializationInputStream(fStream);
            version = in.readByteVersion();
            RuleMetaData metaData = null;
            switch(version) {
            case 1:
                // no rule info available for version 1
                return null;
            case 7:
            case 8:
                timestamp = in.readLong("timestamp");
            case 6:
                metaData = RuleMetaData.readFrom(in);
            case 5:
            case 4:
                in.readBoolean("readOnly");
            case 3:
                dictionaryName = FileUtil.readUTF(in, "dictionaryName");
                break;
            case 2:
                break;
            default:
                throw new UnsupportedVersion(version);
            }
            if(version < 6) {
            	// read meta data in old format
                Hashtable auxdata = RuleUtil.readStringHashtable(in);
                if(auxdata == null) {
                    auxdata = new Hashtable();
                }
                String categories = (String) auxdata.get(NL_CATEGORIES);
                String header = (String) auxdata.get(NL_HEADER);
                String help = (String) auxdata.get(NL_HELP);
                String ver = (String) auxdata.get(NL_VERSION);
                String severity = (String) auxdata.get(NL_SEVERITY);
                info = new RuleInfo(baseFile, dictionaryName, header, categories, help,
                                    ver, severity, true, true);
            } else {
                info = new RuleInfo(metaData, dictionaryName, baseFile, timestamp);
            }
        } catch(FileNotFoundException e) {
            showUnableToOpen(baseFile, STR_DOES_NOT_EXIST);
        } catch(IOException e) {
            AppLogger.logException(e);
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch(IOException e) {
                    AppLogger.logException(e);
                }
            }
            if(fStream != null) {
                try {
                    fStream.close();
                } catch(IOException e) {
                    AppLogger.logException(e);
                }
            }
        }
        return info;
    }

    /**
     * Factory method for creating a RuleInfo object from this rule.
     *
     * @return RuleInfo representing this Rule.
     */
    public RuleInfo createRuleInfo() {
        return new RuleInfo(location, fragment.getDictionary().getName(),
                            getHeader(), getCategories(), getHelp(),
                            getVersion(), getSeverity(), true, true);
    }

    /**
     *  Returns the head node for the tree.
     *
     * @return    The head
     */
    public RuleComponent getHead() {
        return fragment.getHead();
    }

    /**
     *  Sets the head node for the rule.
     *
     * @param  h  The new head value
     */
    public void setHead(NodeComponent h) {
        if(h != null) {
            h.setHasBeenAdded(true);
        }
        if((getHead() == null) && (h == null)) {
            return;
        }
        setDirty();
        fragment.setHead(h);
    }

    /**
     *  Sets the description property.
     *
     * @param  text  The new description
     */
    public void setDescription(String text) {
        metaData.setDescription(text);
    }

    /**
     *  Sets the number property which indicates the target complexity.
     *
     * @param  com  The new complexity value
     */
    public void setTargetComplexity(int com) {
        targetComplexity = com;
        setDirty();
    }

    /**
     *  Sets the target language.
     *
     * @param  lan  The new target language
     */
    public void setTargetLanguage(Selection lan) {
        targetLanguage = lan;
        setDirty();
    }

    /**
     * Obtains an error message describing any errors associated with this rule.
     *
     * @return The error message of the rule's head.
     */
    public String getErrorMessage() {
        try {
            if(getHead() == null) {
                return WizardConstants.get("rule.empty");
            } else {
                return getHead().getErrorMessage();
            }
        } catch(Exception e) {
            AppLogger.logException(e);
            return WizardConstants.get("rule.invalid");
        }
    }

    /**
     * Applies the given visitor to the rule's fragment.
     *
     * @param visitor The visitor to apply at each component
     */
    public void accept(RuleVisitor visitor) {
        if(fragment != null) {
            fragment.accept(visitor);
        }
    }

    /**
     *  Checks whether or not the rule is new or untitled.
     *
     * @return    Returns true if the rule is new or untitled, false otherwise
     */
    public boolean isUntitled() {
        if(location == null) {
            return true;
        } else {
            return false;
        }
    }

    public void setDirty() {
        dirty = true;
    }

    public void setClean() {
        dirty = false;
    }

    /**
     *  Checks whether or not the rule's tree is empty (has no head node).
     *
     * @return    Returns true if the tree for this rule is empty, false otherwise
     */
    public boolean isEmpty() {
        return fragment.isEmpty();
    }

    /**
     *  Returns the isDirty indication. The indication is true
     *		iff the rule's in-memory representation has been changed since
     *		it was last read from, or saved to, its '.rule' file.
     *
     * @return the isDirty indication
     */
    public boolean isDirty() {
        return dirty;
    }
    
    public String toString() {
        return getName();
    }
    
    public NodeDictionary getDictionary() {
        return fragment.getDictionary();
    }
    
    public String getDictionaryName() {
        if(fragment.getDictionary() != null) {
            return fragment.getDictionary().getName();
        } else {
            return "";
        }
    }

    public static Enumeration getRules(final File file, final NodeDictionary dict) {
        Enumeration ret = null;
        if(file.exists()) {
            if(file.isDirectory()) {
                final String[] rules = file.list(ruleFilter);
                ret = new Enumeration() {
                    int index = 0;

                    public boolean hasMoreElements() {
                        if(index < rules.length) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                    public Object nextElement() {
                        try {
                            return getRule(new File(file, rules[index++]), dict);
                        } catch(IOException e) {
                            AppLogger.logException(e);
                            return null;
                        }
                    }
                };
            } else {
                Vector vec = new Vector();

                try {
                    vec.addElement(getRule(file, dict));
                } catch(IOException e) {
                    AppLogger.logException(e);
                }
                ret = vec.elements();
            }
        }
        return ret;
    }
    
    public static Rule createRuleFromFile(File ruleFile, final String dictionaryDirectory) 
        throws IOException {
        DictionaryServer server =
            DictionaryServer.createDictionaryServer(dictionaryDirectory, null);
        String source = null;
        source = readSource(ruleFile);
        NodeDictionary dictionary = server.getDictionary(source);
        return getRule(ruleFile, dictionary);
    }

    public static Rule getRule(File file, NodeDictionary dict) 
    	throws IOException {
        Rule ret = null;
        SerializationInput in = null;
        FileInputStream fStream = null;

        try {
            if(file.exists() && file.getName().endsWith(NL_DOT_RULE)) {
                fStream = new FileInputStream(file);
                in = new DataSerializationInputStream(fStream);
                ret = readFrom(dict, in, file);
                ret.setFile(file);
            }
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch(IOException e) {
                    AppLogger.logException(e);
                }
            }
            if(fStream != null) {
                try {
                    fStream.close();
                } catch(IOException e) {
                    AppLogger.logException(e);
                }
            }
        }
        return ret;
    }

    public static Rule getRule(BaseLocation location,
                               NodeDictionary dict) throws IOException {
        Rule ret = null;
        SerializationInput in = null;
        InputStream fStream = null;
        try {
            fStream = location.openInputStream();
            in = new DataSerializationInputStream(fStream);
            ret = readFrom(dict, in, location);
            ret.setLocation(location);
        } catch(FileNotFoundException e) {
            showUnableToOpen(location, STR_DOES_NOT_EXIST);
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch(IOException e) {
                    AppLogger.logException(e);
                }
            }
            if(fStream != null) {
                try {
                    fStream.close();
                } catch(IOException e) {
                    AppLogger.logException(e);
                }
            }
        }
        return ret;
    }

    public static Rule getRule(File file) throws IOException {
        if(!file.exists()) {
            showUnableToOpen(file, STR_DOES_NOT_EXIST);
            return null;
        }
        return getRule(new BaseFile(file));
    }

    public static Rule getRule(File file, DictionaryServer server)
        throws IOException {
        if(!file.exists()) {
            showUnableToOpen(file, STR_DOES_NOT_EXIST);
            return null;
        }

        return getRule(new BaseFile(file), server);
    }

    public static Rule getRule(BaseLocation location, DictionaryServer server)
        throws IOException {
        String dictionaryName = null;
        dictionaryName = readSource(location);

        if(dictionaryName != null && !dictionaryName.equals("")) {
            NodeDictionary dictionary = server.getDictionary(dictionaryName);

            if(dictionary == null) {
                showUnableToOpen(location,
                                 STR_COULD_NOT_FIND_DICTIONARY + " " +
                                 dictionaryName);
                return null;
            } else {
                return getRule(location, dictionary);
            }
        } else {
            showUnableToOpen(location, STR_COULD_NOT_DETERMINE_DICTIONARY);
            return null;
        }
    }

    public static Rule getRule(BaseLocation location)
        throws IOException {
    	DictionaryServer server = DictionaryServer.getDictionaryServer();
        return getRule(location, server);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean b) {
        readOnly = b;
    }

    public boolean isModifiable() {
        if(readOnly || WizardLicense.isReadOnly()) {
            return false;
        }
        return true;
    }
    
    public BaseLocation getBaseLocation() {
        return location;
    }
    
    public Branch getParentBranch() {
        return null;
    }

    public static void showUnableToOpen(Object ruleFile, String message) {
        StringBuffer error = new StringBuffer(STR_UNABLE_TO_OPEN_RULE_FROM_FILE);
        error.append(" ");
        error.append(ruleFile.toString());
        if(message.length() > 0) {
            error.append('\n');
            error.append(message);
        }
        AppLogger.showMessage(error.toString());
    }

    public static void showUnableToOpen(Object ruleFile, Exception e) {
        if(e == null) {
            showUnableToOpen(ruleFile, "");
        } else {
            showUnableToOpen(ruleFile, Util.getMessage(e));
        }
    }
    
    public String getDescription() {
        return metaData.getDescription();
    }
    
    public String getAuthor() {
        return metaData.getAuthor();
    }
    
    public String getHeader() {
        return metaData.getHeader();
    }
    
    public String getCategories() {
        return metaData.getCategories();
    }
    
    public String getHelp() {
        return metaData.getHelpFile();
    }
    
    public String getVersion() {
        return metaData.getVersion();
    }
    
    public String getSeverity() {
        return metaData.getSeverity();
    }

    public int getInternalVersion() {
        return VERSION; 
    }
    
	public GuiPropertyProvider getGuiPropertyProvider() {
		return getDictionary();
	}

	public LanguageFilter getLanguageFilter() {
		return new LanguageFilter() {
			public boolean accepts(UserLanguage language) {
				return language.matchesType(getDictionary().getScriptingLanguage());
			}};
	}
}
