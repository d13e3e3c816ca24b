package wizard.app;

import com.parasoft.app.App;
import com.parasoft.app.AppLoggerImpl;
import com.parasoft.app.Preferences;
import com.parasoft.app.ScriptEvent;
import com.parasoft.file.BaseFile;
import com.parasoft.gui.Console;
import com.parasoft.gui.OutputWindow;
import com.parasoft.help.BrowserConfiguration;
import com.parasoft.help.NSOnlineHelp;
import com.parasoft.help.OnlineHelp;
import com.parasoft.help.WebBrowser;
import com.parasoft.nativecode.NativeDDE;
import com.parasoft.nativecode.NativeDLL;
import com.parasoft.nativecode.NativeRegistry;
import com.parasoft.scripting.ScriptingLanguageManager;
import com.parasoft.scripting.UserLanguage;
import com.parasoft.scripting.cpython.CPython;
import com.parasoft.tool.ActionKey;
import com.parasoft.tool.ActionSet;
import com.parasoft.tool.ActionSetManager;
import com.parasoft.tool.FileExtensionKey;
import com.parasoft.tool.ToolUsable;
import com.parasoft.tool.ToolUsableEvent;
import com.parasoft.tool.Usable;
import com.parasoft.util.AppFeatureProvider;
import com.parasoft.util.AppLogger;
import com.parasoft.util.BaseLocation;
import com.parasoft.util.BaseLocationFactory;
import com.parasoft.util.DataSerializationInputStream;
import com.parasoft.util.ExtensionFileFilter;
import com.parasoft.util.Message;
import com.parasoft.util.NotYetImplementedException;
import com.parasoft.util.ParaSystem;
import com.parasoft.util.SerializationInput;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import wizard.WizardConstants;
import wizard.autocreate.AutoCreationContext;
import wizard.gui.WizardConsole;
import wizard.node.DictionaryListener;
import wizard.node.DictionaryManager;
import wizard.node.DictionaryServer;
import wizard.node.NodeDictionary;
import wizard.node.Selection;
import wizard.rule.Rule;
import wizard.rule.RuleDocMaker;
import wizard.rule.RuleOpener;
import wizard.rule.WizardLicense;
import wizard.rule.gui.RuleUIProperties;
import wizard.rule.gui.RuleViewer;

/**
 * WizardApp controls the functioning of the WizardEngine. Specifically, it's
 * responsible for reading the command line options and coming up with default
 * values, making the console, and relaying messages about loading files {@link #openRule( File ) openRule}.
 */
public final class WizardApp extends App implements DictionaryManager, RuleOpener {
    // ---------------- Localized constants
    private static final String STR_OPEN = WizardConstants.get("open");
    private static final String STR_NO_COMMAND_LINE = WizardConstants.get("no.command.line.directory");
    private static final String STR_USE_RULEDIR_OPTION = WizardConstants.get("use.ruledir.option.to");
    private static final String STR_UPDATING_DOCS_IN = WizardConstants.get("updating.docs.in.directory");
    private static final String STR_UPDATE_DOCS_FAILED = WizardConstants.get("update.docs.failed");
    private static final String STR_DICTIONARIES = WizardConstants.get("dictionaries");
    // ---------------- Non-localized constants
    private static final String PSPYTHON_LIBRARY = "pspython";
    private static final String INSTALL_ROOT_PROPERTY = "install.root";
    private static final String NEW_LINE = "\n";
    private static final String DOCS_DIR = "docs/";
    private static final String INIT_FILE_NAME = "__init__";
    private static final String TEMP_PROPERTY = "temp";
    private static final String RWP_EXTENSION = ".rwp";
    private static final String DEFAULT_USER = "default";
    private static final String PREFERENCES_DIR_PROPERTY = "preferences.dir";
    private static final String USER_NAME_PROPERTY = "user.name";
    private static final String BUILD_SUFFIX = " 2";
    private static final String BUILD_TEXT_RESOURCE = "/build.txt";
    private static final String WIZARD_APP_CLASS = "wizard.app.WizardApp";
    private static final String BODY_KEY = "body";
    private static final String OPTION_RULE_DIR = "-ruledir";
    private static final String OPTION_TEXT_DOC = "-textdoc";
    private static final String OPTION_XML_DOC = "-xmldoc";
    private static final String OPTION_DICTIONARY = "-dictionary";
    private static final String OPTION_OPEN = "-open";
    private static final String RULE_WIZARD_NAME = "RuleWizard";
    private static final String OPTION_DOCS_ONLY = "-docsonly";
    private static final String OPTION_SHOW_OUTPUT = "-showoutput";
    private static final String OPTION_LOCALE = "-locale";
    private static final String OPTION_METAL = "-metal";
    private static final String OPTION_WKP = "-wkp";
    private static final String OPTION_RWP = "-rwp";
    private static final String OPTION_LOGEX = "-logex";
    private static final String OPTION_CODEGEN = "-codegen";
    private static final String OPTION_CMD = "-cmd";
    private static final String PYTHON_LANGUAGE_CLASS = "com.parasoft.scripting.cpython.CPythonLanguage";
    private static final String HELP_INDEX = "index";
    private static final String COMMAND_SAVE_PREFS = "saveprefs";
    private static final String COMMAND_SAVE_RULE = "saverule";
    private static final String COMMAND_OPEN_RULE = "openrule";
    private static final String ELLIPSES = "...";
    private static final String DOCS_PATH = "docs/";
    private static final String MSVC_DLL = "msvcp50.dll";
    private static final String WIZARD_NAME = "wizard";
    private static final String rulewizard = WizardConstants.get("rulewizard");
    private static final String RULE_EXTENSION_NAME = "rule";
    private static final String LIB_DIR = "lib";
    // ---------------- Non-localized constants
    private static final String COLON_SEPARATOR = ": ";
    private static final String DASH_SEPARATOR = " - ";
    private static final String SPACE_SEPARATOR = " ";
    // ---------------- Non-localized instance variables
    private boolean useDefaultRuleDirectory = true;
    private boolean useMetal = false;
    private boolean showPythonOutput = false;
    private String userSelectedRuleDirectory = "";
    /** Dictionary option where user is not prompted */
    public static int NEVER = 0;
    /** Dictionary option where user is always prompted */
    public static int ALWAYS = 1;
    /** Dictionary option where user is prompted for missing dictionaries */
    public static int PROMPT = 2;
    // ---------------- Non-localized constants
    /** Major version */
    public static final int MAJOR = 2;
    /** Minor version */
    public static final int MINOR = 0;
    /** Extra version text */
    public static final String EXTRA = "";
    /**
     * Localized build text
     */
    private static final String build = WizardConstants.get("build");
    /**
     * The build text is read while this class initializes, and static fields initialize in textual
     * order, so build must stay declared above appVersion. If it is moved below, getBuild() sees
     * null and the fallback becomes "null 2".
     */
    private static final String appVersion = MAJOR + "." + MINOR + "  " + getBuild();
    private boolean supportCodeGeneration = false;
    private final ActionSetManager fileActions = new ActionSetManager();
    private static WizardApp wizardApp = null;
    private Action ExitAction;
    private Action OpenRuleDialogAction;
    private Action OpenRuleAction;
    private Action SaveRuleAction;
    private Action SavePreferencesAction;
    private final FileExtensionKey RULE_EXT = new FileExtensionKey(RULE_EXTENSION_NAME, true);
    private static boolean updateDocsOnly = false;
    private static boolean showRuleDirSelectionPanel = true;
    private String commandLineDirectory;
    private RuleUIProperties uiProperties;
    protected Vector<File> recentRuleFiles = new Vector<File>();
    /**
     * Get singleton instance of WizardApp
     *
     * @return WizardApp singleton
     */
    public static WizardApp getWizardApp() {
        return wizardApp;
    }
    /**
     * Get Exit Action
     * @return Action
     */
    public final Action getExitAction() {
        return ExitAction;
    }
    /**
     * Get open rule action
     * @return Action
     */
    public final Action getOpenRuleAction() {
        return OpenRuleAction;
    }
    /**
     * Get open rule dialog action
     * @return Action
     */
    public final Action getOpenRuleDialogAction() {
        return OpenRuleDialogAction;
    }
    /**
     * Get save rule action
     * @return Action
     */
    public final Action getSaveRuleAction() {
        return SaveRuleAction;
    }
    /**
     * Enable or disable the rule actions as a rule window gains or loses the focus
     * @param enabled boolean
     */
    public final void setRuleActions(boolean enabled) {
        SaveRuleAction.setEnabled(enabled);
    }
    /**
     * Get save preferences action
     * @return Action
     */
    public final Action getSavePreferencesAction() {
        return SavePreferencesAction;
    }
    /**
     * Clear status bar
     */
    public void clear() {
        // This reads the console through the static singleton rather than this instance.
        if (wizardApp.console != null) wizardApp.console.clearStatusBar();
    }
    // ---------------- Instance variables that are allocated in constructor
    /**
     * Source for the preferences
     */
    private BaseLocation preferencesFile = null;
    /**
     * The preferences
     */
    private WizardPreferences preferences;
    /**
     * Console that displays information to the user
     */
    private WizardConsole console = null;
    /**
     * Dictionary storing handlers
     */
    private NodeDictionary dictionary;
    private Vector<String> currentDictionaries;
    /**
     * Server that can list and load dictionaries
     */
    private DictionaryServer dictionaryServer;
    /**
     * What complexity CodeSelection to generate as a default (anything not currently selected)
     * @see wizard.node.CodeSelection
     */
    private int targetComplexity;
    /**
     * What language CodeSelection to generate as a default (anything not currently selected)
     * @see wizard.node.CodeSelection
     */
    private Selection targetLanguages;
    private int ruleEnablingPref = NEVER;
    /**
     * Stores the icon used as the RuleWizard application icon.
     * @see #getAppIcon()
     */
    private Image ruleWizardIcon;
    /**
     * The browser used to view on-line documentation
     */
    private WebBrowser browser;
    private static final String NL_OS_NAME = "os.name";
    private final String osName;

    {
        osName = System.getProperty(NL_OS_NAME);
    }

    private static final String WINDOWS_PREFIX = "Win";
    /**
     * Create a new WizardApp instance with command line arguments.
     * The following options can be processed:
     * -cmd              	started in command line mode (with no user interface)
     * -codegen             enables code generation
     * -docsonly            only builds the HTML documentation for the current dictionary
     * -dictionary x.lib    specifies the dictionary (overriding the default)
     * -locale en US        set Locale (defaults to current Locale)
     * -logex               log full stack traces of all exceptions
     * -metal               use Metal Look and Feel class if possible
     * -open file           opens the specified file on startup
     * -ruledir dir         specifies the directory where new rules are stored (overriding the default)
     * -rwp config.rwp      specifies the configuration file for preferences
     * -wkp location        specifies the location of the preferences
     * -textdoc             prints descriptive documentation about the current dictionary to System.out
     * -xmldoc              prints descriptive documentation about the current dictionary to System.out in XML format
     * all unrecognized arguments are ignored
     * @param args command line arguments
     * @see #processEarlyArguments( String[] args )
     * @see #processLateArguments( String[] args )
     */
    public WizardApp(String[] args) {
        AppLogger.setLogger(new AppLoggerImpl());
        Calendar cal = new GregorianCalendar();
        int code = (cal.get(Calendar.DAY_OF_YEAR) + 127) * 27 - 4;
        WizardLicense.enableRuleCreation(Integer.toString(code));
        appPackage = WIZARD_NAME;
        addFeature(this);

        // The rule action set is registered here, before OpenRuleAction is added under RULE_EXT.
        fileActions.addActionSet(RULE_EXT, new ActionSet(RULE_EXT.getName()));

        // The instance initializer sets osName before this check runs. On Windows the program
        // exits with status 1 if the registry DLL did not load under the application name.
        if (osName.startsWith(WINDOWS_PREFIX)) {
            NativeDLL.load(MSVC_DLL);
            BrowserConfiguration.hasDDESupport = true;
            String dllName = this.getName();
            NativeDDE.dll.setName(dllName);
            NativeRegistry.dll.setName(dllName);
            if (!NativeRegistry.dll.isLoaded()) {
                System.out.println(WizardConstants.get("unable.dll") + SPACE_SEPARATOR + dllName);
                System.exit(1);
            }
        }
        dictionaryServer = new DictionaryServer(getHome() + LIB_DIR);
        browser = new WebBrowser();
        // This default is set before processEarlyArguments so that -cmd and -docsonly, which set
        // mode 1, can override it.
        setGUIMode(2);
        // Process the early arguments before creating anything:
        // Note that the command line items that modify behavior based on
        // the existence of GUI are only processed in processEarlyArguments()
        processEarlyArguments(args);

        // The singleton is published only after the early arguments are handled, so getWizardApp()
        // returns null until then.
        wizardApp = this;
        help = new NSOnlineHelp(browser, getHome() + DOCS_DIR);
        
        preferences = new WizardPreferences(this);
        preferences.initialize();

        // Define common actions and help:
        ExitAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // The application exits only when the console reports that it is closing.
                if (console.isClosing()) exit();
            }
        };
        String exit = WizardConstants.get("exit");
        ExitAction.putValue(Action.NAME, exit);
        ExitAction.putValue("Command", exit);
        addAction(WizardConstants.get("file"), ExitAction);

        OpenRuleDialogAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser filechooser = new JFileChooser();
                filechooser.setCurrentDirectory(new File(getRuleDirectory()));
                filechooser.setDialogTitle(WizardConstants.get("open.rule"));
                FileFilter ruleFilter = new ExtensionFileFilter(RULE_EXTENSION_NAME, WizardConstants.get("codewizard.rules"));
                filechooser.addChoosableFileFilter(ruleFilter);
                filechooser.setFileFilter(ruleFilter);
                if (filechooser.showOpenDialog(console) == JFileChooser.APPROVE_OPTION) {
                    File file = filechooser.getSelectedFile();
                    boolean opened = false;
                    // A missing file is not passed to openRule, so only the "unable to open"
                    // message appears. If openRule itself fails, its own message is followed by
                    // this one.
                    if (file != null && file.exists()) {
                        opened = openRule(filechooser.getSelectedFile());
                    }
                    if (opened) {
                        // The chosen file is recorded on whatever rule the console reports as
                        // current after the open.
                        console.getCurrentRule().setFile(filechooser.getSelectedFile());
                    } else {
                        StringBuilder buffer = new StringBuilder(WizardConstants.get("unable.to.open") + SPACE_SEPARATOR);
                        if (file == null) {
                            buffer.append(WizardConstants.get("null"));
                        } else {
                            buffer.append(file.toString());
                        }
                        JOptionPane.showMessageDialog(console,
                                buffer.toString(), getName(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        };
        OpenRuleAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if ((Object) e instanceof ScriptEvent) openRule(new File(((ScriptEvent) (Object) e).getArgs()));
                else if ((Object) e instanceof ToolUsableEvent) {
                    Usable item = ((ToolUsableEvent) (Object) e).getItem();
                    if (!(item instanceof ToolUsable)) throw new NotYetImplementedException();
                    // The file name is read from key 'F'. A null value is ignored, and any other
                    // event type throws.
                    String fileName = ((ToolUsable) item).getKeyValue('F');
                    if (fileName != null) openRule(new File(fileName));
                } else throw new NotYetImplementedException();
            }
        };
        OpenRuleDialogAction.putValue(Action.NAME, STR_OPEN + ELLIPSES);
        OpenRuleAction.putValue(Action.NAME, STR_OPEN);
        OpenRuleAction.putValue("Command", COMMAND_OPEN_RULE);
        OpenRuleDialogAction.putValue("Command", COMMAND_OPEN_RULE);
        java.lang.String[] ext = new String[1];
        ext[0] = RULE_EXTENSION_NAME;
        // Both actions share the same array instance.
        OpenRuleAction.putValue("Keys", ext);
        OpenRuleDialogAction.putValue("Keys", ext);
        addAction(WizardConstants.get("file"), OpenRuleDialogAction);
        addAction(RULE_EXT, OpenRuleAction);

        SaveRuleAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                console.saveRule();
            }
        };
        // The action stays disabled until setRuleActions(true) is called.
        SaveRuleAction.setEnabled(false);
        SaveRuleAction.putValue(Action.NAME, WizardConstants.get("save"));
        SaveRuleAction.putValue("Command", COMMAND_SAVE_RULE);
        addAction(WizardConstants.get("file"), SaveRuleAction);

        SavePreferencesAction = new AbstractAction() {
            public void actionPerformed(ActionEvent arg0) {
                BaseLocation location = getPreferencesFile();
                // Only file-based locations are saved. Locations of other kinds are left
                // untouched.
                if (location instanceof BaseFile) preferences.save(((BaseFile) location).getFile());
            }
        };
        SavePreferencesAction.putValue(Action.NAME, WizardConstants.get("save.preferences"));
        SavePreferencesAction.putValue("Command", COMMAND_SAVE_PREFS);
        addAction(WizardConstants.get("file"), SavePreferencesAction);

        targetLanguages = new Selection(Selection.ALL);
        targetComplexity = 100;
        if (showConsole()) {
            // -metal skips setupGUIDefaults.
            if (!useMetal) setupGUIDefaults();
            try {
                // getIcon returns null without a console, and getImage() on null or a cast of a
                // non-ImageIcon throws a RuntimeException. Either way the application icon becomes
                // null.
                ruleWizardIcon = ((ImageIcon)getIcon(getName())).getImage();
            } catch (RuntimeException e) {
                ruleWizardIcon = null;
            }
            console = new WizardConsole(this);
            addFeature(console);
            if (help != null) help.setHelp(console.getRootPane(), HELP_INDEX);
            /*
             * If currentDictionaries isn't empty, then try to load them and
             * assume that at least one of them loaded ok
             */
            if (getCurrentDictionaries().size() != 0) {
                // setCurrentDictionary calls addDictionary, which adds only absent names, so this
                // loop does not change the Vector it iterates. A name that fails to load stays in
                // the list. The last name that loads becomes the current dictionary.
                for (String name : currentDictionaries) {
                    setCurrentDictionary(name);
                    console.installDictionary();
                }
            } else {
                String defaultName = null;
                // Use the first dictionary on the server; abort if there is none.
                if (dictionaryServer.getDictionaryList().isEmpty()) {
                    System.err.println(WizardConstants.get("unable.to.load"));
                    System.exit(1);
                } else {
                    // When this line is reached the list is non-empty, so defaultName is never
                    // null below.
                    defaultName = dictionaryServer.getDictionaryList().firstElement().toString();
                }
                if (defaultName != null) {
                    setCurrentDictionary(defaultName);
                    console.installDictionary();
                }
            }
            if (dictionary != null) {
                loadPythonModules();
            }

            // Register the CPython scripting language when code components are enabled
            if (dictionary != null && dictionary.getEnableCodeComponents()) {
                ScriptingLanguageManager scriptingManager = new ScriptingLanguageManager();
                AppFeatureProvider.addAppFeature(scriptingManager);
                Class<?> langClass = null;
                try {
                    langClass = Class.forName(PYTHON_LANGUAGE_CLASS);
                } catch (ClassNotFoundException e) {
                    // A missing class is only logged, and getLanguage then receives null.
                    AppLogger.logException(e);
                }
                UserLanguage lang = scriptingManager.getLanguage(langClass);
                scriptingManager.setDefaultLanguage(lang);
            }
        }
        processLateArguments(args); // called after the console is created
        if (updateDocsOnly) {
            if (dictionary == null) {
                // firstElement throws NoSuchElementException when the server lists no
                // dictionaries.
                String defaultName = dictionaryServer.getDictionaryList().firstElement().toString();
                setCurrentDictionary(defaultName);
            }
            String updateDir = commandLineDirectory;
            if (updateDir == null) {
                System.out.println(STR_NO_COMMAND_LINE);
                System.out.println(STR_USE_RULEDIR_OPTION);
                updateDir = getRuleDirectory();
            }
            System.out.println(STR_UPDATING_DOCS_IN + SPACE_SEPARATOR + updateDir);
            if (updateDir == null) {
                System.out.println(STR_UPDATE_DOCS_FAILED);
                System.exit(1);
            }
            RuleDocMaker docMaker = new RuleDocMaker();
            // -ruledir sets the user-selected directory and turns the default off, so
            // getRuleDirectory() returns the same directory as updateDir here.
            docMaker.updateDocumentation(getRuleDirectory(), dictionary.getRuleDirectory());
            System.exit(0);
        }
        // Without a console there is nothing left to run once the arguments are processed.
        if (console == null) System.exit(0);
    }
    /**
     * Get the preferences of this session.
     */
    public final Preferences getPreferences() {
        return preferences;
    }
    public final WizardPreferences getWizardPreferences() {
        return preferences;
    }
    public final Console getConsole() {
        return console;
    }
    public final WizardConsole getWizardConsole() {
        return console;
    }
    public final String getName() {
        return rulewizard;
    }
    /**
     * Processes arguments that have to happen before the GUI (that is, the console)
     * is set up. These calls include:
     * -cmd              	started in command line mode (with no user interface)
     * -codegen             enables code generation
     * -docsonly            only builds the HTML documentation for the current dictionary
     * -locale en US        set Locale (defaults to current Locale)
     * -logex               log full stack traces of all exceptions
     * -metal               use Metal Look and Feel class if possible
     * -noRuleDirPref       hides the rule directory selection panel
     * -outputwindow        redirects System.out to an output window
     * -rwp config.rwp      specifies the configuration file for preferences
     * -showoutput          shows Python output
     * -wkp location        specifies the location of the preferences
     */
    protected final void processEarlyArguments(String[] args) {
        final String OUTPUT_WINDOW_OPTION = "-outputwindow";
        final String OPTION_NO_RULE_DIR_PREF = "-noRuleDirPref";
        // Every option consumed here is set to null in args, so processLateArguments skips it. The
        // caller's array is changed in place.
        for (int i = 0; i < args.length; i++) {
            // This is the only option matched without regard to case.
            if (args[i].equalsIgnoreCase(OPTION_NO_RULE_DIR_PREF)) {
                showRuleDirSelectionPanel = false;
                args[i] = null;
            } else if (args[i].equals(OPTION_DOCS_ONLY)) {
                updateDocsOnly = true;
                setGUIMode(1);
                args[i] = null;
            } else if (args[i].equals(OPTION_CMD)) {
                setGUIMode(1);
                args[i] = null;
            } else if (args[i].equals(OPTION_CODEGEN)) {
                supportCodeGeneration = true;
                args[i] = null;
            } else if (args[i].equals(OPTION_LOGEX)) {
                loggingExceptions = true;
                args[i] = null;
            } else if (args[i].equals(OPTION_RWP)) {
                // The option is nulled even when no value follows. A later -rwp or -wkp overrides
                // an earlier one, because both write preferencesFile.
                args[i] = null;
                if (++i < args.length) {
                    preferencesFile = new BaseFile(new File(args[i]));
                    args[i] = null;
                }
            } else if (args[i].equals(OPTION_WKP)) {
                args[i] = null;
                if (++i < args.length) {
                    preferencesFile = BaseLocationFactory.getLocation(args[i]);
                    args[i] = null;
                }
            } else if (args[i].equals(OPTION_METAL)) {
                useMetal = true;
                args[i] = null;
            } else if (args[i].equals(OPTION_LOCALE)) {
                // The language and country values are not nulled, so both go on to
                // processLateArguments. The country value is also tested against these options by
                // the next iteration. Nothing changes unless both values are present.
                args[i] = null;
                i++;
                if (i + 1 < args.length) {
                    java.util.Locale.setDefault(new Locale(args[i], args[i + 1]));
                    WizardConstants.localeChanged();
                }
            } else if (args[i].equals(OUTPUT_WINDOW_OPTION)) {
                args[i] = null;
                System.setOut(new PrintStream(new OutputWindow(RULE_WIZARD_NAME)));
            } else if (args[i].equals(OPTION_SHOW_OUTPUT)) {
                showPythonOutput = true;
            }
        }
    }
    /**
     * Processes arguments that have to happen after the GUI (that is, the console)
     * is set up. These calls include:
     * -dictionary dict.lib specifies the Language Dictionary to use (overrides the default)
     * -ruledir dir         specifies the directory to save new rules in (overrides the default)
     * -open file           opens the file on startup
     * files that end with .rule are interpreted as files to open at startup
     * -textdoc             prints descriptive text doc for the current dictionary
     * -xmldoc              prints descriptive XML doc for the current dictionary
     * all unrecognized arguments are ignored
     * @param args {@link String}[]
     */
    protected final void processLateArguments(String[] args) {
        File dict = null;
        File rule = null;
        boolean textDoc = false;
        boolean xmlDoc = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) continue;
            else if (args[i].equals(OPTION_RULE_DIR)) {
                // The value is consumed only when it names an existing path. Otherwise the message
                // is shown, and the value stays in args and is examined as an argument by the next
                // iteration.
                if (args.length > i + 1) {
                    if (!new File(args[i + 1]).exists()) {
                        AppLogger.showMessage(WizardConstants.get("command.line.error") + OPTION_RULE_DIR);
                    } else {
                        commandLineDirectory = args[i + 1];
                        useDefaultRuleDirectory = false;
                        userSelectedRuleDirectory = commandLineDirectory;
                        args[i + 1] = null;
                    }
                }
                args[i] = null;
            } else if (args[i].equals(OPTION_OPEN)) {
                // i advances past the value even when a rule is already chosen, so later -open
                // values are skipped but left in args. The first rule named wins.
                if (++i < args.length && rule == null) {
                    rule = new File(args[i]);
                    args[i] = null;
                }
            } else if (args[i].endsWith(".rule")) {
                // A bare ".rule" argument counts only if no rule was chosen before it. It is not
                // nulled.
                if (rule == null) rule = new File(args[i]);
            } else if (args[i].equals(OPTION_DICTIONARY)) {
                args[i] = null;
                if (++i < args.length) {
                    // Only the file name part is used below, so "-dictionary sub/x.lib" selects
                    // "x.lib".
                    dict = new File(getHome() + LIB_DIR, args[i]);
                    args[i] = null;
                }
            } else if (args[i].equals(OPTION_XML_DOC)) {
                xmlDoc = true;
                args[i] = null;
            } else if (args[i].equals(OPTION_TEXT_DOC)) {
                textDoc = true;
                args[i] = null;
            }
        }
        if (dict != null) {
            setCurrentDictionary(dict.getName());
            if (console != null) console.installDictionary();
        }
        if (console != null && dictionary != null)console.enableRuleDocs(dictionary.enableRuleDocs());
        // In command line mode no dictionary has been loaded by now, so the doc options fall back
        // to the first dictionary the server lists. If none loads, the program exits with status
        // 1.
        if (dictionary == null && (xmlDoc || textDoc)) {
            if (!dictionaryServer.getDictionaryList().isEmpty())
                setCurrentDictionary(dictionaryServer.getDictionaryList().firstElement().toString());
            if (dictionary == null) {
                System.err.println(WizardConstants.get("unable.to.load"));
                System.exit(1);
            }
        }
        // XML documentation wins when both doc options are given. Either one exits before a rule
        // from the command line is opened.
        if (xmlDoc) {
            System.out.println(dictionary.getXMLDocumentation());
            System.exit(0);
        } else if (textDoc) {
            System.out.println(dictionary.getTextDocumentation());
            System.exit(0);
        }
        if (rule != null) openRule(rule);
    }
    /**
     * Method that can be used to get an icon for general purpose.
     *
     * @return The application icon.
     */
    public final Image getAppIcon() {
        return ruleWizardIcon;
    }
    /**
     * If there is a console, post a message;
     * otherwise write the message body to System.out
     * @param m the message to post
     */
    public void post(Message m) {
        if (console != null) console.post(m);
        else {
            // Without a console, only the message body is printed to System.out.
            String s = m.lookup(BODY_KEY).toString();
            if (s != null) System.out.println(s);
        }
    }
    /**
     * Get the Location from which to find new patches:
     */
    public String getUpdateLocation() {
        return preferences.getUpdateLocation();
    }
    /**
     * Get the version string
     */
    public final String getVersion() {
        return appVersion;
    }
    private static final String getBuild() {
        String localBuild = build + BUILD_SUFFIX;
        InputStream stream = null;
        try {
            stream = Class.forName(WIZARD_APP_CLASS).getResourceAsStream(BUILD_TEXT_RESOURCE);
            if (stream != null) {
                int bytesRead = 0;
                byte[] buffer = new byte[80];
                // Only one read of at most 80 bytes is made, and only when available() reports
                // data, so a longer or slowly delivered resource is cut short.
                if (stream.available() > 0) bytesRead = stream.read(buffer);
                // Strip off trailing control characters such as \n or \r:
                while (bytesRead > 0 && buffer[bytesRead - 1] < 0x10) bytesRead--;
                // For example, a resource holding "1234\r\n" reads as 6 bytes, and the two
                // trailing bytes below 0x10 are dropped, giving "1234". An empty or missing
                // resource keeps the localized build text plus " 2". The bytes are decoded with
                // the platform default charset.
                if (bytesRead > 0) localBuild = new String(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            // A failure replaces the build text with the exception's text, so it shows up in the
            // version string.
            localBuild = e.toString();
        } catch (ClassNotFoundException e) {
            localBuild = e.toString();
        } finally {
            if (stream != null) try {
                stream.close();
            } catch (IOException e) {
                AppLogger.logException(e);
            }
        }
        return localBuild;
    }
    /**
     * Gets the installation directory for the application.
     * @return {@link File} that is the installation directory
     */
    public File getInstallDir() {
        return new File(getHome());
    }
    /**
     * @return {@link BaseLocation} to load preferences from
     */
    public BaseLocation getPreferencesFile() {
        // The location is computed once and cached. An explicit -rwp or -wkp location set earlier
        // always wins.
        if (preferencesFile != null) return preferencesFile;
        String user = System.getProperty(USER_NAME_PROPERTY);
        String preferencesDir = ParaSystem.getProperty(PREFERENCES_DIR_PROPERTY);
        if (preferencesDir == null) preferencesDir = getHome();
        if (user == null) user = DEFAULT_USER;
        // No separator is inserted, so preferencesDir must end with one. For example, "/opt/rw/"
        // and "user1" give "/opt/rw/user1.rwp".
        preferencesFile = new BaseFile(new File(preferencesDir + user + RWP_EXTENSION));
        return preferencesFile;
    }
    /**
     * Make a new WizardApp and then create a file called "__init__" in the
     * directory specified by the property "temp".
     * Note: This only writes the "__init__" file if the "temp" property is set.
     *
     * @param args command line arguments
     * @see WizardApp#WizardApp( String[] args )
     */
    public static final void main(String[] args) {
        new WizardApp(args);
        String tempdir = ParaSystem.getProperty(TEMP_PROPERTY);
        if (tempdir != null) {
            FileOutputStream fos = null;
            try {
                // This is reached only if the constructor returns rather than calling System.exit.
                // The name is joined to tempdir without a separator, the file holds a single
                // newline byte, and write failures are ignored.
                fos = new FileOutputStream(tempdir + INIT_FILE_NAME);
                fos.write(0x0a);
            } catch (IOException e) {
            } finally {
                if (fos != null) try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
    /**
     * Set the default language to generate
     */
    public final void setTargetLanguage(Selection s) {
        targetLanguages = s;
    }
    /**
     * Add a CodeGenerator
     *
     * This method currently doesn't attach anything.
     */
    public void attachCodeGenerator(RuleViewer viewer) {
        if (!supportCodeGeneration) return;
        String target = dictionary.getCodeTarget();
        if (target == null) return;
    }
    /**
     * Add this Action to the application and to the file {@link ActionSetManager}
     * @param type the action type
     * @param action the {@link Action} to add
     */
    public void addAction(String type, Action action) {
        // This overload also goes to the application's own action list. The ActionKey overload
        // below registers with fileActions only.
        super.addAction(type, action);
        fileActions.addAction(action);
    }
    /**
     * Add an Action to the ActionSet of the given key
     * @param key the ActionKey required
     * @param action the Action to add
     */
    public void addAction(ActionKey key, Action action) {
        fileActions.addAction(key, action);
    }
    public final ActionSetManager getFileActionSetManager() {
        return fileActions;
    }
    public final int getRuleEnablingPref() {
        return ruleEnablingPref;
    }
    public final void setRuleEnablingPref(int pref) {
        ruleEnablingPref = pref;
    }
    /**
     * Get the current Rule being displayed in the console.
     * @return the current {@link Rule}
     * @see WizardConsole#getCurrentRule
     */
    public final Rule getRule() {
        return console.getCurrentRule();
    }
    /**
     * @return the {@link OnlineHelp} in use
     */
    public final OnlineHelp getHelp() {
        return help;
    }
    public void setCurrentDictionary(NodeDictionary d) {
        dictionary = d;
        updateHelpDirectory();
    }
    public void setCurrentDictionary(String name) {
        // The name is recorded before the lookup, so it stays in the list even when the lookup
        // fails. On failure the previous dictionary remains current.
        addDictionary(name);
        NodeDictionary newDictionary = dictionaryServer.getDictionary(name);
        if (newDictionary == null) {
            AppLogger.showMessage(WizardConstants.get("missing.dictionary") + SPACE_SEPARATOR + name,
                    0);
            return;
        }
        setCurrentDictionary(newDictionary);
    }
    public void addDictionary(String name) {
        if (!getCurrentDictionaries().contains(name)) getCurrentDictionaries().add(name);
    }
    public void removeDictionary(String name) {
        getCurrentDictionaries().remove(name);
    }
    public void printDictionaries() {
        System.out.println(STR_DICTIONARIES);
        for (String name : getCurrentDictionaries())
            System.out.println(name);
    }
    public DictionaryServer getDictionaryServer() {
        return dictionaryServer;
    }
    public final WebBrowser getBrowser() {
        return browser;
    }
    public void setBrowser(WebBrowser b) {
        browser = b;
        if (help instanceof NSOnlineHelp) ((NSOnlineHelp) help).setViewer(browser);
    }
    public String getTitle() {
        StringBuilder b = new StringBuilder(getName());
        if (dictionary != null) {
            b.append(DASH_SEPARATOR);
            b.append(dictionary.getName());
        }
        if (console != null && console.getCurrentRule() != null) {
            b.append(COLON_SEPARATOR);
            b.append(console.getCurrentRule().getName());
        }
        return b.toString();
    }
    /**
     * Icons are only retrieved when the console is shown.
     *
     * @param type type of the Icon (file name without extension)
     * @return {@link Icon} the icon, or null without console
     */
    public Icon getIcon(String type, boolean useDefault) {
        if (showConsole()) return super.getIcon(type, useDefault);
        return null;
    }
    /**
     * Update the name of the directory used to get on-line documentation
     * for a {@link NodeDictionary} (each {@link NodeDictionary} has it's own directory).
     * Normally this would only be called by {@link #setCurrentDictionary}.
     */
    void updateHelpDirectory() {
        // Without a dictionary, or with another help type, the help root is left unchanged.
        if (help instanceof NSOnlineHelp && dictionary != null) {
            String dir = dictionary.getHelpDirectory();
            if (dir != null) {    // Be sure dir ends in a separator:
                // && binds tighter than ||, so a separator is added when dir is empty or ends in
                // neither '/' nor '\\'. For example, "cpp" becomes "cpp" plus File.separator,
                // giving a root of home + "docs/cpp/" on Unix.
                if (dir.length() == 0 || dir.charAt(dir.length() - 1) != '/'
                        && dir.charAt(dir.length() - 1) != '\\') dir += File.separator;
                ((NSOnlineHelp) help).setRoot(getHome() + DOCS_PATH + dir);
            } else ((NSOnlineHelp) help).setRoot(getHome() + DOCS_PATH);
        }
    }
    /**
     * Sets some fields and tells the console to open the specified rule.
     * The dictionary is set to the dictionary in the rule file.
     * @param file the file to open
     * @return {@link Boolean} opening was successful
     */
    public boolean openRule(File file) {
        // In this case the error dialog is shown here and no stream is opened.
        if (!file.exists()) {
            JOptionPane.showMessageDialog(
                    getConsole(),
                    WizardConstants.get("file.does.not.exist") + "\n" + file.getAbsolutePath(),
                    WizardConstants.get("error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        SerializationInput in;
        boolean ret = true;
        try {
            in = new DataSerializationInputStream(new FileInputStream(file));
        } catch (IOException e) {
            AppLogger.logException(e);
            AppLogger.showMessage(WizardConstants.get("error.loading") + SPACE_SEPARATOR + file);
            return false;
        }
        try {
            // The dictionary name stored in the file is read first. It is added to the current
            // list even if the server cannot supply it.
            String source = Rule.readSource(file);
            addDictionary(source);
            NodeDictionary sourceDictionary = dictionaryServer.getDictionary(source);
            if (sourceDictionary == null) {
                AppLogger.showMessage(WizardConstants.get("missing.dictionary") + SPACE_SEPARATOR + source, JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // The current dictionary switches to the rule's own dictionary before the rule is
            // read, and stays switched even if reading fails.
            setCurrentDictionary(sourceDictionary);
            Rule r = Rule.readFrom(dictionary, in, file);
            if (console != null) console.openRule(r);
        } catch (IOException e) {
            AppLogger.logException(e);
            AppLogger.showMessage(WizardConstants.get("error.loading") + SPACE_SEPARATOR + file.toString());
            ret = false;
        } finally {
            try {
                // The finally block closes the stream on every path, including the early return
                // for a missing dictionary. Exceptions other than IOException still propagate
                // after the close.
                in.close();
            } catch (IOException e) {
            }
        }
        return ret;
    }
    /**
     * Get the directory where generated rules are stored.
     * @return the rule directory
     * @see #getUseDefaultRuleDirectory
     * @see #getUserSelectedRuleDirectory
     */
    public String getRuleDirectory() {
        // The dictionary's own rule directory is used only while a dictionary is loaded. Otherwise
        // the user-selected directory applies, which is "" until set.
        if (useDefaultRuleDirectory && dictionary != null) return dictionary.getRuleDirectory();
        return userSelectedRuleDirectory;
    }
    /**
     * Sets the user-selected rule directory property.
     * @param s {@link String} user-selected user directory
     */
    public final void setUserSelectedRuleDirectory(String s) {
        userSelectedRuleDirectory = s;
    }
    /**
     * Returns the user-selected rule directory property.
     * @return {@link String} with the rule directory
     */
    public final String getUserSelectedRuleDirectory() {
        return userSelectedRuleDirectory;
    }
    /**
     * Set whether rules are created in the dictionary's default rule directory.
     * @param b {@link Boolean} create rules in default directory
     */
    public final void setUseDefaultRuleDirectory(boolean b) {
        useDefaultRuleDirectory = b;
    }
    /**
     * Returns whether rules are created in the dictionary's default rule directory.
     * @return whether the default rule directory is used.
     */
    public final boolean getUseDefaultRuleDirectory() {
        return useDefaultRuleDirectory;
    }
    /**
     * Returns whether a panel to select the rule directory must be shown in the
     * startup panel.
     * @return boolean with value that control whether the
     * startup panel should be shown
     */
    public boolean showRuleDirSelectionPanel() {
        return showRuleDirSelectionPanel;
    }
    /**
     * @return the {@link RuleUIProperties} for {@link WizardApp}
     */
    public RuleUIProperties getUIProperties() {
        // The properties object is created once, on first use, with the console as it is at that
        // moment, which is null without a console.
        if (uiProperties == null) {
            uiProperties = new RuleUIProperties();
            uiProperties.setViewerManager(console);
        }
        return uiProperties;
    }
    /**
     * Set the RuleUIProperties that are used
     */
    public void setUIProperties(RuleUIProperties props) {
        uiProperties = props;
    }
    /**
     * If the current dictionary enables code components, attempt to
     * load Parasoft's native Python library.  (Note: if the dictionary
     * does not enable code components, then we obviously don't care
     * if the library is loaded).
     */
    private void loadPythonModules() {
        if (dictionary.getEnableCodeComponents()) {
            boolean python = NativeDLL.load(PSPYTHON_LIBRARY);
            if (!python) {
                AppLogger.showMessage(WizardConstants.get("io.error.loading.library") + SPACE_SEPARATOR + PSPYTHON_LIBRARY);
                System.out.println(WizardConstants.get("failed.to.find"));
                for (String fileName : NativeDLL.getFailedFilenames())
                    System.out.println(fileName);
                // If the library fails to load, the failed file names are printed and the CPython
                // setup below is skipped.
                return;
            }
            // Only non-Windows systems call initializeDLL here.
            if (!osName.startsWith(WINDOWS_PREFIX)) CPython.initializeDLL();
            CPython.suppressPythonOutput(!showPythonOutput);
            // System property install.root must be set, because new File(null) throws
            // NullPointerException. Its parent is passed on, so "/opt/ps/rw" gives "/opt/ps".
            File installRoot = new File(System.getProperty(INSTALL_ROOT_PROPERTY));
            String parasoftHome = installRoot.getParent();
            CPython.setParasoftHome(parasoftHome);
            CPython.initializePython();
        }
    }
    public Vector<String> getCurrentDictionaries() {
        // The list is created lazily, so callers should use this getter rather than the field.
        if (currentDictionaries == null) currentDictionaries = new Vector<String>();
        return currentDictionaries;
    }
    public void addRecentFile(File file) {
        file = file.getAbsoluteFile();
        recentRuleFiles.remove(file);
        // A file already in the list is first removed, so it moves to the front instead of
        // appearing twice. The size check comes before the insert, so the list holds at most six
        // files: with six, one is dropped and one is added.
        if (recentRuleFiles.size() > 5)
            recentRuleFiles.removeElementAt(recentRuleFiles.size() - 1);
        recentRuleFiles.add(0, file);
    }
    public Vector<File> getRecentFiles() {
         return recentRuleFiles;
    }
    public void setRecentFiles(Vector<File> files) {
        // The given Vector itself becomes the list, with no copy. getRecentFiles also returns that
        // live Vector.
        recentRuleFiles = files;
    }
    public final NodeDictionary getDictionary() {
        return dictionary;
    }
    public final Selection getTargetLanguage() {
        return targetLanguages;
    }
    public final int getTargetComplexity() {
        return targetComplexity;
    }
    public void openRule(AutoCreationContext context) {
        // A null context is ignored. Otherwise a console must exist, as it must in openRule(Rule)
        // and getRule().
        if (context != null) console.openRule(context.getRule());
    }
    public void openRule(Rule rule) {
        console.openRule(rule);
    }
    public void addListener(DictionaryListener l) {
    }
    public void removeListener(DictionaryListener l) { }
    public void loadedDictionary(NodeDictionary d) {
    }
    public void exit() {
        console.setDefaultCloseOperation(0);
        super.exit();
    }
    public void openRule(Rule r, Vector<?> creators, int index) {
        // creators and index are ignored.
        openRule(r);
    }
    public void releaseLicenseServerLicense() {}
}
