package wizard.node;

import com.parasoft.app.App;
import com.parasoft.util.AppLogger;
import com.parasoft.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Scans dictionary directories for files of the chosen code targets and keeps one entry per
 * dictionary name. Each dictionary is loaded only when first requested.
 */
public final class DictionaryServer {

    /**
     * Holds semicolon-separated file names, e.g. "one;two". Each is matched exactly against a
     * whole directory entry, extension included.
     */
    private static final String EXCLUDE_PROPERTY = "wizard.db.exclude";
	private static final String CODE_WIZARD_TARGET = "CodeWizard";
	private static final String DATA_FLOW_TARGET = "DataFlow";
	private static final String LIB_DIR = "lib";
	private static final String WEB_KING_TARGET = "WebKing";
	private static final String CODE_TARGET_ATTRIBUTE = "codeTarget";
	/**
	 * Any non-empty value of this system property adds the DataFlow target to the defaults.
	 */
	private static final String DATA_FLOW_PROPERTY = "wizard.rule.dataflow";
	
	/** Contains the list of dictionaries. */
	private Vector<DictionaryInfo> dictionaryList;
	/** List of dictionaries that have been loaded so far. */
	private final List<NodeDictionary> loadedDictionaries = new ArrayList<NodeDictionary>();
	/** The dictionary directories */
	private List<String> dictionaryDirs;
	/** The code targets to include */
	private List<String> codeTargets;
	/** Add list of excluded dictionaries. */
	private Vector<String> excludes;
	/** A static version for the one and only DictionaryServer instance for the application */
	public static DictionaryServer dictionaryServer;
	
	/**
	 * Sole access point for the dictionary list of the DictionaryServer.
	 * Creates the DictionaryServer on first use.
	 * @return static instance of the DictionaryServer.
	 */
	public static DictionaryServer getDictionaryServer() {
		// The server is created only once an App exists; before that this returns null unless
		// setDictionaryServer supplied one. The App home is joined to "lib" with no separator
		// added.
		if ( dictionaryServer == null && App.getApp() != null ) {
			dictionaryServer = new DictionaryServer(App.getApp().getHome() + LIB_DIR, getDefaultCodeTargets());
		}
		return dictionaryServer;
	}
	
	/**
	 * Sole access point for creating a DictionaryServer for a new code target
	 * @param directory The dictionary directory.
	 * @param codeTargets The code targets.
	 * @return the dictionary server
	 */
	public static DictionaryServer createDictionaryServer(String directory, Vector<String> codeTargets) {
		// The new server is not stored as the shared instance.
		return new DictionaryServer(directory, codeTargets);
	}

	/**
	 * Allows the dictionary server to be set.
	 * @param server the dictionary server
	 */
	public static void setDictionaryServer(DictionaryServer server) {
		// Passing null lets the next getDictionaryServer call rebuild the default server.
		dictionaryServer = server;
	}

	/**
	 * Constructor for a DictionaryServer.  Creates the dictionary list.
	 * @param home the dictionary directory.
	 * @see App
	 */
	public DictionaryServer(String home) {
		this(home, getDefaultCodeTargets());
	}
	
	/**
	 * Constructor for a DictionaryServer.  Creates the dictionary list.
	 * @param homes the dictionary directories.
	 * @see App
	 */
	public DictionaryServer(List<String> homes) {
		this(homes, getDefaultCodeTargets());
	}

	/**
	 * Creates a DictionaryServer for the given code targets.
	 * @param directory The dictionary directory.
	 * @param codeTargets The code targets.
	 */
	public DictionaryServer(String directory, List<String> codeTargets) {
		this(Collections.singletonList(directory), codeTargets);
	}

	/**
	 * Constructor for the DictionaryServer.
	 * @param directories The dictionary directories to search.
	 * @param codeTargets The code targets to include.
	 */
	public DictionaryServer(List<String> directories, List<String> codeTargets) {
		// Excludes, directories and targets must all be in place before initList, which filters on
		// them.
		getExcludes();
		dictionaryDirs = directories;
		this.codeTargets = codeTargets;
		initList();
	}

	/**
	 * A fresh list is built on each call, so changing one server's targets never affects another.
	 */
	private static List<String> getDefaultCodeTargets() {
		List<String> codeTargets = new ArrayList<String>();
		codeTargets.add(CODE_WIZARD_TARGET);
		codeTargets.add(WEB_KING_TARGET);
		String dataFlowProperty = System.getProperty(DATA_FLOW_PROPERTY);
		if (dataFlowProperty != null && !dataFlowProperty.equals("")) {
			codeTargets.add(DATA_FLOW_TARGET);
		}

		return codeTargets;
	}
	
    /**
     * Load the exclude value.
     */
    private void getExcludes() {
        String excludeList = System.getProperty(EXCLUDE_PROPERTY);
        if (excludeList != null) {
            excludes = new Vector<String>();
            StringTokenizer tokenizer = new StringTokenizer(excludeList, ";");
            while (tokenizer.hasMoreTokens()) {
                excludes.add(tokenizer.nextToken());
            }

        }
    }

	/**
	 * Initializes the dictionary list by looking at all dictionary files in
	 * the dictionary directories.
	 * Adds each file to the dictionary list.
	 */
    public void initList() {
		// Rebuilding replaces the list only; dictionaries already loaded stay cached.
		dictionaryList = new Vector<DictionaryInfo>();
		for (String dictionaryDir : dictionaryDirs) {
			File lib = new File(dictionaryDir);
			// Missing directories are skipped silently.
			if (!lib.exists())
				continue;
	
			String[] list = lib.list();
			String extension = NodeDictionary.getFileExtension();
			for (int i = 0; i < list.length; i++) {
				if (list[i].endsWith(extension)
						&& (excludes == null || !excludes.contains(list[i]))) {
					File file = new File(lib, list[i]);
					String target = null;
					try {
						// A file whose code target cannot be read gets null here, so it is dropped
						// whenever codeTargets is given.
						target = NodeDictionary.getEnforcerAttribute(file, CODE_TARGET_ATTRIBUTE);
					} catch (IOException e) {
						AppLogger.logException(e);
					}
					// With codeTargets null, every file with the extension is taken regardless of
					// its target.
					if (codeTargets != null) {
						for (String codeTarget : codeTargets) {
							if (target != null && target.equals(codeTarget)) {
								addDictionaryForFile(file);
							}
						}
					} else {
						addDictionaryForFile(file);
					}
				}
			}
		}
	}

	/**
	 * Adds the dictionary information for a file to the dictionary list if
	 * it isn't already contained in it.
	 * @param file The dictionary file to add.
	 */
	private void addDictionaryForFile(File file) {
		// The name is resolved before the duplicate check. The first directory listing a name
		// wins, and files that failed to read all share the empty name, so only the first of those
		// is kept.
		DictionaryInfo info = new DictionaryInfo(file);
		if (!containsNamedDictionary(info.getName()))
			dictionaryList.addElement(info);
	}

	/**
	 * Returns true if the dictionary list contains a dictionary with name specified.
	 * @param name The name of the dictionary to search for.
	 * @return <code>true</code> if the dictionary list contains the dictionary.  
	 */
    private boolean containsNamedDictionary(String name) {
		for (DictionaryInfo info : dictionaryList) {
			if (StringUtil.equals(name, info.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Retrieves the dictionary list.
	 * @return dictionary list
	 */
	public Vector<DictionaryInfo> getDictionaryList() {
		// This is the live list, not a copy.
		return dictionaryList;
	}

    /**
     * Retrieves the dictionary list filtered on the specified code target.
     * @param codeTarget the code target to filter the list on
     * @return dictionary list
     */
    public Vector<DictionaryInfo> getDictionaryList(String codeTarget) {
    	// Only entries whose code target matches exactly are included. A new Vector is returned on
    	// each call.
    	Vector<DictionaryInfo> result = new Vector<DictionaryInfo>();
    	for (DictionaryInfo info : dictionaryList) {
    		if (info.getCodeTarget().equals(codeTarget)) {
    			result.add(info);
    		}
    	}
    	return result;
    }

	/**
	 * Gets the file for a dictionary.
	 */	
	public File getDictionaryFile(String dictionaryName) {
		// Returns the first entry with the given name, or null when none matches.
		Iterator iterator = dictionaryList.iterator();
		while (iterator.hasNext()) {
			DictionaryInfo info = (DictionaryInfo)iterator.next();
			String nextName = info.getName();
			if (nextName != null && nextName.equals(dictionaryName)) {
				return info.getFile();
			}
		}
		return null;
	}
    
    /**
     * Retrieves dictionary by name.
     * Reads in the dictionary if it isn't stored already. 
     * @param name name of file we wish to retrieve.
     * @return dictionary corresponding to name given as parameter, or null if 
     *         its not found.
     */
    public NodeDictionary getDictionary(String name) {
        // A null name returns null without touching the cache.
        if (name == null)
            return null;
        // A name ending in "." plus the file extension loses its last four characters before the
        // lookup.
        if (name.endsWith("." + NodeDictionary.getFileExtension()))
            name = name.substring(0, name.length() - 4);
        // An already loaded dictionary is returned as the same instance, so each file is read at
        // most once per server.
        Iterator iterator = loadedDictionaries.iterator();
        while (iterator.hasNext()) {
            NodeDictionary dict = (NodeDictionary)iterator.next();
            if (dict.getName().equals(name))
                return dict;
        }
        try {
            File newFile = getDictionaryFile(name);
            // Only names listed by initList can be loaded; any other name returns null.
            if (newFile == null || !newFile.exists())
                return null;
            
            NodeDictionary newDict = NodeDictionary.readFile(newFile);
            loadedDictionaries.add(newDict);
            return newDict;
        } catch (IOException e) {
            // A failed read is logged and not cached, so the next call tries again.
            AppLogger.logException(e);
        }

        return null;
    }

	/**
	 * The lookup goes by the dictionary name read from the file. It finds the listed file with
	 * that name, which may be a different file.
	 */
	public NodeDictionary getDictionary(File dictFile) {
		String dictName = null;
		try {
			dictName = NodeDictionary.getDictionaryName(dictFile);
		} catch (IOException e) {
			AppLogger.logException(e);
			return null;
		}
		
		return getDictionary(dictName);
   }
}
