package wizard.rule;

import com.parasoft.app.App;
import com.parasoft.app.Preferences;
import com.parasoft.file.FileUtil;
import com.parasoft.gui.StatusBar;
import com.parasoft.util.AppFeatureProvider;
import com.parasoft.util.AppLogger;
import com.parasoft.util.DataSerializationInputStream;
import com.parasoft.util.SerializationInput;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import wizard.WizardConstants;
import wizard.node.DictionaryServer;
import wizard.node.NodeDictionary;

/**
 * Generates the documentation for all rules in a directory.
 */
public final class RuleDocMaker {
    private static final String H1_START = "<H1>"; //$NON-NLS-1$
    private static final String CLASS_NAME = "RuleDocMaker"; //$NON-NLS-1$
    // delimiter of the fields in the rule description file
    private static final String SEMICOLON = ";"; //$NON-NLS-1$
    private static final String COMMENT_PREFIX = "#"; //$NON-NLS-1$
    private static final String FILE_URL_PREFIX = "file:///"; //$NON-NLS-1$
    private static final String TOP_TARGET = "_top"; //$NON-NLS-1$
    private static final String INDEX_TARGET_NAME = "index"; //$NON-NLS-1$
    private static final String P_CLOSE = "</P>"; //$NON-NLS-1$
    private static final String P_OPEN = "<P>"; //$NON-NLS-1$
    private static final String A_CLOSE = "</A>"; //$NON-NLS-1$
    private static final String STRONG_CLOSE = "</STRONG>"; //$NON-NLS-1$
    private static final String STRONG_OPEN = "<STRONG>"; //$NON-NLS-1$
    private static final String TITLE_CLOSE = "</TITLE>"; //$NON-NLS-1$
    private static final String INDEX_WORD = "index"; //$NON-NLS-1$
    private static final String NAME_ATTR = "name="; //$NON-NLS-1$
    private static final String FRAME_SRC_OPEN = "<frame src="; //$NON-NLS-1$
    private static final String FRAMESET_COLS = "cols=30%,70%"; //$NON-NLS-1$
    private static final String FRAMESET_CLOSE = "</FRAMESET>"; //$NON-NLS-1$
    private static final String FRAMESET_OPEN = "<FRAMESET"; //$NON-NLS-1$
    private static final String HTML_CLOSE = "</HTML>"; //$NON-NLS-1$
    private static final String HTML_OPEN = "<HTML>"; //$NON-NLS-1$
    private static final String COMMA = ","; //$NON-NLS-1$
    private static final String PAGE_HEADER = "<HTML><TITLE></TITLE><BODY>"; //$NON-NLS-1$
    private static final String PAGE_FOOTER = "</BODY></HTML>"; //$NON-NLS-1$
    private static final String H1_CLOSE = "</H1>"; //$NON-NLS-1$
    private static final String H1_OPEN = "<H1>"; //$NON-NLS-1$
    private static final String H3_CLOSE = "</H3>"; //$NON-NLS-1$
    private static final String H3_OPEN = "<H3>"; //$NON-NLS-1$
    private static final String INTRO_FILE_NAME = "ruledescr.txt"; //$NON-NLS-1$
    private File currentDir;
    private File defaultDir;

    /**
     * Enables the duplicate-ID check in catalogRules; it is off unless changed here.
     */
    private boolean warn_duplicates = false; //the default

    /**
     * The container for all RuleDescriptor objects. These objects contain
     * information about all rules in the rules documentation directory.
     * <p>
     * The elements in this Vector are instances of RuleDescriptor and are not
     * maintained in sorted order- the objects are sorted using other Vectors.
     * 
     * @see RuleDescriptor
     */
    private Vector ruleDescriptors;
    /**
     * Contains rule names in sorted order.
     * 
     * @see RuleSummary
     */
    private Vector vecRulesByName;
    /**
     * Contains rule IDs in sorted order. The RuleSummary object is an
     * abbreviation of a RuleDescriptor. The element name is the simple file
     * name of the rule file.
     */
    private Vector vecRulesByRuleID;
    /**
     * For creating the RuleDoc objects.
     * 
     * @see RuleDoc
     */
    private RuleDoc ruleDoc;
    // progress indicator support
    private double progress;
    /**
     * Index of the next progMarks entry; progress holds the value currently shown on the bar.
     */
    private int progIndex;
    /**
     * Simple names of the .rule files in currentDir, set by updateDocumentation and read by
     * catalogRules.
     */
    private String[] files;

    // File names
    private static final String INDEX_RULEID_FILE = "index_ruleid.htm"; //$NON-NLS-1$
    private static final String INDEX_NAME_FILE = "index_name.htm"; //$NON-NLS-1$
    private static final String FRAME_FILE = "frame.htm"; //$NON-NLS-1$
    private static final String NO_RULES_FILE = "norules.htm"; //$NON-NLS-1$

  // Defined Constants
    private static final String NEW_LINE = "\n"; //$NON-NLS-1$
    private static final String A_HREF_OPEN = "<A HREF=\""; //$NON-NLS-1$
    private static final String A_CLOSE2 = "</A>"; //$NON-NLS-1$
    private static final String TITLE_OPEN = "<TITLE>"; //$NON-NLS-1$
    private static final String TITLE_CLOSE2 = "</TITLE>"; //$NON-NLS-1$
    private static final String QUOTE = "\""; //$NON-NLS-1$
    private static final String SPACE = " "; //$NON-NLS-1$
    private static final String TARGET_ATTR = "target="; //$NON-NLS-1$
    private static final String RULE_TARGET = "rule"; //$NON-NLS-1$
    private static final String TAG_END = ">"; //$NON-NLS-1$
    private static final String FONT_SIZE_OPEN = "<FONT SIZE=+1>"; //$NON-NLS-1$
    private static final String BR_TAG = "<BR>"; //$NON-NLS-1$
    private static final String FONT_CLOSE = "</FONT>"; //$NON-NLS-1$
    private static final String HTM_EXTENSION = ".htm";    //$NON-NLS-1$
    private static final String COLON = ":";     //$NON-NLS-1$
    private static final String RULE_EXTENSION = ".rule";   //$NON-NLS-1$
    private static final String HEAD_OPEN = "<HEAD>"; //$NON-NLS-1$
    private static final String HEAD_CLOSE = "</HEAD>"; //$NON-NLS-1$

  // progress values reached by successive calls of setProgress
    private final double[] progMarks = {0.0, 2.0, 50.0, 75.0, 100.0};

    private StatusBar statusBar;
    private boolean suppressOutput = false;    // do not output messages

	/**
	 * Constructor
	 */
	public RuleDocMaker() {
		super();
		// The status bar may be absent; every progress call checks for null, so the documentation
		// is still generated without one.
		this.statusBar = (StatusBar) AppFeatureProvider.getAppFeature(StatusBar.class);
	}
	
    /**
     * This method tell this instance to suppress output that occurs when it has
     * completed its task (default is not to suppress output)
     * 
     * @param suppress True if output should be suppressed, false otherwise.
     */
    public void suppressOutput(boolean suppress) {
        this.suppressOutput = suppress;
    }

    /**
     * Create the documentation for all rule files in the directory.
     * 
     * @param currentPath The path to the directory.
     * 
     * @param defaultPath The path to the directory containing the default rule documentation.
     * 
     * @see RuleDescriptor
     */
    public void updateDocumentation(String currentPath, String defaultPath) {
        if (this.statusBar != null) {
        	this.statusBar.updateProgress(0);
        	this.statusBar.showProgress();
        }
        // suppressOutput silences only this message and the final one; progress updates still go
        // to the status bar.
        if (!this.suppressOutput) {
            AppLogger.showMessage(WizardConstants.get("updating.ruledocs") + " " + currentPath); //$NON-NLS-1$
        }
        // An empty string means success for this and every step below. Each failing step returns
        // its message, and every exit goes through cleanUp, which hides the progress bar.
        String error = "";    //$NON-NLS-1$
        // create empty vectors for the rule summary and rule descriptor information objects
        this.vecRulesByName = new Vector();
        // The vectors are recreated on each call, so repeated runs on the same instance do not
        // accumulate entries.
        this.vecRulesByRuleID = new Vector();
        this.ruleDescriptors = new Vector();
        // Progress restarts at mark 0; the numbered comments after each setProgress count the five
        // calls.
        this.progIndex = 0;

        this.defaultDir = new File(defaultPath);
        this.currentDir = new File(currentPath);
        if (!this.currentDir.exists()) {
            cleanUp(WizardConstants.get("directory.does.not.exist") + " " //$NON-NLS-1$
                    + this.currentDir.getAbsolutePath());
            return;
        }

        // check to make sure that the directory is not really empty
        this.files = this.currentDir.list(new FilenameFilter() {
            // Only names ending in ".rule" are taken, and the match is case-sensitive, so "X.RULE"
            // is ignored.
            public boolean accept(File dir, String name) {
                return name.endsWith(RULE_EXTENSION);
            }
        });

        // With no .rule files, frame.htm is replaced by the no-rules page and the run ends.
        // doNoRules returns an empty string on success, which cleanUp reports as done.
        if (this.files.length == 0) {
            String message = doNoRules();
            cleanUp(message);
            return;
        }
        setProgress(); // 1
        // The index files are created fresh here, before any rule is catalogued, because
        // addLinksByName and addLinksByRuleID only append to them.
        error = makeNewIndex();
        // if the index was not created then do not do anything
        if (!error.equals("")) { //$NON-NLS-1$
            cleanUp(error);
            return;
        }

        // load the optional rule description file
        String ruleDescrFile = null;
        try {
            ruleDescrFile = FileUtil.appendRelativePath(currentDir
                    .getAbsolutePath(), INTRO_FILE_NAME);
        } catch (IOException io) {
            cleanUp(WizardConstants.get("cannot.load") + " " + INTRO_FILE_NAME); //$NON-NLS-1$
            return;
        }
        File intro = new File(ruleDescrFile);
        if (intro.exists()) { // make sure the file exists
            // The descriptors must be loaded before the link passes below, which consume them. A
            // missing ruledescr.txt is not an error; only a failure to read an existing one stops
            // the run.
            error = parseIntroFile(intro.getAbsolutePath());
            if (!error.equals("")) { //$NON-NLS-1$
                cleanUp(error);
                return;
            }
        }

        setProgress(); // 2
        error = catalogRules();
        if (!error.equals("")) { //$NON-NLS-1$
            cleanUp(error);
            return;
        }
        setProgress(); // 3
        // Every rule file either adds exactly one summary or ends the run, so this list is
        // non-empty here. Its first entry, the lowest ID, becomes the page first shown in the rule
        // frame.
        if (!vecRulesByRuleID.isEmpty()) {
            RuleSummary rs = (RuleSummary) vecRulesByRuleID.firstElement();
            error = makeNewFrame(rs.getName());
            if (!error.equals("")) { //$NON-NLS-1$
                cleanUp(error);
                return;
            }
        }
        // use vector of descriptors and summaries to populate the frames, etc.
        error = addLinksByName();
        if (!error.equals("")) { //$NON-NLS-1$
            cleanUp(error);
            return;
        }
        setProgress(); // 4
        error = addLinksByRuleID();
        if (!error.equals("")) { //$NON-NLS-1$
            cleanUp(error);
            return;
        }
        setProgress(); // 5
        cleanUp(""); //$NON-NLS-1$
        return;
    }

    /**
     * Catalogs all rules in the directory. For each rule, a RuleDoc object is
     * created, and the information returned from the RuleDoc is stored in a new
     * RuleSummary object. The RuleSummary is used for efficient sorting of the
     * rules.
     * 
     * @return Returns a string. If there are any error messages, it returns
     *         them in a string. No errors returns an empty string.
     * 
     * @see RuleDoc
     * @see RuleSummary
     */
    private String catalogRules() {
        int count = 0;
        for (count = 0; count < this.files.length; count++) {
            incrementProgress(this.files.length);
            String name = null;
            try {
                name = FileUtil.appendRelativePath(currentDir.getAbsolutePath(),
                        this.files[count]);
            } catch (IOException io) {
                return WizardConstants.get("invalid.path") + " " + name; //$NON-NLS-1$ 
            }
            // for each file
            // - parse the file and create its documentation
            // - add the name and id to the appropriate vectors
            Rule rule;
            boolean ruleIsOk;
            File newFile = null;
            SerializationInput input = null;
            try {
                newFile = new File(name);
                input = new DataSerializationInputStream(
                        new FileInputStream(newFile));
                rule = null;
                ruleIsOk = true;
            } catch (IOException ioe) {
                return WizardConstants.get("cannot.find") + " " + name; //$NON-NLS-1$ 
            }
            try {
                // The dictionary name is read from the file separately from input, which stays
                // open until the finally block below closes it.
                String dictName = Rule.readSource(newFile);
                NodeDictionary dictionary = null;
                    DictionaryServer server = DictionaryServer.getDictionaryServer();
                    if (server != null) {
                        dictionary = server.getDictionary(dictName);
                    }
                if (dictionary != null) {
                    rule = Rule.readFrom(dictionary, input, newFile);
                }
            } catch (IOException ioe) {
                rule = null;
                ruleIsOk = false;
            } finally {
                try {
                    input.close();
                } catch (IOException inexcep) {
                    AppLogger.logException(inexcep);
                    // A failed close ends the whole catalog with an error, even when the rule
                    // itself was read.
                    return WizardConstants.get("error.reading.rule") //$NON-NLS-1$
                            + " " + name; //$NON-NLS-1$
                }
            }
            
            String ruleID = null;
            String filebase = null;
            // A missing dictionary server, an unknown dictionary or a read failure all leave rule
            // null. Such files still get a placeholder page and an index entry instead of stopping
            // the run.
            if (rule == null) {
                ruleIsOk = false;
            }
            if (ruleIsOk) {
                rule.setFile(new File(name));
                this.ruleDoc = new RuleDoc(rule, currentDir.getAbsolutePath(),
                        ""); //$NON-NLS-1$
                // A failed page write stops the whole catalog. Rules processed before it keep
                // their pages, but no index links are written in this run.
                if (!this.ruleDoc.writeHtml()) {
                    return this.ruleDoc.errors() + NEW_LINE;
                }
                ruleID = this.ruleDoc.ruleID();
                // filebase becomes the summary name, and the index and frame links are built as
                // that name followed by ".htm".
                filebase = this.ruleDoc.toString();
            } else {
                ruleID = WizardConstants.get("bad.rule"); //$NON-NLS-1$
                filebase = this.files[count];
                // The placeholder page name is the file name up to its first dot. For example,
                // "a.b.rule" gives "a.htm", matching the name-plus-".htm" links built by the index
                // methods.
                if (filebase.indexOf(".") != -1) {
                    filebase = filebase.substring(0, filebase.indexOf("."));
                }
                try {
                    String target = FileUtil.appendRelativePath(currentDir
                            .getAbsolutePath(), filebase + HTM_EXTENSION);
                    FileWriter fw = null;
                    try {
                        fw = new FileWriter(target, false);
                        fw.write(PAGE_HEADER);
                        fw.write(H3_OPEN
                                + WizardConstants
                                        .get("error.the.rule.cannot.be.read") //$NON-NLS-1$
                                + SPACE + H3_CLOSE);
                        fw.write(H1_OPEN + this.files[count] + H1_CLOSE);
                        fw.write(PAGE_FOOTER);
                    } finally {
                        if (fw != null) {
                            fw.close();
                        }
                    }
                } catch (IOException io) {
                    AppLogger.logException(io);
                    return WizardConstants.get("could.not.create.ruledocs.for " //$NON-NLS-1$
                            + this.files[count]);
                }
            }
            // Add this name to the RuleSummary and Rule ID Vectors in the
            // proper orders.
            // Iterate over the vecRulesByName and if the filebase
            // alphabetically preceeds insert the name and ruleid into that
            // Vector
            boolean duplicate = false;
            int index = 0;
            RuleSummary rs = null;
            boolean append = true;
            for (index = 0; index < vecRulesByName.size(); index++) {
                rs = (RuleSummary) vecRulesByName.elementAt(index);
                // Names are compared with case-sensitive String.compareTo, so "Zeta" sorts before
                // "alpha". The new summary goes before the first strictly greater name, so equal
                // names keep their arrival order.
                if (rs.getName().compareTo(filebase) > 0) {
                    append = false;
                    break;
                }
            }
            if (append) {
                vecRulesByName.addElement(new RuleSummary(filebase, ruleID));
            } else {
                vecRulesByName.insertElementAt(
                        new RuleSummary(filebase, ruleID), index);
            }
            // Only if the second number is greater numerically than, or
            // lexically after the first number, will the ruleID
            // be inserted before this point. Checks for duplicated rule ids
            index = 0;
            duplicate = false;
            // append is not reset after the name loop. If it is still false and no greater ID is
            // found, index ends equal to the size and insertElementAt appends, which gives the
            // same result. A new entry goes after existing ones with an equal ID, because
            // isLessThan is false for them.
            while (index < vecRulesByRuleID.size()) {
                rs = (RuleSummary) vecRulesByRuleID.elementAt(index);
                if (isLessThan(ruleID, rs.getId())) {
                    if (warn_duplicates && rs.getId().equals(ruleID)) {
                        duplicate = true;
                    }
                    append = false;
                    break;
                }
                index++;
            }

            // check to see if a duplicate string is trying to be inserted
            if (duplicate) {
                return ruleID + COLON + SPACE
                        + rs.getName() + RULE_EXTENSION + COMMA
                        + SPACE
                        + filebase + RULE_EXTENSION + NEW_LINE;
            } else {
                if (append) {
                    vecRulesByRuleID
                            .addElement(new RuleSummary(filebase, ruleID));
                } else {
                    vecRulesByRuleID.insertElementAt(new RuleSummary(filebase,
                            ruleID), index);
                }
            }
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * Adds the links to the rules and their documentation in index_name.htm.
     * Iterates over the rules in name order and adds the links of the descriptors at the 
     * appropriate point at which they should be inserted in the file.
     * <P>
     * The RuleDescriptor objects are taken from a copy of ruleDescriptors and are removed from
     * the copy after they are used. The RuleSummary objects are used to decide when the link should be added to the index_name.htm file.
     * 
     * @return Returns a string. If there are any error messages, it returns them in a string.
     *
     * @see RuleDescriptor
     */
    private String addLinksByName() {
        // use a temporary vector in order to not lose the contents of ruleDescriptors, which 
        // is needed for both index files
        Vector ruleDescByName = (Vector) this.ruleDescriptors.clone();
        // iterate on vecRulesByName to sort
        Enumeration e = vecRulesByName.elements();
        while (e.hasMoreElements()) {
            incrementProgress(vecRulesByName.size());
            RuleSummary rs = (RuleSummary) e.nextElement();
            FileWriter fw = null;
            try {
                String target = FileUtil.appendRelativePath(currentDir
                        .getAbsolutePath(), INDEX_NAME_FILE); //$NON-NLS-1$
                try {
                    // Append mode: makeNewIndex truncated this file and wrote its header earlier
                    // in the same run, so each rule adds its lines after that header. The file is
                    // reopened and closed once per rule.
                    fw = new FileWriter(target, true); // append
                    Enumeration enumr = ruleDescByName.elements();
                    String name = rs.getName();
                    while (enumr.hasMoreElements()) {
                        RuleDescriptor rd = (RuleDescriptor) enumr
                                .nextElement();
                        // A descriptor is written before the current rule when its name is less
                        // than or equal to the rule name, ignoring case. Because the summaries
                        // arrive in name order, each descriptor lands just ahead of the first rule
                        // that sorts at or after it. Descriptors whose names sort after every rule
                        // are not written to this file.
                        if (name.toLowerCase().compareTo(
                                rd.getRuleName().toLowerCase()) >= 0) {
                            fw.write(A_HREF_OPEN
                                    + rd.getLink() + QUOTE + SPACE
                                    + TARGET_ATTR + QUOTE
                                    + RULE_TARGET + QUOTE + TAG_END + FONT_SIZE_OPEN
                                    + rd.getTitle() + FONT_CLOSE
                                    + A_CLOSE + BR_TAG + NEW_LINE);
                            ruleDescByName.removeElement(rd);
                            // An enumeration over a Vector that has just been changed can skip
                            // elements, so the scan restarts from the first remaining descriptor
                            // after each removal.
                            enumr = ruleDescByName.elements(); // recreate after
                                                                // every removal
                        }
                    }
                    fw.write(A_HREF_OPEN + rs.getName()
                            + HTM_EXTENSION + QUOTE + SPACE +
                            TARGET_ATTR + QUOTE +
                            RULE_TARGET + QUOTE + TAG_END + rs.getName()
                            + SPACE + COLON + SPACE
                            + rs.getId() + A_CLOSE + BR_TAG + NEW_LINE); //$NON-NLS-1$
                } finally {
                    if (fw != null) {
                        fw.close();
                    }
                }
            } catch (IOException io) {
                return WizardConstants.get("could.not.write") //$NON-NLS-1$
                        + " " + rs.getName(); //$NON-NLS-1$
            }
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * Adds the links on a per-group basis to the index_ruleid.htm file in the
     * rule documentation directory. The RuleDescriptor objects are removed
     * from ruleDescriptors after they are used. The RuleSummary objects are
     * used to decide when the link should be added to the index_ruleid.htm file.
     * 
     * @return Returns a string. If there are any error messages, it returns
     *         them in a string.
     * 
     * @see RuleDescriptor
     */
    private String addLinksByRuleID() {
        // iterate on vecRulesByRuleID to sort
        Enumeration e = vecRulesByRuleID.elements();
        while (e.hasMoreElements()) {
            incrementProgress(vecRulesByRuleID.size());
            RuleSummary rs = (RuleSummary) e.nextElement();
            String target = null;
            FileWriter fw = null;
            try {
                target = FileUtil.appendRelativePath(
                        currentDir.getAbsolutePath(), INDEX_RULEID_FILE);
                try {
                    // Append mode, as in addLinksByName: makeNewIndex created this file with its
                    // header in the same run, and it is reopened for each rule.
                    fw = new FileWriter(target, true); // append
                    Enumeration enumr = ruleDescriptors.elements();
                    while (enumr.hasMoreElements()) {
                        RuleDescriptor rd = (RuleDescriptor) enumr
                                .nextElement();
                        // Descriptors whose ID is not greater than this rule's ID are written
                        // before the rule's own link, using the same numeric-or-string order as
                        // the sort. They are removed from ruleDescriptors itself, so each appears
                        // once, and after this method the field no longer holds every descriptor.
                        if (!isLessThan(rs.getId(), rd.getRuleID())) {
                            fw.write(A_HREF_OPEN + rd.getLink() + QUOTE +
                                    TARGET_ATTR + QUOTE + RULE_TARGET + QUOTE + TAG_END
                                    + FONT_SIZE_OPEN
                                    + rd.getTitle() + FONT_CLOSE
                                    + A_CLOSE + BR_TAG + NEW_LINE);
                            ruleDescriptors.removeElement(rd);
                            enumr = ruleDescriptors.elements(); // recreate
                                                                // after
                                                                // every
                                                                // removal
                        }
                    }
                    fw.write(A_HREF_OPEN + rs.getName() + HTM_EXTENSION + QUOTE
                            + SPACE + TARGET_ATTR + QUOTE + RULE_TARGET
                            + QUOTE + TAG_END
                            + rs.getId() + SPACE + COLON + SPACE
                            + rs.getName() + A_CLOSE + BR_TAG + NEW_LINE); //$NON-NLS-1$
                } finally {
                    if (fw != null) {
                        fw.close();
                    }
                }
            } catch (IOException io) {
                return WizardConstants.get("could.not.add") //$NON-NLS-1$
                        + " " + target; //$NON-NLS-1$
            }
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * Initializes the frame.htm file (the file that arranges the documentation
     * contents into frames), and points the main frame to the specified file.
     * 
     * @param ruleSummaryName The rule summary's name.
     * 
     * @return Returns a string. If there are any error messages, it returns
     *         them in a string.
     */
    private String makeNewFrame(String ruleSummaryName) {
        String target = null;
        FileWriter fw = null;
        try {
            target = FileUtil.appendRelativePath(currentDir.getAbsolutePath(),
                    FRAME_FILE);
            try {
                fw = new FileWriter(target);
                fw.write(HTML_OPEN + HEAD_OPEN + TITLE_OPEN
                        + WizardConstants.get("rulewizard.documentation") //$NON-NLS-1$
                        + TITLE_CLOSE2 + HEAD_CLOSE + NEW_LINE);
                fw.write(FRAMESET_OPEN + SPACE + FRAMESET_COLS + TAG_END
                        + NEW_LINE);
                // The left frame is named "index" and the right one "rule". The target attributes
                // written by the index methods load pages into these frames by those names.
                fw.write(FRAME_SRC_OPEN + QUOTE + INDEX_RULEID_FILE
                        + QUOTE + SPACE + NAME_ATTR + QUOTE + INDEX_WORD /* "index" */
                        + QUOTE + TAG_END + NEW_LINE);

                // ruleSummaryName is the rule with the lowest ID, shown until a link is followed.
                fw.write(FRAME_SRC_OPEN + QUOTE + ruleSummaryName + HTM_EXTENSION
                        + QUOTE + SPACE + NAME_ATTR + QUOTE + RULE_TARGET
                        + QUOTE + TAG_END + NEW_LINE);
                fw.write(FRAMESET_CLOSE + HTML_CLOSE + NEW_LINE); // </FRAMESET></HTML>
            } finally {
                if (fw != null) {
                    fw.close();
                }
            }
        } catch (IOException ioe) {
            return WizardConstants.get("could.not.make") //$NON-NLS-1$
                    + " " + target; //$NON-NLS-1$
        }
        return ""; //$NON-NLS-1$
    } 
    /**
     * Determines whether the code can add the links to the default rule documentation. 
     * If the default directory is the same as the current doc. directory, no link is added.
     * If there is no frame.htm file in the default doc. directory or if there are no rules in 
     * the default directory, no link is added.
     * 
     * @return True if a link to the default rules documentation can be added.
     */
    private boolean canAddDefaultRuleLink() {
        // File.equals compares abstract paths, so the same directory given once as a relative path
        // and once as an absolute one is not treated as equal.
        if (defaultDir.equals(currentDir)) {
            return false;
        }     
        // look for frame.htm in the default dir
        File frameFile = new File(defaultDir, FRAME_FILE);
        // check that there are rule files - if the directory is empty there is no link
        String[] dotRuleFiles = defaultDir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(RULE_EXTENSION);
            }
        });
        // list returns null when defaultDir is not a readable directory; that case and an empty
        // listing both mean no link is added.
        if (!frameFile.exists() || dotRuleFiles == null || dotRuleFiles.length == 0) {
            return false;
        }
        return true;
    }

    /**
     * Creates the index_name.htm, index_ruleid.htm files. These files provide a means to navigate the rule 
     * documentation directory. The index has links to the documentation of all of the rules; one set of links 
     * comes from an external text file, ruledescr.txt, and the other is built by traversing the directory. Also, 
     * the index has a link to the default rules documentation.
     * 
     * <P>On error, the definitive message is not reported (this message contains important information about the
     * actual root cause of the error). 
     * 
     * @return Returns a string. If there are any error messages, it returns
     *         them in a string.
     *         
     * @see #makeNewFrame(String)
     */
    private String makeNewIndex() {
        String target = null;
        FileWriter fw = null;
        try {
            target = FileUtil.appendRelativePath(currentDir.getAbsolutePath(),
                    INDEX_NAME_FILE);
            String ruleFileRelPath = FRAME_FILE;
            // frame.htm of the default dir
            String framePath = FileUtil.appendRelativePath(defaultDir.getAbsolutePath(), ruleFileRelPath);
            try {
                fw = new FileWriter(target);
                fw.write(TITLE_OPEN
                        + WizardConstants.get("rule.index") + TITLE_CLOSE2
                        + NEW_LINE);
                fw.write(A_HREF_OPEN + INDEX_RULEID_FILE + QUOTE + 
                        SPACE + TARGET_ATTR + QUOTE + INDEX_WORD + QUOTE + TAG_END
                        + WizardConstants.get("index.by.ruleid") + A_CLOSE //$NON-NLS-1$
                        + NEW_LINE);
                fw.write(P_OPEN + STRONG_OPEN
                        + WizardConstants.get("index.by.name") + STRONG_CLOSE //$NON-NLS-1$
                        + P_CLOSE + NEW_LINE);
                // canAddDefaultRuleLink lists the default directory on each call, so the check is
                // repeated for the second index file.
                if (canAddDefaultRuleLink()) {
                    // Target _top replaces the whole frameset with the default documentation's
                    // frameset instead of nesting it inside a frame.
                    fw.write(P_OPEN + A_HREF_OPEN + FILE_URL_PREFIX + framePath
                            + QUOTE + SPACE + TARGET_ATTR + QUOTE + TOP_TARGET
                            + QUOTE + TAG_END
                            + WizardConstants.get("default.rules") + A_CLOSE //$NON-NLS-1$
                            + P_CLOSE + NEW_LINE);
                }
            }
            finally {
                if (fw != null) {
                    fw.close();
                }
            }
            
            target = FileUtil.appendRelativePath(currentDir.getAbsolutePath(),
                INDEX_RULEID_FILE);
            try {
                fw = new FileWriter(target);
                fw.write(TITLE_OPEN + WizardConstants.get("rule.index") //$NON-NLS-1$
                        + TITLE_CLOSE2 + NEW_LINE);
                fw.write(A_HREF_OPEN + INDEX_NAME_FILE + QUOTE + SPACE +
                    TARGET_ATTR + QUOTE + INDEX_WORD + QUOTE + TAG_END +
                    WizardConstants.get("index.by.name") + A_CLOSE + P_OPEN + NEW_LINE); //$NON-NLS-1$
                fw.write(STRONG_OPEN + WizardConstants.get("index.by.ruleid")
                        + STRONG_CLOSE + P_OPEN + NEW_LINE); //$NON-NLS-1$
                if (canAddDefaultRuleLink()) { 
                    fw.write(P_OPEN + A_HREF_OPEN + FILE_URL_PREFIX + framePath + QUOTE + SPACE +
                        TARGET_ATTR + QUOTE + TOP_TARGET + QUOTE + TAG_END +
                            WizardConstants.get("default.rules") + A_CLOSE + P_CLOSE + //$NON-NLS-1$
                        NEW_LINE);
                }
            }
            finally {
                if (fw != null) {
                    fw.close();
                }
            }
        } catch (IOException e) {
              return WizardConstants.get("could.not.create.index"); //$NON-NLS-1$
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * Parses the ruledescr.txt file. Lines starting with # are remarks; every
     * other line holds the following fields, separated by semicolons:
     * <ul>
     * <li>Identifier code used for ordering the topic headings. (not necessarily
     * a rule ID)
     * <li>Rule name used for ordering in the name index.
     * <li>File name reference for the RuleDoc file.
     * <li>Topic heading description, to be inserted into index file.
     * </ul>
     * 
     * @param introFile The introduction file to read in. (ruledescr.txt)
     * 
     * @return Returns a string. If there are any error messages, it returns
     *         them in a string.
     *         
     * @see RuleDescriptor
     */
    private String parseIntroFile(String introFile) {
        BufferedReader fr = null;
        String line = null;
        StringTokenizer st = null;
        try {
            fr = new BufferedReader(new FileReader(introFile));
            while ((line = fr.readLine()) != null) {
                // Trimming first means a # after leading whitespace still marks a remark.
                line = line.trim();
                if (!line.startsWith(COMMENT_PREFIX)) { // #
                    // StringTokenizer skips empty tokens, so two adjacent semicolons count as one
                    // delimiter and every later field shifts left. A line with an empty field
                    // therefore gets its fields misassigned or ends up with too few of them.
                    st = new StringTokenizer(line, SEMICOLON);
                    String word = null;
                    int field = 0;
                    String link = null;
                    String ruleID = ""; //$NON-NLS-1$
                    String ruleName = null;
                    String title = null;
                    while (st.hasMoreTokens()) {
                        word = st.nextToken().trim();
                        // Fields are counted in order, and only reaching the fourth creates a
                        // descriptor. Lines with fewer than four fields, including blank lines,
                        // add nothing, and fields after the fourth are ignored. ruleID starts as
                        // the empty string while the other fields start as null.
                        switch (++field) {
                        case 4: { //RuleDoc title
                            title = word;
                            ruleDescriptors.addElement(new RuleDescriptor(
                                    ruleID, ruleName, link, title));
                            break;
                        }
                        case 3: { // RuleDoc page url
                            link = word;
                            break;
                        } 
                        case 2: { //Rulename
                            ruleName = word;
                            break;
                        }
                        case 1: { //RuleID.
                            ruleID = word;
                            break;
                        }
                        default: {
                            break;
                        } // Ignore other input
                        }
                    }
                } // End #-test
            }
        } catch (IOException e) {
            return WizardConstants.get("could.not.parse") + " " + introFile; //$NON-NLS-1$ 
        } finally {
            if (fr != null) {
                // Returning from finally replaces any earlier result, so a failed close reports a
                // parse error even after a clean read.
                try {
                    fr.close();
                } catch (IOException e) {
                    return WizardConstants.get("could.not.parse") + " " //$NON-NLS-1$ 
                            + introFile;
                }
            }
        }
        return ""; //$NON-NLS-1$
    }

	public String getName() {
		return CLASS_NAME;
	}
	
    /**
     * Determines which of the two String ID's is lower. The IDs are compared
     * numerically if both parse as integers, otherwise they are compared as strings.
     * 
     * @param first The first ID to be compared.
     * @param second The second ID to be compared.
     * @return Returns true if the first String ID precedes the second String ID.
     */
    private boolean isLessThan(String first, String second) {
        boolean ret = false;
        try {
          // Both IDs must parse for the numeric test; if either one does not, the pair is compared
          // as strings. For example, "9" precedes "10" numerically, but "9a" does not precede
          // "10a", because '9' sorts after '1'. Equal IDs return false, and so do "7" and "007",
          // which parse to the same number.
          ret = Integer.parseInt(first) < Integer.parseInt(second);
        } catch (NumberFormatException nfe) {
            ret = first.compareTo(second) < 0;
        }
        return ret;
    }

    /**
     * Inner class to provide a descriptor object for an entry of the rule
     * description file. A RuleDescriptor is instantiated for each complete line of that file.
     * 
     * @see RuleDoc
     */
    private final class RuleDescriptor {
        /**
         * One descriptor exists per ruledescr.txt line with at least four fields. The ID and name
         * place the entry in the ID and name indexes, and the link and title are written as given.
         */
        private String link;
        private String ruleID;
        private String ruleName;
        private String title;

        /**
         * Constructor
         * @param theRuleID The rule ID.
         * @param theRuleName The rule name.
         * @param theLink The rule link.
         * @param theTitle The rule title.
         */
        RuleDescriptor(final String theRuleID, final String theRuleName, final String theLink,
                final String theTitle) {
            this.ruleID = theRuleID;
            this.ruleName = theRuleName;
            this.link = theLink;
            this.title = theTitle;
        }

        /**
         * This getLink method retrieves the link associated with the
         * RuleDescriptor
         * @return Returns the link associated with the RuleDescriptor.
         */
        public String getLink() {
            return this.link;
        }

        /**
         * This getRuleID method retrieves the String object that contains the
         * ruleID associated with the RuleDescriptor.
         * @return Returns a String object that contains the ruleID associated with the RuleDescriptor.
         */
        public String getRuleID() {
            return this.ruleID;
        }

        /**
         * This getRuleName method retrieves the String object that contains the
         * rule name associated with the RuleDescriptor.
         * @return Returns a String object that contains the ruleName associated with the RuleDescriptor.
         */
        public String getRuleName() {
            return this.ruleName;
        }

        /**
         * This getTitle method retrieves the String object that contains the
         * title of the rule contained in the descriptor.
         * @return Returns a String object that contains the title of the rule.
         */
        public String getTitle() {
            return this.title;
        }

        /**
         * This toString method creates a string of text associated with the
         * RuledDescriptor object.
         * @return Returns a string of text associated with the RuledDescriptor object.
         */
        public String toString() {
            return this.ruleID + " " + this.ruleName + " " + this.link //$NON-NLS-1$ 
                    + " " + this.title; //$NON-NLS-1$
        }
    }

    /**
     * Inner class holding the name and ID of a rule, used to keep the rules
     * sorted by name and by ID.
     * 
     * @see RuleDoc
     */
    private final class RuleSummary {
        /**
         * The rule name.
         */
        private String _name;
        /**
         * The rule ID.
         */
        private String _id;

        /**
         * Constructor
         * 
         * @param name The rule name.
         * @param id The rule ID.
         */
        RuleSummary(final String name, final String id) {
            // name is the page base name without ".htm". id may be the "bad.rule" text for files
            // that could not be read, which then sort together under that ID.
            this._name = name;
            this._id = id;
        }

        /**
         * This accessor method retrieves the rule name.
         * @return Returns a String object that contains the rule name.
         */
        public String getName() {
            return this._name;
        }

        /**
         * This accessor method retrieves the rule ID.
         * @return Returns a String object that contains the rule ID.
         */
        public String getId() {
            return this._id;
        }
    }

    /**
     * Advances the progress index and adjusts the next level of progress.
     */
    protected void setProgress() {
        // Each call jumps to the next entry of progMarks. updateDocumentation makes five calls,
        // which land on 0, 2, 50, 75 and 100. The index only advances when a status bar exists,
        // and incrementProgress is guarded the same way.
        if (this.statusBar != null && this.progIndex < this.progMarks.length) {
            this.progress = this.progMarks[this.progIndex++];
            this.statusBar.updateProgress(this.progress);
        }
    }

    /**
     * Adjust the amount of progress at the current level by the approprate
     * amount. The difference of progress between current mark and previous mark
     * is divided by the the step. Note this has to be called after setProgress,
     * which advances the index.
     * 
     * @param step The step value.
     */
    protected void incrementProgress(int step) {
        if (this.statusBar != null && this.progIndex > 0 && step > 0) {
            // The share of the current stage is the gap between this mark and the previous one,
            // spread over step calls. During cataloguing progIndex is 2, so with 4 rule files each
            // call adds (50 - 2) / 4 = 12.0 and the bar moves from 2 to 50. progIndex must be at
            // most 4 here, so this must not run after the fifth setProgress.
            double value = this.progMarks[this.progIndex]
                    - this.progMarks[this.progIndex - 1];
            this.progress += value / step;
            this.statusBar.updateProgress(this.progress);
        }
    }

    /**
     * Hides the progress bar and reports the result of the documentation update.
     * @param error String containing the error message
     */
    protected void cleanUp(String error) {
        if (this.statusBar != null) {
        	this.statusBar.hideProgress();
        }
        // tell everyone that you are finished
        String message = null;
        // An empty error string is the only success signal; any other text is shown after the
        // error prefix.
        if (error.equals("")) { //$NON-NLS-1$
            message = WizardConstants.get("done.updating.ruledocs"); //$NON-NLS-1$
        } else {
            message = WizardConstants.get("rule.doc.error") + error; //$NON-NLS-1$
        }
        if (!this.suppressOutput) {
            AppLogger.showMessage(message);
        }
    }

    /**
     * Writes out a docs file saying that no rules were found and copies it
     * (norules.htm) to frame.htm
     * @return Returns a string. If there are any error messages, it returns them in a string.
     */
    protected String doNoRules() {
        String noRulesMessage = WizardConstants.get("no.rule.in.dir"); //$NON-NLS-1$
        File frame = null;
        File noRules = null;
        try {
            frame = new File(FileUtil.appendRelativePath(currentDir.toString(),
                    FRAME_FILE));
            noRules = new File(FileUtil.appendRelativePath(currentDir.toString(),
                    NO_RULES_FILE));
        } catch (IOException ioe) {
            return WizardConstants.get("error.modifying.frame.htm"); //$NON-NLS-1$
        }
        // An existing norules.htm is reused as it is; only a missing one is written, with the
        // message and the directory path.
        if (!noRules.exists()) {
            try {
                String target = FileUtil.appendRelativePath(currentDir
                        .getAbsolutePath(), NO_RULES_FILE);
                FileWriter fw = null;
                try {
                    fw = new FileWriter(target);
                    fw.write(HEAD_OPEN + H1_OPEN + noRulesMessage
                            + SPACE + currentDir.toString() + HEAD_CLOSE);
                } finally {
                    if (fw != null) {
                        fw.close();
                    }
                }
            } catch (IOException ioe) {
                return WizardConstants.get("error.creating.norules.htm"); //$NON-NLS-1$
            }
        }
        // place a copy of the norules.htm in frame.htm
        try {
            // frame.htm is overwritten so that viewing the documentation shows the no-rules page.
            FileUtil.copy(noRules, frame);
        } catch (IOException ioe) {
            return WizardConstants.get("error.modifying.frame.htm"); //$NON-NLS-1$
        }
        return ""; //$NON-NLS-1$
    }

    public void viewRuleDocs(String currentPath, String defaultPath) {
        String frame = null;
        try {
            frame = FileUtil.appendRelativePath(currentPath, FRAME_FILE);
        } catch (IOException ioe) {
            // When the path cannot be built, frame stays null and nothing is generated or shown.
            AppLogger.showMessage(WizardConstants.get("error.showing.ruledocs")); //$NON-NLS-1$
        }
        if (null != frame)  {
            File frameFile = new File(frame);
            // Documentation is generated only when frame.htm is missing; an existing one is shown
            // without refreshing. The browser is opened even when generation reported an error.
            if (!frameFile.exists()) {
                updateDocumentation(currentPath, defaultPath);
            }
            final Preferences preferences = App.getApp().getPreferences();
            if (preferences != null) {
                preferences.getBrowser().show(frameFile);
            }
        }
        return;
    }
}
