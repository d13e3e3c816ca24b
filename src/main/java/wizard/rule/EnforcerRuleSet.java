package wizard.rule;

import com.parasoft.app.App;
import com.parasoft.file.BaseFile;
import com.parasoft.file.FileUtil;
import com.parasoft.tcm.MasterFile;
import com.parasoft.tcm.TCMLocation;
import com.parasoft.util.AppLogger;
import com.parasoft.util.BaseLocation;
import com.parasoft.util.BaseLocationFactory;
import com.parasoft.util.SortableVector;
import com.parasoft.util.Sorter;
import com.parasoft.util.StringUtil;
import com.parasoft.util.SystemUtil;
import com.parasoft.util.Util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import wizard.WizardConstants;

/**
 * This represents a list of rules that have been added
 * to the Rule Enforcer.
 */
public class EnforcerRuleSet
    implements MasterFile
{
    private static final String STR_WAS_CONFLICT_WITH = WizardConstants.get("there.was.a.conflict");

    private static final String STR_RULESETS_THAT_REQUIRE = WizardConstants.get("rulesets.that.require.strict");

    private static final String STR_PLEASE_SELECT_FILES = WizardConstants.get("please.select.the.files");

    private static final String STR_CONFLICT_WITH_AUTOMATIC = WizardConstants.get("conflict.with.automatic.update");

    private static final String STR_FILE_REQUIRES_STRICT = WizardConstants.get("this.file.requires.strict");

    private static final String STR_ADDING_FILE_WILL = WizardConstants.get("adding.this.file.will");

    private static final String STR_DO_YOU_WANT = WizardConstants.get("do.you.want.to");

    private static final String STR_ADDING_RULE_SET_WITH = WizardConstants.get("adding.ruleset.with.strict");

    private static final String STR_UNCATEGORIZED = WizardConstants.get("uncategorized");

    private static final String STR_NO_HEADER = WizardConstants.get("no.header");

    private static final String STR_LOOSE = WizardConstants.get("loose");

    private static final String STR_STRICT = WizardConstants.get("strict");

    private static final String STR_NAME = WizardConstants.get("name");

    private static final String STR_VERSION = WizardConstants.get("version.colon");

    private static final String STR_CORRESPOND = WizardConstants.get("correspond");

    private static final String STR_CANNOT_ADD_RULE = WizardConstants.get("cannot.add.rule");

    private static final String STR_CODE = WizardConstants.get("code");

    private static final String STR_ICON = WizardConstants.get("icon");

    private static final String STR_FILE = WizardConstants.get("file");

    private static final String STR_CONTAINS_REFERENCE = WizardConstants.get("contains.reference.to");

    private static final String STR_WHICH_DOESNT_EXIST = WizardConstants.get("which.doesn.t.exist");

    private static final String STR_EXCEPTION_LOADING = WizardConstants.get("exception.loading");

    private static final String STR_FAILED_SAVE_FILE = WizardConstants.get("failed.to.save.file");

    public static final String NL_RULE_SET = "RuleSet";

    private static final String NL_RULE = "rule";

    private static final String NL_RS = "rs";

    private static final String NL_ICON2 = "Icon2: ";

    private static final String NL_TCM = "tcm://";

    private static final String NL_HTTP = "http://";

    private static final String NL_HTTPS = "https://";

    private static final String NL_FILE = "file://";

    private static final String NL_LOOSE = "loose";

    private static final String NL_STRICT = "strict";

    private static final String NL_TRUE = "true";

    private boolean defaultLooseCorrespond = true;

    /**
     * Vector of {@link RuleInfo} objects.
     */
    protected Vector ruleList = new Vector();

    protected SortableVector orderedList = new SortableVector();

    /**
     * An unordered list of FileRuleSet objects.
     */
    protected Vector files;

    /**
     * This represents the name of the rule set.
     * 
     * It is saved to disk in every <file>.rs file as "name <name>". 
     */
    protected String name;

    protected Sorter sorter = new Sorter() {

        public int compare(Object o1, Object o2) {
            return ((o1.toString()).compareToIgnoreCase(o2.toString()));
        }
    };

    protected Sorter nameSorter = new Sorter() {

        public int compare(Object o1, Object o2) {
            RuleInfo i1 = (RuleInfo) o1;
            RuleInfo i2 = (RuleInfo) o2;

            // if both dictionary names are available then compare them first
            String dictionaryName1 = i1.getDictionaryName();
            String dictionaryName2 = i2.getDictionaryName();
            // When either dictionary name is null, only the rule names are compared. A rule with
            // no dictionary therefore counts as a duplicate of a same-named rule in any
            // dictionary.
            if ((dictionaryName1 != null) && (dictionaryName2 != null)) {
                int result = dictionaryName1.compareTo(dictionaryName2);
                if (result != 0) {
                    return result;
                }
            }
            // if dictionaries are equal compare by rule names
            return i1.getName().compareTo(i2.getName());
        }
    };

    /**
     * Create an empty EnforcerRuleSet object that is empty
     *  of data.
     * @param ruleSetName the name of the rule set
     */
    public EnforcerRuleSet(String ruleSetName)
    {
        this();
        name = ruleSetName;
    }

    /**
     * Create an empty EnforcerRuleSet object that is empty
     *  of data.
     */
    public EnforcerRuleSet()
    {
    }

    /**
     * Creates an EnforcerRuleSet from the given BaseLocation.
     * 
     * @param ruleSetFile the file or TCM representing the rule(s).
     * @param ruleSetName the name of the rule set. If this value is
     * <code>null</code> the name is derived. 
     */
    public EnforcerRuleSet(BaseLocation ruleSetFile, String ruleSetName)
    {
        this();
        if (ruleSetName != null) // use the given name only if not null 
        {
            name = ruleSetName;
        } else if (ruleSetFile != null) {
            name = ruleSetFile.getName();
            // The name stops at the first dot, so "my.rules.rs" gives "my".
            int dot = name.indexOf(".");
            if (dot != -1) {
                name = name.substring(0, dot);
            }
        }
        Vector tempRulesToBeStored = new Vector();
        Vector tempRuleFilesToBeStored = new Vector();
        read(ruleSetFile, tempRulesToBeStored, tempRuleFilesToBeStored);
        commitRules(tempRulesToBeStored, tempRuleFilesToBeStored, false);
    }

    /**    	
     * Creates an EnforcerRuleSet from the given File array.
     * 
     * NOTE: Each File in the array can either represent a .rs file, or
     * a .rule file.
     * @param fileset the array of File objects representing the rule(s)
     */
    public EnforcerRuleSet(File[] fileset)
    {
        this();
        // name is always null here, so the name comes from the first file. The array must hold at
        // least one file.
        if (name == null) {
            name = fileset[0].getName();
            int dot = name.indexOf(".");
            if (dot != -1) {
                name = name.substring(0, dot);
            }
        }
        add(fileset);
    }

    /**
     * Add a rule or rule set from the given File array.
     *
     * NOTE: Each File in the array can either represent a .rs file, or
     * a .rule file.
     * @param fileset the array of File objects representing the rule(s)
     */
    public void add(File[] fileset)
    {
        Vector tempRulesToBeStored = new Vector();
        Vector tempRuleFilesToBeStored = new Vector();
        boolean sawRuleFile = false;

        for (int fileIndex = 0; fileIndex < fileset.length; fileIndex++) {
            // Only names ending in "rule" or "rs" are used; all other files are ignored.
            if (fileset[fileIndex].getName().endsWith(NL_RULE)) {
                sawRuleFile = true;
                add(new BaseFile(fileset[fileIndex]), true, tempRulesToBeStored);
            } else if (fileset[fileIndex].getName().endsWith(NL_RS)) {
                read(new BaseFile(fileset[fileIndex]), tempRulesToBeStored, tempRuleFilesToBeStored);
            }
        }
        // All files are collected first and committed once, so the conflict check sees the whole
        // batch. On refusal nothing from the batch is stored.
        commitRules(tempRulesToBeStored, tempRuleFilesToBeStored, sawRuleFile);
    }

    /**
     * Add a rule or rule set from the given BaseLocation list.
     *
     * NOTE: Each File in the list can either represent a .rs file, or
     * a .rule file.
     * @param locations the list of rules / ruleset to be added
     */
    public void add(Vector locations)
    {
        Vector tempRulesToBeStored = new Vector();
        Vector tempRuleFilesToBeStored = new Vector();
        boolean sawRuleFile = false;
        // A null list does nothing, and commitRules is not called.
        if (locations != null) {
            Iterator it = locations.iterator();
            while (it.hasNext()) {
                BaseLocation loc = (BaseLocation) it.next();
                if (loc.getName().endsWith(NL_RULE)) {
                    sawRuleFile = true;
                    add(loc, true, tempRulesToBeStored);
                } else if (loc.getName().endsWith(NL_RS)) {
                    read(loc, tempRulesToBeStored, tempRuleFilesToBeStored);
                }
            }
            commitRules(tempRulesToBeStored, tempRuleFilesToBeStored, sawRuleFile);
        }
    }

    /**
     * Add a rules from another {@link EnforcerRuleSet}.
     * @param moreRules another {@link EnforcerRuleSet}.
     */
    public void add(EnforcerRuleSet moreRules)
    {
        // Rules are added one by one through add(RuleInfo). The other set's file rule sets and
        // correspondence are not copied, and checkSets is not applied.
        Iterator iter = moreRules.getRuleList();

        while (iter.hasNext()) {
            add((RuleInfo) iter.next());
        }
    }

    /**
     * Creates a RuleInfo from the given BaseLocation.
     * 
     * Sets the enabled field and adds the rule to the given list.
     *  
     * @param file the rule file or TCM to be added 
     * @param enabled <code>true</code> if the rule is enabled,
     * <code>false</code> otherwise
     * @param rulesToBeStored the vector to store the rules in
     */
    public void add(BaseLocation file, boolean enabled, Vector rulesToBeStored)
    {
        RuleInfo info = Rule.readRuleInfo(file);
        if (info != null) {
            info.setEnabled(enabled);
            rulesToBeStored.add(info);
        }
    }

    /**
     * Add the rule from the given RuleInfo.
     *
     * @param rInfo the RuleInfo object to be included in this object
     */
    public void add(RuleInfo rInfo)
    {
        // orderedList is sorted by nameSorter and rejects duplicates, while ruleList keeps the
        // user's order. Every add and remove must update both lists, or duplicate detection drifts
        // from the displayed list.
        if (orderedList.insertUnique(nameSorter, rInfo) != -1) {
            ruleList.add(rInfo);
        } else {
            AppLogger.showMessage(WizardConstants.get("the.rule.enforcer.already.contains.a.rule", new Object[] {
                getName(), rInfo.getDictionaryName(), rInfo.getName() }));
        }
    }

    public void insertAbove(RuleInfo newInfo, RuleInfo oldInfo)
    {
        if (orderedList.insertUnique(nameSorter, newInfo) != -1) {
            int index = ruleList.indexOf(oldInfo);
            ruleList.insertElementAt(newInfo, index);
        } else {
            AppLogger.showMessage(WizardConstants.get("the.rule.enforcer.already.contains.a.rule", new Object[] {
                getName(), newInfo.getDictionaryName(), newInfo.getName() }));
        }
    }

    public void insertBelow(RuleInfo newInfo, RuleInfo oldInfo)
    {
        if (orderedList.insertUnique(nameSorter, newInfo) != -1) {
            int index = ruleList.indexOf(oldInfo);
            ruleList.insertElementAt(newInfo, index + 1);
        } else {
            AppLogger.showMessage(WizardConstants.get("the.rule.enforcer.already.contains.a.rule", new Object[] {
                getName(), newInfo.getDictionaryName(), newInfo.getName() }));
        }
    }

    /**
     * Remove the rule referenced by the given RuleInfo.
     * @param rInfo the RuleInfo representing the rule to be removed.
     */
    public void remove(RuleInfo rInfo)
    {
        ruleList.remove(rInfo);
        orderedList.remove(rInfo);
    }

    /**
     * Remove the rules from the given rule dictionary from this object.
     * @param dictionaryName the name of the dictionary from which to 
     * remove rules
     */
    public void remove(String dictionaryName)
    {
        Iterator it = ruleList.iterator();
        RuleInfo next;
        while (it.hasNext()) {
            next = (RuleInfo) it.next();
            if (Util.equals(next.getDictionaryName(), dictionaryName)) {
                it.remove();
                orderedList.remove(next);
            }
        }
    }

    /**
     * Remove the rules from the given rule dictionary and categories 
     * from this RuleSet.
     * @param dictionaryName the name of the dictionary from which to 
     * remove rules
     * @param category the name of the category from which to 
     * remove rules
     */
    public void removeCategory(String dictionaryName, String category)
    {
        // The getRuleListFor* methods return iterators over fresh copies, so remove() can change
        // ruleList here while the loop is still running.
        Iterator inner = getRuleListForCategory(dictionaryName, category);
        RuleInfo info;
        while (inner.hasNext()) {
            info = (RuleInfo) inner.next();
            remove(info);
        }
    }

    /**
     * Remove the rules from the given rule dictionary and headers 
     * from this RuleSet.
     * @param dictionaryName the name of the dictionary from which to 
     * remove rules
     * @param header the name of the header from which to 
     * remove rules
     */
    public void removeHeader(String dictionaryName, String header)
    {
        Iterator inner = getRuleListForHeader(dictionaryName, header);
        RuleInfo info;
        while (inner.hasNext()) {
            info = (RuleInfo) inner.next();
            remove(info);
        }
    }

    /**
     * Remove the rules from the given rule dictionary and severities 
     * from this RuleSet.
     * @param dictionaryName the name of the dictionary from which to 
     * remove rules
     * @param severity the name of the severity from which to 
     * remove rules
     */
    public void removeSeverity(String dictionaryName, String severity)
    {
        Iterator inner = getRuleListForSeverity(dictionaryName, severity);
        RuleInfo info;
        while (inner.hasNext()) {
            info = (RuleInfo) inner.next();
            remove(info);
        }
    }

    /**
     * Move the given rule up one in the list.
     * @param rule the rule to be at the up one
     */
    public void moveUpOne(RuleInfo rule)
    {
        int index = ruleList.indexOf(rule);
        // This covers both a rule not in the list (-1) and one already first.
        if (index < 1) {
            return;
        }
        ruleList.remove(rule);

        // Removing first leaves the elements before index in place, so index - 1 is the slot just
        // above.
        ruleList.insertElementAt(rule, index - 1);
    }

    /**
     * Move the given rule down one in the list.
     * @param rule the rule to be moved down one
     */
    public void moveDownOne(RuleInfo rule)
    {
        int index = ruleList.indexOf(rule);
        // This covers a rule not in the list and one already last.
        if (index == -1 || index >= ruleList.size() - 1) {
            return;
        }
        ruleList.remove(rule);
        // After removal the next element shifts into index, so inserting at index + 1 puts the
        // rule after it: [a,b,c] with a moved gives [b,a,c].
        ruleList.insertElementAt(rule, index + 1);
    }

    /**
     * Clear the list.
     */
    public void clear()
    {
        ruleList.clear();
        orderedList.clear();
        if (files != null) {
            files.removeAllElements();
        }
        // With defaultLooseCorrespond reset, a cleared set writes "loose" again until an .rs file
        // is read.
        defaultLooseCorrespond = true;
    }

    /**
     * Return the number of elements in the RuleSet.
     * @return the number of elements in the RuleSet
     */
    public int getSize()
    {
        return ruleList.size();
    }

    /**
     * Return the list of {@link RuleInfo} objects.
     * @return iterator over a list of RuleInfos that compose this EnforcerRuleSet.
     */
    public Iterator getRuleList()
    {
        return ruleList.iterator();
    }

    /**
     * Return the list of {@link RuleInfo} objects for the given dictionary.
     * @param dictionaryName the name of the dictionary for which 
     * to return rules
     * @return iterator that iterates the list of {@link RuleInfo} objects for the given dictionary.
     */
    public Iterator getRuleListForDictionary(String dictionaryName)
    {
        SortableVector newSet = new SortableVector();
        Iterator it = ruleList.iterator();
        RuleInfo next;
        while (it.hasNext()) {
            next = (RuleInfo) it.next();
            if (Util.equals(next.getDictionaryName(), dictionaryName)) {
                // insertUnique with sorter drops entries whose toString() matches an existing one
                // ignoring case. Two such rules are listed once, and the result is ordered by
                // toString() rather than by ruleList order.
                newSet.insertUnique(sorter, next);
            }
        }
        return newSet.iterator();
    }

    /**
     * Return the list of {@link RuleInfo} objects for the given category.
     * @param dictionaryName the name of the dictionary for which 
     * to return rules
     * @param category the name of the category for which to 
     * return rules
     * @return iterator that iterates the list of {@link RuleInfo} objects for the given category.
     */
    public Iterator getRuleListForCategory(String dictionaryName, String category)
    {
        SortableVector newSet = new SortableVector();
        Iterator dictionary = getRuleListForDictionary(dictionaryName);
        RuleInfo next;

        while (dictionary.hasNext()) {
            next = (RuleInfo) dictionary.next();

            String tempCategories = next.getMetaData().getCategories();
            if (tempCategories == null) {
                tempCategories = new String();
            }
            String[] tempArray = StringUtil.strtok(tempCategories, ":");
            // Categories are a ':'-separated list; for example, "naming:style" lists the rule
            // under both "naming" and "style". A rule with null or empty categories matches only
            // the STR_UNCATEGORIZED label.
            if (tempArray.length == 0 && category.equals(STR_UNCATEGORIZED)) {
                newSet.insertUnique(sorter, next);
            } else {
                for (int tempArrayIndex = 0; tempArrayIndex < tempArray.length; tempArrayIndex++) {
                    if (tempArray[tempArrayIndex].equals(category)) {
                        newSet.insertUnique(sorter, next);
                    }
                }
            }
        }
        return newSet.iterator();
    }

    /**
     * Return the list of {@link RuleInfo} objects for the given header.
     * @param dictionaryName the name of the dictionary for which to return rules
     * @param header the name of the header for which to return rules
     * @return iterator that iterates the list of {@link RuleInfo} objects for the given header.
     */
    public Iterator getRuleListForHeader(String dictionaryName, String header)
    {
        SortableVector newSet = new SortableVector();
        Iterator dictionary = getRuleListForDictionary(dictionaryName);
        RuleInfo next;

        while (dictionary.hasNext()) {
            next = (RuleInfo) dictionary.next();

            String h = next.getMetaData().getHeader();

            // A null or empty header is matched by the STR_NO_HEADER label, the same label
            // getHeaders reports for it.
            if ((h == null || h.equals("")) && header.equals(STR_NO_HEADER)) {
                newSet.insertUnique(sorter, next);
            } else if (Util.equals(h, header)) {
                newSet.insertUnique(sorter, next);
            }
        }
        return newSet.iterator();
    }

    /**
     * Return the list of {@link RuleInfo} objects for the given severity.
     * @param dictionaryName the name of the dictionary for which 
     * to return rules
     * @param severity the name of the severity for which to 
     * return rules
     * @return iterator that iterates the list of {@link RuleInfo} objects for the given severity.
     */
    public Iterator getRuleListForSeverity(String dictionaryName, String severity)
    {
        SortableVector newSet = new SortableVector();
        Iterator dictionary = getRuleListForDictionary(dictionaryName);
        RuleInfo next;

        while (dictionary.hasNext()) {
            next = (RuleInfo) dictionary.next();

            String h = next.getMetaData().getSeverity();
            // An empty severity maps to RuleMetaData.UNCATEGORIZED, not to STR_UNCATEGORIZED,
            // which keeps this in step with getSeverities.
            if ((h == null || h.equals(""))
                && severity.equals(RuleMetaData.UNCATEGORIZED)) {
                newSet.insertUnique(sorter, next);
            } else if (Util.equals(h, severity)) {
                newSet.insertUnique(sorter, next);
            }
        }
        return newSet.iterator();
    }

    /**
     * Return the list of dictionary names that compose this EnforcerRuleSet.
     * @return iterator over a list of dictionary names
     */
    public Iterator getDictionaryNames()
    {
        SortableVector dictionaryNames = new SortableVector();
        Iterator it = ruleList.iterator();
        RuleInfo next;
        while (it.hasNext()) {
            next = (RuleInfo) it.next();
            dictionaryNames.insertUnique(sorter, next.getDictionaryName());
        }
        return dictionaryNames.iterator();
    }

    /**
     * Return the list of category names that compose this EnforcerRuleSet.
     * @param dictionaryName the name of the dictionary for which to 
     * return the categories
     * @return iterator over a list of category names
     */
    public Iterator getCategories(String dictionaryName)
    {
        SortableVector categories = new SortableVector();
        Iterator dictionary = getRuleListForDictionary(dictionaryName);
        RuleInfo next;

        while (dictionary.hasNext()) {
            next = (RuleInfo) dictionary.next();
            String h = next.getMetaData().getCategories();
            if (h == null) {
                categories.insertUnique(sorter, STR_UNCATEGORIZED);
            } else {
                String[] tempArray = StringUtil.strtok(h, ":");
                if (tempArray.length == 0) {
                    categories.insertUnique(sorter, STR_UNCATEGORIZED);
                } else {
                    for (int tempArrayIndex = 0; tempArrayIndex < tempArray.length; tempArrayIndex++) {
                        categories.insertUnique(sorter, tempArray[tempArrayIndex]);
                    }
                }
            }
        }
        return categories.iterator();
    }

    /**
     * Return the list of header names that compose this EnforcerRuleSet.
     * @param dictionaryName the name of the dictionary for which to 
     * return the headers
     * @return iterator over a list of header names
     */
    public Iterator getHeaders(String dictionaryName)
    {
        SortableVector categories = new SortableVector();
        Iterator dictionary = getRuleListForDictionary(dictionaryName);
        RuleInfo next;

        while (dictionary.hasNext()) {
            next = (RuleInfo) dictionary.next();
            String h = next.getMetaData().getHeader();
            if (h == null || h.equals("")) {
                categories.insertUnique(sorter, STR_NO_HEADER);
            } else {
                categories.insertUnique(sorter, h);
            }
        }
        return categories.iterator();
    }

    /**
     * Return the list of severity names that compose this EnforcerRuleSet.
     * @param dictionaryName the name of the dictionary for which to 
     * return the severities
     * @return iterator over a list of severity names
     */
    public Iterator getSeverities(String dictionaryName)
    {
        SortableVector categories = new SortableVector();
        // Severities are ordered by SeveritySorter instead of the case-insensitive sorter used for
        // categories and headers.
        SeveritySorter sevSorter = new SeveritySorter();
        Iterator dictionary = getRuleListForDictionary(dictionaryName);
        RuleInfo next;

        while (dictionary.hasNext()) {
            next = (RuleInfo) dictionary.next();
            String h = next.getMetaData().getSeverity();
            if (h == null || h.equals("")) {
                categories.insertUnique(sevSorter, RuleMetaData.UNCATEGORIZED);
            } else {
                categories.insertUnique(sevSorter, h);
            }
        }
        return categories.iterator();
    }

    /**
     * Returns the name of the rule set.
     * @return the name of the rule set, may be <code>null</code>
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * This method reads the information from the given BaseLocation.
     * 
     * @param currentFile the file or TCM to be read for 
     * rule information
     * @param rulesToBeStored rules found in the currentFile.
     * @param ruleFilesToBeStored rule sets found in the currentFile
     */
    private void read(BaseLocation currentFile, Vector rulesToBeStored, Vector ruleFilesToBeStored)
    {
        if (currentFile == null) {
            return;
        }
        BaseLocation location;
        RuleInfo rInfo;
        String nextLine = null;
        String version = null;
        // 2 = strict, 1 = loose, 0 = default, -1 = not yet known
        int tempCorrespond = (currentFile instanceof TCMLocation) ? FileRuleSet.STRICT_CORRESPONDENCE : -1;
        boolean foundCorrespondence;
        Vector fileRuleSetRules = new Vector();
        BufferedReader br = null;
        try {
            br = new BufferedReader(currentFile.openReader(SystemUtil.getSystemDefaultEncoding()));
            foundCorrespondence = false;
            while ((nextLine = br.readLine()) != null) {
                nextLine = nextLine.trim();
                // Blank lines and lines starting with ';' or '#' are skipped.
                if (nextLine.length() > 0 && nextLine.charAt(0) != ';' && nextLine.charAt(0) != '#') {
                    if (nextLine.startsWith(STR_NAME + " ")) {
                        // The name line applies only when no name was set earlier. Both
                        // constructors that read files derive a name first, so they ignore it.
                        if (name == null) {
                            name = nextLine.substring(6);
                        }
                    } else if (nextLine.startsWith(STR_VERSION + " ")) {
                        if (version == null) {
                            version = nextLine.substring(9);
                        }
                    } else if (nextLine.startsWith(STR_CORRESPOND + " ")) {
                        foundCorrespondence = true;
                        String correspondText = nextLine.substring(STR_CORRESPOND.length()).trim();
                        if (correspondText.equalsIgnoreCase(NL_LOOSE)) {
                            tempCorrespond = FileRuleSet.LOOSE_CORRESPONDENCE;
                        } else if (correspondText.equalsIgnoreCase(NL_STRICT) || correspondText.equalsIgnoreCase(NL_TRUE)) {
                            tempCorrespond = FileRuleSet.STRICT_CORRESPONDENCE;
                        } else {
                            tempCorrespond = FileRuleSet.NO_CORRESPONDENCE;
                        }
                    } else if (nextLine.startsWith(STR_CODE + " ") || nextLine.startsWith(STR_ICON + " ") || nextLine.startsWith(NL_ICON2)) {
                        // Code and icon lines carry no rule reference and are ignored.
                        continue;
                    } else {
                        boolean suppress = false;
                        // A leading '-' marks a disabled rule, matching what write() emits. A line
                        // that is only "-" is not treated as a marker.
                        if (nextLine.charAt(0) == '-' && nextLine.length() > 1) {
                            suppress = true;
                            nextLine = nextLine.substring(1);
                        }
                        // URL references keep their slashes. Plain paths get both '/' and '\'
                        // turned into the platform separator; for example, "rules/a.rule" becomes
                        // "rules\a.rule" on Windows.
                        if (nextLine.startsWith(NL_TCM) || nextLine.startsWith(NL_HTTP) || nextLine.startsWith(NL_HTTPS)
                            || nextLine.startsWith(NL_FILE)) {
                            // URLs are kept as they are
                        } else {
                            StringBuffer buffer = new StringBuffer();
                            char nextChar;
                            for (int charIndex = 0; charIndex < nextLine.length(); charIndex++) {
                                nextChar = nextLine.charAt(charIndex);
                                if (nextChar == '/' || nextChar == '\\') {
                                    buffer.append(File.separatorChar);
                                } else {
                                    buffer.append(nextChar);
                                }
                            }
                            nextLine = buffer.toString();
                        }
                        // A rule reference seen before any correspond line marks the file as
                        // having no correspondence. A later correspond line still overrides this,
                        // because the last one read wins. A file with no correspond line and no
                        // rules keeps its starting value: -1 for plain files, strict for TCM
                        // locations.
                        if (!foundCorrespondence) {
                            tempCorrespond = FileRuleSet.NO_CORRESPONDENCE;
                        }
                        // References are resolved against the location of the .rs being read, so
                        // relative paths are relative to that file.
                        location = BaseLocationFactory.getLocation(currentFile, nextLine);
                        // A missing reference is reported and skipped, and the rest of the file
                        // still loads.
                        if (!location.exists()) {
                            AppLogger.showMessage(STR_FILE + " " + currentFile + " " + STR_CONTAINS_REFERENCE
                                + " " + nextLine + STR_WHICH_DOESNT_EXIST);
                            continue;
                        }
                        rInfo = Rule.readRuleInfo(location);
                        if (rInfo == null) {
                            AppLogger.showMessage(STR_CANNOT_ADD_RULE + " " + location.toString());
                        } else {
                            rInfo.setEnabled(!suppress);
                            rulesToBeStored.add(rInfo);
                            fileRuleSetRules.add(rInfo);
                        }
                    }
                }
            }
        } catch (IOException e) {
            AppLogger.showMessage(STR_EXCEPTION_LOADING + " " + currentFile + ": " + Util.getMessage(e));
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    AppLogger.showMessage(STR_EXCEPTION_LOADING + " " + currentFile + ": " + Util.getMessage(e));
                }
            }
        }
        // This runs even after an IOException, so a partly read file still registers a FileRuleSet
        // with whatever correspondence was found. If the same location was read earlier in the
        // batch, that entry is reused: its rules grow, and its first version and correspondence
        // are kept.
        FileRuleSet fileRuleSet = addFileRuleSet(ruleFilesToBeStored, currentFile, version, tempCorrespond);
        Iterator it = fileRuleSetRules.iterator();
        while (it.hasNext()) {
            fileRuleSet.addRule((RuleInfo) it.next());
        }
    }

    /**
     * Check to see if the <code>ruleFilesToBeStored</code> conflicts
     * in their correspondence. Also, check to see whether rule set is being added to 
     * a "strict" rule set
     * @param ruleFilesToBeStored - A vector of FileRuleSets
     * @param sawRuleFile - true, if one of the rules we're adding is from from .rule file
     * @return true, if the sets can be stored, false otherwise
     */
    private boolean checkSets(Vector ruleFilesToBeStored, boolean sawRuleFile)
    {
        boolean canStore = true;

        if (ruleFilesToBeStored != null && ruleFilesToBeStored.size() > 0) {
            // -2: nothing seen yet
            int correspond = -2;
            if (sawRuleFile) {
                correspond = FileRuleSet.NO_CORRESPONDENCE;
                // got a .rule file in the list
            }
            Iterator iter = ruleFilesToBeStored.iterator();
            while (iter.hasNext() && canStore) {
                FileRuleSet fileRuleSet = (FileRuleSet) iter.next();
                int fileSetCorrespond = fileRuleSet.getCorrespondence();

                // strict rule set cannot be opened together with loose rule sets or .rule files
                if ((fileSetCorrespond == FileRuleSet.STRICT_CORRESPONDENCE && correspond != FileRuleSet.STRICT_CORRESPONDENCE && correspond != -2) ||
                    (fileSetCorrespond != FileRuleSet.STRICT_CORRESPONDENCE && (correspond == FileRuleSet.STRICT_CORRESPONDENCE || getCorrespondence() == FileRuleSet.STRICT_CORRESPONDENCE))) {
                    canStore = false;
                    showRuleSetConflictMsg();
                }
                correspond = fileSetCorrespond;
            }
            // After a clean pass, a strict last set means every set in the batch was strict,
            // because any mix would have been refused above.
            if (correspond == FileRuleSet.STRICT_CORRESPONDENCE && canStore) {
                // one of the rule sets being opened is strict, so prompt the user whether we should continue
                canStore = addStrictRuleSet();
            }
        }
        // This check runs even when no .rs file was read, so a lone .rule file cannot be added to
        // a rule set that is already strict.
        if (getCorrespondence() == FileRuleSet.STRICT_CORRESPONDENCE && sawRuleFile) {
            // current rule set is strict and we are trying to add a .rule file
            canStore = false;
            showRuleSetConflictMsg();
        }
        return canStore;
    }

    /**
     * Opens the message dialog about 2 rule sets having conflicting correspondence
     */
    private void showRuleSetConflictMsg()
    {
        JOptionPane.showMessageDialog(App.getApp().getConsole(), STR_WAS_CONFLICT_WITH
            + "\n" + STR_RULESETS_THAT_REQUIRE + "\n"
            + STR_PLEASE_SELECT_FILES, STR_CONFLICT_WITH_AUTOMATIC, JOptionPane.ERROR_MESSAGE);
    }

    private void commitRules(Vector rulesToBeStored, Vector ruleFilesToBeStored, boolean sawRuleFile)
    {
        if (checkSets(ruleFilesToBeStored, sawRuleFile)) {
            storeSets(rulesToBeStored, ruleFilesToBeStored);
        }
    }

    private void storeSets(Vector rulesToBeStored, Vector ruleFilesToBeStored)
    {
        if (rulesToBeStored != null) {
            Iterator ruleIt = rulesToBeStored.iterator();
            while (ruleIt.hasNext()) {
                RuleInfo info = (RuleInfo) ruleIt.next();
                add(info);
            }
            rulesToBeStored.clear();
        }
        if (ruleFilesToBeStored != null) {
            Iterator iter = ruleFilesToBeStored.iterator();
            // This is cleared whenever the batch read any .rs file, even one whose FileRuleSet is
            // not kept below. A set built only from .rule files therefore writes "loose". A set
            // loaded from an .rs without a correspond line writes no correspond line, which keeps
            // the file as it was.
            if (iter.hasNext()) {
                defaultLooseCorrespond = false;
            }
            while (iter.hasNext()) {
                FileRuleSet fileRuleSet = (FileRuleSet) iter.next();
                // Sets without correspondence are not kept, and getCorrespondence reads only the
                // first kept set. A set still at -1 (no correspond line, no rules) is kept, and
                // write then falls into the default branch.
                if (fileRuleSet.getCorrespondence() != FileRuleSet.NO_CORRESPONDENCE) {
                    if (files == null) {
                        files = new Vector();
                    }
                    files.add(fileRuleSet);
                }
            }
            ruleFilesToBeStored.clear();
        }
    }

    /**
     * Writes the information contained within this object to the
     * given output file.
     * @param newFile the file to be written to.
     * @param writeAbsolute if <code>true</code> write out the 
     * file references in an absolute manner. Otherwise, use 
     * paths relative to the output file.
     */
    public void write(File newFile, boolean writeAbsolute)
    {
        if (newFile == null) {
            return;
        }
        FileWriter out = null;
        try {
            out = new FileWriter(newFile);
            if (name != null) {
                out.write(STR_NAME + " " + name + "\n");
            }
            // The correspond line is written before the references, and read() accepts it anywhere
            // in the file.
            switch (getCorrespondence()) {
            case FileRuleSet.STRICT_CORRESPONDENCE:
                out.write(WizardConstants.get("correspond2", new Object[] { STR_STRICT }) + "\n");
                break;
            case FileRuleSet.LOOSE_CORRESPONDENCE:
                out.write(WizardConstants.get("correspond2", new Object[] { STR_LOOSE }) + "\n");
                break;
            case FileRuleSet.NO_CORRESPONDENCE:
                if (defaultLooseCorrespond) {
                    out.write(WizardConstants.get("correspond2", new Object[] { STR_LOOSE }) + "\n");
                }
                break;
            default:
                break;
            }

            Iterator it = ruleList.iterator();
            RuleInfo next;
            String relName;
            boolean enabled;
            StringBuffer buffer;
            String path;
            char nextChar;
            while (it.hasNext()) {
                next = (RuleInfo) it.next();
                enabled = next.isEnabled();
                // Disabled rules get the '-' prefix that read() turns back into setEnabled(false).
                if (!enabled) {
                    out.write("-");
                }
                path = null;
                if (writeAbsolute) {
                    path = Rule.getFileString(next.getLocation(), null,
                        next.getPersistRelative(), writeAbsolute);
                } else {
                    path = (new BaseFile(newFile)).getRelativePath(next.getLocation());
                }
                buffer = new StringBuffer();
                // Separators are written as '/', whatever the platform, and read() converts them
                // back.
                for (int charIndex = 0; charIndex < path.length(); charIndex++) {
                    nextChar = path.charAt(charIndex);
                    if (FileUtil.isFileSeparator(nextChar)) {
                        buffer.append('/');
                    } else {
                        buffer.append(nextChar);
                    }
                }
                relName = buffer.toString();
                out.write(relName + "\n");
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(App.getAppConsole(), STR_FAILED_SAVE_FILE);
            AppLogger.logException(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                JOptionPane.showMessageDialog(App.getAppConsole(), STR_FAILED_SAVE_FILE);
                AppLogger.logException(e);
            }
        }
    }

    /**    	
     * Writes the information contained within this object to the
     * given output file, with file references relative to it.
     * @param newFile the file to be written to.
     */
    public void write(File newFile)
    {
        write(newFile, false);
    }

    /**
     * Get the extension for Enforcer rule sets.
     * @return the extension for Enforcer rule sets.
     */
    public static String getExtension()
    {
        return NL_RS;
    }

    public Vector getFileRuleSets()
    {
        // This returns a shallow copy, or null when no file rule set has been stored.
        // setFileRuleSets keeps the given vector itself.
        return (files != null ? (Vector) files.clone() : null);
    }

    public void setFileRuleSets(Vector f)
    {
        files = f;
    }

    private FileRuleSet addFileRuleSet(Vector filesSets, BaseLocation location, String version, int correspondence)
    {
        FileRuleSet fileRuleSet;
        Iterator it = filesSets.iterator();
        while (it.hasNext()) {
            fileRuleSet = (FileRuleSet) it.next();
            // Matching is by location, so one .rs file gives one FileRuleSet per batch.
            if (fileRuleSet.locationMatches(location)) {
                return fileRuleSet;
            }
        }
        FileRuleSet newFileRuleSet = new FileRuleSet(location, version, correspondence);
        filesSets.add(newFileRuleSet);
        return newFileRuleSet;
    }

    /**
     * Ask the user to confirm adding a rule set with 
     * strict correspondence.  They get the option of 
     * canceling the load, or deleting the current 
     * rule set information.
     * 
     * @return true if the rule set should be added, false otherwise.
     */
    private boolean addStrictRuleSet()
    {
        int overwrite = JOptionPane.YES_OPTION;

        // The prompt appears only with a console, existing rules and a rule set that is not yet
        // strict. Otherwise YES is assumed and nothing is cleared, so without a console strict
        // sets are merged into the current rules.
        if (App.getApp() != null
            && App.getApp().getConsole() != null
            && ruleList.size() > 0
            && getCorrespondence() != FileRuleSet.STRICT_CORRESPONDENCE) {
            overwrite = JOptionPane.showConfirmDialog(App.getApp().getConsole(),
                STR_FILE_REQUIRES_STRICT + "\n" + STR_ADDING_FILE_WILL + "\n" + STR_DO_YOU_WANT,
                STR_ADDING_RULE_SET_WITH, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // On YES the current rules and file rule sets are dropped before storeSets runs, so
            // the strict set replaces them instead of joining them.
            if (overwrite == JOptionPane.YES_OPTION) {
                files = new Vector();
                ruleList.clear();
                orderedList.clear();
            }
        }
        if (overwrite == JOptionPane.YES_OPTION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * EnforcerRuleSet objects are equal iff their contain the 
     * same file rule sets objects.
     */
    @Override
    public boolean equals(Object o)
    {
        // Only the file rule sets are compared; the rules, their order and the name are not.
        if (!(o instanceof EnforcerRuleSet)) {
            return false;
        }
        EnforcerRuleSet other = (EnforcerRuleSet) o;
        return Util.equals(files, other.files);
    }

    /**
     * Retrieve whether this rule set is in strict correspondence or not
     * @return <code>true</code> if rule set is strict. Otherwise, <code>false</code>
     */
    public boolean isHardCorrespondence()
    {
        if (getCorrespondence() == FileRuleSet.STRICT_CORRESPONDENCE) {
            return true;
        }
        return false;
    }

    /**
     * Retrieve the correspondence of this rule set.
     * <p> 
     * The correspondence of the first {@link FileRuleSet} decides; 
     * without any file rule sets it is 0.
     * @return correspondence of the rule set
     */
    private int getCorrespondence()
    {
        int correspondence = FileRuleSet.NO_CORRESPONDENCE;
        if (files != null && files.size() > 0) {
            FileRuleSet fileRuleSet = (FileRuleSet) files.elementAt(0);
            correspondence = fileRuleSet.getCorrespondence();
        }

        return correspondence;
    }

    public String getTCMDisplayName()
    {
        return getName();
    }

    public Iterator getReferencedFiles()
    {
        Iterator it = ruleList.iterator();
        return new Iterator() {

            @Override
            public boolean hasNext()
            {
                return it.hasNext();
            }

            @Override
            public Object next()
            {
                RuleInfo info = (RuleInfo) it.next();
                return info.getLocation();
            }

            @Override
            public void remove()
            {
                // The referenced locations are read-only through this iterator.
                throw new UnsupportedOperationException();
            }
        };
    }

    public InputStream getStreamForTCM(String referencedFilesPath)
    {
        StringBuffer buf = new StringBuffer();
        // Whatever the current correspondence, the stream always declares strict. Only each
        // location's file name is kept, so every rule is referenced directly under
        // referencedFilesPath.
        buf.append(STR_NAME + " " + getName() + "\n");
        // when sending .rs file to TCM it is considered to be in STRICT correspondence 
        buf.append(WizardConstants.get("correspond2", new Object[] { STR_STRICT }) + "\n");
        Iterator it = getRuleList();
        while (it.hasNext()) {
            RuleInfo info = (RuleInfo) it.next();

            boolean enabled = info.isEnabled();
            if (!enabled) {
                buf.append("-");
            }

            BaseLocation loc = info.getLocation();
            buf.append(referencedFilesPath + "/" + loc.getName() + "\n");
        }
        return new ByteArrayInputStream(buf.toString().getBytes());
    }
}
