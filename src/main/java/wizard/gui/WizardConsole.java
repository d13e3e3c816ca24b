package wizard.gui;

import com.parasoft.app.App;
import com.parasoft.file.UnnamedFileNameProvider;
import com.parasoft.gui.AboutBox;
import com.parasoft.gui.Console;
import com.parasoft.gui.ResultWindow;
import com.parasoft.gui.ResultWindowManager;
import com.parasoft.gui.TabManager;
import com.parasoft.gui.TextResultWindow;
import com.parasoft.gui.WindowWizard;
import com.parasoft.swing.SwingUtil;
import com.parasoft.tool.Tool;
import com.parasoft.util.AppFeatureProvider;
import com.parasoft.util.AppLogger;
import com.parasoft.util.ExtensionFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

import wizard.WizardConstants;
import wizard.app.WizardApp;
import wizard.node.NodeDictionary;
import wizard.node.gui.NodeTabPane;
import wizard.rule.NodeComponent;
import wizard.rule.Rule;
import wizard.rule.RuleChecker;
import wizard.rule.RuleDocMaker;
import wizard.rule.RuleFragment;
import wizard.rule.RuleStatusChecker;
import wizard.rule.RuleUtil;
import wizard.rule.gui.DefaultRuleViewerUI;
import wizard.rule.gui.FragmentViewer;
import wizard.rule.gui.RuleDialog;
import wizard.rule.gui.RuleUIProperties;
import wizard.rule.gui.RuleViewer;
import wizard.rule.gui.RuleViewerManager;

/**
 * The WizardConsole class extends Console with a manager for the
 * windows for messages and results and handles the menus.
 */

public final class WizardConsole extends Console
	implements RuleStatusChecker, TabManager, RuleViewerManager
{
	private static final String STR_UNABLE_SAVE = WizardConstants.get("unable.to.save");
	private static final String STR_RULE_SAVED_SUCCESSFULLY = WizardConstants.get("rule.saved.successfully");
	private static final String STR_AUTOMATIC_DOCUMENTATION_NOT = WizardConstants.get("automatic.documentation.is.not");
	private static final String STR_SUPPORTED_DICTIONARY = WizardConstants.get("supported.for.dictionary");
	private static final String STR_NOT_CURRENTLY_ENABLED = WizardConstants.get("is.not.currently.enabled");
	private static final String STR_WOULD_YOU_LIKE = WizardConstants.get("would.you.like.to");
	private static final String STR_DICTIONARY = WizardConstants.get("dictionary3");
	private static final String STR_NEW = WizardConstants.get("new");
	private static final String STR_WARNING_PRINTING_DEPENDS = WizardConstants.get("warning.printing.depends.on");
	private static final String STR_JAVA_RUNTIME_IMPLEMENTATION = WizardConstants.get("java.runtime.implementation.and");
	private static final String STR_DESIRED_RESULTS = WizardConstants.get("desired.results");
	private static final String STR_DO_YOU_REALLY = WizardConstants.get("do.you.really.want");
	private static final String NL_INDEX_HTM = "index.htm";
	private static final String rulewizard = WizardConstants.get("rulewizard");
	private static final String strWindows = WizardConstants.get("windows");
	private static final String NL_SOUTH = "South";
	private static final String NL_CENTER = "Center";
	private static final String NL_RULE = "rule";
	private static final String NL_DOT_RULE = ".rule";
	private static final String NL_ABOUT = "about_wiz";
	private static final String NL_COLON_SPACE = ": ";

	// The status bar.
	private WizardStatusBar statusBar;

	// Holds reference to file to be saved.
	private File file = null;

	// The application this console belongs to.
	private WizardApp app;

	// The object that controls the user interface for viewing
	// Files.
	private FileViewer fileViewer;

	// The right side of the split pane, holding the current window contents.
	private JPanel panel;

	// The tabbed pane that contains the dictionary trees.
	private JTabbedPane tabPane;

	// The splitpane that contains the tabbed pane (above) and the
	// right side of the GUI (below).
	private JSplitPane splitPane;

	// The component currently shown in the right panel.
	private JComponent panelContents;

	private JMenu dictionaryMenu;
	private JMenu fileMenu;
	private JMenu viewMenu;
	private JMenu winMenu;
	private JMenuItem winClose;
	private JMenuItem winCloseAll;
	private JMenu helpMenu = null;
	private JMenu ruleDocsMenu;
	private JMenuItem updateDocMenuItem;
	private JMenuItem rulesDocMenuItem;
	private JMenuItem saveAsMenuItem;
	
	// Dialog box for handling preferences.
	private JDialog preferencesDialog;

	private ResultWindowManager outputWindows;

	private ResultWindow currentResultWindow;
	private TextResultWindow messageWindow;
	private RuleDocMaker ruleDocMaker;
	private boolean ruleDocsEnabled = false;
	private UnnamedFileNameProvider unnamedFileNameProvider;
	
	/**
	 * Constructor for WizardConsole.
	 * @param thisApp a reference to the WizardApp, so we can get stuff
	 * from it (and add features, etc.)
	 */

	public WizardConsole(WizardApp thisApp)
	{
		super(thisApp, thisApp.getTitle());
		unnamedFileNameProvider = new UnnamedFileNameProvider();
		
		this.app = thisApp;

		preferencesDialog = null;

		// Create a manager for all output windows and register
		// it as an app feature so that tools are able to add
		// windows easily.

		this.outputWindows = new ResultWindowManager(this);
		// Registered globally; closeViewer fetches it back through getAppFeature.
		AppFeatureProvider.addAppFeature((outputWindows));

		// We put the dictionary trees in a tabbed pane.

		tabPane = new JTabbedPane(JTabbedPane.BOTTOM);

		// Create the menu items which need to be used elsewhere
		// for enabling/disabling and then install the menubar.

		saveAsMenuItem = createSaveAsMenuItem(WizardConstants.get("save.as"), 'a');

		// Create a status bar at the bottom of the window.
		// The status bar can display messages of various kinds,
		// and also has a colored square that indicates the status of
		// the Rule Editor: green if a Rule is valid, or red if not.

		doStatusBar();

		// Create the maker for the rule documentation files.

		ruleDocMaker = new RuleDocMaker();

		// Create the file viewer.

		doFileViewer();

		// The right side of the split pane holds the viewed code, reports,
		// and other informational stuff that the user might want to peek at.

		panel = new JPanel(new BorderLayout());

		// Build the menus.

		doMenuBar();

		// Make the GUI with a splitPane where the left side of that panel
		// holds the repertoire trees, and the right side holds the
		// rule editor and viewer, the log, and other things of that ilk.

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabPane, panel);
		// These sizes and the divider position come from the values saveWindowGeometry stores on
		// close.
		splitPane.setPreferredSize(new Dimension(app.getPreferences().getSplitPaneWidth(), app.getPreferences().getSplitPaneHeight()));
		splitPane.setDividerLocation(app.getPreferences().getSplitPaneDivider());

		// Well, do the GUI.

		getContentPane().add(NL_CENTER, splitPane);

		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();

		// If the user has no position saved, center a window of
		// 510 by 420 on the screen.

		int X = app.getPreferences().getConsoleX();
		int Y = app.getPreferences().getConsoleY();

		// -1 means no saved position. The 255 and 210 offsets are half of 510 by 420. On a
		// 1920x1080 screen the window starts at 705, 330.
		X = (X == -1) ? (scrSize.width / 2 - 255) : X;
		Y = (Y == -1) ? (scrSize.height / 2 - 210) : Y;

		setLocation(X, Y);
		messageWindow = new TextResultWindow(app.getName() + " " + WizardConstants.get("messages"));
		// The message window cannot be deleted. Close All therefore always leaves it, and it
		// becomes the window shown.
		messageWindow.allowDelete(false);

		try
		{
			// The message window is registered and shown before pack, so it is the first panel
			// content.
			SwingUtil.invokeAndWait(new Runnable()
			{
				public void run()
				{
					outputWindows.addWindow(WizardConstants.get("messages"), messageWindow);
					showResults(messageWindow);
				}
			}
			);
		}
		catch (InterruptedException e)
		{
			AppLogger.logException(e);
		}
		catch (java.lang.reflect.InvocationTargetException ex)
		{
			AppLogger.logException(ex);
		}

		// pack sizes the frame from the split pane's preferred size set above.
		pack();
		show();

	}
//==========
// MENU BAR
//==========

	private void doMenuBar()
	{
		//--------------------------------------------------------------------
		// Here are the top-level menus.  The items underneath will be
		// dynamically generated, but adding the menus here means we
		// do not have to worry about creating separate functions to
		// create the same top menus every time this function is called.
		//--------------------------------------------------------------------

		//--------------
		// "File" menu.
		//--------------

		fileMenu = new JMenu(WizardConstants.get("file"));
		fileMenu.addMenuListener(new javax.swing.event.MenuListener()
			{
				public void menuCanceled(javax.swing.event.MenuEvent e)
				{
				}
				public void menuDeselected(javax.swing.event.MenuEvent e)
				{
				}
				public void menuSelected(javax.swing.event.MenuEvent e)
				{
					updateFileMenu();
			    	}
			}
		);
		fileMenu.setMnemonic('f');
		menu.add(fileMenu);

		dictionaryMenu = createDictionaryMenu(STR_DICTIONARY, 'D');
		menu.add(dictionaryMenu);
		dictionaryMenu.addMenuListener(new javax.swing.event.MenuListener()
			{
				public void menuCanceled(javax.swing.event.MenuEvent e)
				{
				}
				public void menuDeselected(javax.swing.event.MenuEvent e)
				{
				}
				public void menuSelected(javax.swing.event.MenuEvent e)
				{
					updateDictionaryMenu();
			    	}
			}
		);
		viewMenu = createViewMenu(WizardConstants.get("view"), 'v');
		menu.add(viewMenu);
		viewMenu.addMenuListener(new javax.swing.event.MenuListener()
			{
				public void menuCanceled(javax.swing.event.MenuEvent e)
				{
				}
				public void menuDeselected(javax.swing.event.MenuEvent e)
				{
				}
				public void menuSelected(javax.swing.event.MenuEvent e)
				{
					updateViewMenu();
			    	}
			}
		);

		//--------------
		// "Window" menu: adds list of opened windows.
		//--------------

		winMenu = new JMenu(WizardConstants.get("window"));
		winMenu.setMnemonic('w');
		menu.add(winMenu);

		winClose = new JMenuItem(WizardConstants.get("close"));
		winClose.setMnemonic('l');
		winClose.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (currentResultWindow.isReadyToClose())
						currentResultWindow.close();
				}
			}
		);
		winMenu.add(winClose);

		winCloseAll = new JMenuItem(WizardConstants.get("close.all"));
		winCloseAll.setMnemonic('a');
		winCloseAll.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Two passes: every closable window must agree to close before any is closed.
					// If one refuses, the handler returns and nothing is closed.
					Vector toDelete = new Vector();
					ResultWindow top = null;

					Iterator it = outputWindows.sorted();

					while (it.hasNext())
					{
						ResultWindow win = (ResultWindow) it
								.next();

						// Windows that cannot be deleted survive Close All. The first one in
						// sorted order becomes the window shown afterwards.
						if (win.allowDelete())
						{
							if ( !win.isReadyToClose())
								return;

							toDelete.add(win);
						}
						else
						{
							if (top == null)
								top = win;
						}
					}

					// The survivor is shown before the others close, so the panel never holds a
					// closed window. With no survivor, showResults(null) only clears the current
					// window and resets the title.
					showResults(top);

					it = toDelete.iterator();

					while (it.hasNext())
					{
						ResultWindow next = (ResultWindow) it.next();
						next.close();
					}
			}
		}
		);
		winMenu.add(winCloseAll);

		winMenu.addSeparator();

		winMenu.addMenuListener(new javax.swing.event.MenuListener()
			{
				public void menuCanceled(javax.swing.event.MenuEvent e)
				{
				}
				public void menuDeselected(javax.swing.event.MenuEvent e)
				{
				}
				public void menuSelected(javax.swing.event.MenuEvent e)
				{
					updateWinMenu();
				}
			}
		);

		//-------------
		// "Help" menu.
		//-------------

		helpMenu = new JMenu(WizardConstants.get("help"));
		helpMenu.setMnemonic('h');
		menu.add(helpMenu);

		JMenuItem menuItem;
		menuItem = new JMenuItem(WizardConstants.get("view"));
		menuItem.setMnemonic('v');

			menuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					App.showHelp(NL_INDEX_HTM);
				}
			}
		);
		helpMenu.add(menuItem);

		menuItem = new JMenuItem(WizardConstants.get("about"));
		menuItem.setMnemonic('a');
		menuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					Vector text = new Vector();
					text.addElement(WizardConstants.get("version")
							+ ' '
							+ app.getVersion());
					text.addElement(WizardConstants.get("copyright"));
					new AboutBox(app, text.elements(), NL_ABOUT);
				}
			}
		);
		helpMenu.add(menuItem);
	}

	public void updateFileMenu()
	{
		// File, View and Dictionary menus are rebuilt each time they open, so enabled states
		// follow the current window.
		fileMenu.removeAll();

		JMenuItem item;

		item = createNewRuleMenuItem(STR_NEW, 'N');
		// New needs a selected dictionary tab. getCurrentTabDictionary then has a tab to look up.
		item.setEnabled(getCurrentDictionaryTab() != null);
		fileMenu.add(item);

		fileMenu.add(app.getOpenRuleDialogAction()).setMnemonic('o');

		fileMenu.add(app.getSaveRuleAction()).setMnemonic('s');

		fileMenu.add(saveAsMenuItem);

		fileMenu.addSeparator();

		//--------------
		// Preferences.
		//--------------

		item = new JMenuItem(WizardConstants.get("customize.preferences"));
		item.setMnemonic('C');

		item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// A dialog is reused only while it is showing, otherwise a new one is made.
					// setVisible below runs in both cases.
					if (preferencesDialog == null || !preferencesDialog.isShowing())
						preferencesDialog = new PreferencesDialog(app);
						preferencesDialog.setVisible(true);
				}
			}
		);

		fileMenu.add(item);

		fileMenu.add(app.getSavePreferencesAction()).setMnemonic('S');

		fileMenu.addSeparator();

		// Rule Properties is offered only while a rule window is current. The cast in
		// createRulePropMenuItem relies on this menu being rebuilt on each opening.
		if (currentResultWindow instanceof RuleResultWindow)
		{
			fileMenu.add(createRulePropMenuItem(
					WizardConstants.get("rule.properties") + "...",'p'));

			fileMenu.addSeparator();
		}

		//-------------------------------------------
		// "Print"
		//-------------------------------------------

		item = new JMenuItem(WizardConstants.get("print"));
		item.setMnemonic('P');

		item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String strOne = STR_WARNING_PRINTING_DEPENDS + ' ';
					String strTwo = STR_JAVA_RUNTIME_IMPLEMENTATION + ' ';
					String strThree = STR_DESIRED_RESULTS;
					String strFour = STR_DO_YOU_REALLY;

					if (JOptionPane
						.showConfirmDialog(WizardConsole.this,
								strOne + '\n' +
								strTwo + '\n' +
								strThree + '\n' +
								strFour,
											   WizardConstants.get("confirm.print"),
											   JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
					{
						// A null job means the print dialog was cancelled.
						PrintJob pjob = getToolkit().getPrintJob(WizardConsole.this, rulewizard, null);

						if (pjob != null)
						{
							Graphics pg = pjob.getGraphics();

							if (pg != null)
							{
								print(pg);
								pg.dispose();
							}

							pjob.end();
						}
					}
				}
			}
		);

		fileMenu.add(item);

		fileMenu.addSeparator();

		Enumeration enumr;
		int recentCount = 0;

		for (enumr = app.getRecentFiles().elements(); enumr.hasMoreElements() ;)
		{
			recentCount++;

			// Final so that each listener opens its own file.
			final File next = (File) enumr.nextElement();
			String title = Integer.toString(recentCount) + " " + next.toString();

			item = new JMenuItem(title);
			// The mnemonic is the first digit of the count, so entries 10 and up share '1'.
			item.setMnemonic(title.charAt(0));

			item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
							app.openRule(next);
					}
				}
						);
						 fileMenu.add(item);
			}

			if (recentCount > 0)
				fileMenu.addSeparator();

			fileMenu.add(app.getExitAction()).setMnemonic('x');
	}

	private JMenuItem createRulePropMenuItem(String title, char mnemonic)
	{
		JMenuItem item = new JMenuItem(title);
		item.setMnemonic(mnemonic);

		// Opens the properties dialog for the current rule.

		item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					RuleResultWindow currentWin = (RuleResultWindow) currentResultWindow;
					RuleViewer viewer = currentWin.getRuleViewer();
					JDialog dlg = new RuleDialog(WizardConsole.this,
							app.getRule(),
							WizardConsole.this,
							viewer);
					dlg.setVisible(true);
			    	}
			}
		);
		return item;
	}
	
	private JMenu createViewMenu(String title, char mnemonic)
	{
		JMenu viewMenu = new JMenu(title);
		viewMenu.setMnemonic(mnemonic);
		return viewMenu;
	}
	
	private void updateViewMenu()
	{
		viewMenu.removeAll();

		viewMenu.add(getHideableMenuItem(statusBar));
		viewMenu.add(getHideableMenuItem(fileViewer));

		// The rule docs submenu exists only after enableRuleDocs(true). It is rebuilt on every
		// opening of the View menu.
		if (ruleDocsEnabled)
		{
			// Create this menu dynamically in case one of the rule
			// doc makers can be enabled for any given dictionary.

			ruleDocsMenu = new JMenu(WizardConstants.get("ruledocs"));

			updateDocMenuItem = new JMenuItem(WizardConstants.get("update"));
			updateDocMenuItem.setMnemonic('u');
			ruleDocsMenu.add(updateDocMenuItem);

			// The rule documentation may need to be updated before it
			// is viewable.

			updateDocMenuItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						class UpdateDocs extends Thread
						{
							public void run()
							{
								// Thread has no setEnabled, so these calls reach the console
								// itself. The whole window is disabled while the documentation is
								// rebuilt on this background thread.
								setEnabled(false);
								String ruleDir = WizardApp.getWizardApp()
										.getRuleDirectory();

								ruleDocMaker.updateDocumentation(ruleDir,
										app.getDictionary()
										.getRuleDirectory());
								setEnabled(true);
							}
						}

						new UpdateDocs().start();
					}
				}
			);
			rulesDocMenuItem = new JMenuItem(WizardConstants.get("view"));
			rulesDocMenuItem.setMnemonic('v');
			ruleDocsMenu.add(rulesDocMenuItem);

			// Show the rule docs if the current dictionary supports them;
			// otherwise let the user know.

			rulesDocMenuItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						String ruleDir = WizardApp.getWizardApp()
								.getRuleDirectory();

						NodeDictionary dict = app.getDictionary();

						// Support is checked at click time against whichever dictionary is current
						// then.
						if (dict.enableRuleDocs())
						{
							ruleDocMaker.viewRuleDocs(
									ruleDir,
									app.getDictionary().getRuleDirectory());
						}
						else
						{
							AppLogger.showMessage(STR_AUTOMATIC_DOCUMENTATION_NOT + '\n'
									+ STR_SUPPORTED_DICTIONARY + ' '
									+ dict.toString());
						}
			    	}
				}
			);
			viewMenu.add(ruleDocsMenu);
		}
	}
	
	private void updateWinMenu()
	{
		// The first three entries (Close, Close All and the separator) are permanent. Everything
		// after them is rebuilt each time the menu opens.
		while (winMenu.getMenuComponentCount() > 3)
			winMenu.remove(winMenu.getMenuComponentCount() - 1);

		winClose.setEnabled(currentResultWindow.allowDelete());

		int ct = 1;
		boolean hasCloseable = false;

		Iterator it = outputWindows.sorted();

		while (it.hasNext())
		{
			ResultWindow win = (ResultWindow) it.next();

			if (win.allowDelete())
				hasCloseable = true;

			JMenuItem item = new JMenuItem(ct + " " + win.toString());
			// The mnemonics run from '1' to '9'. The loop stops once ct reaches 10, so at most
			// nine windows are listed before the final "windows" entry.
			item.setMnemonic('0' + ct);
			item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						showResults(win);
					}
				}
			);
			winMenu.add(item);

			if (++ct == 10)
				break;
		}

		winCloseAll.setEnabled(hasCloseable);

		JMenuItem item = new JMenuItem(strWindows);
		item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					new WindowWizard(WizardConsole.this);
				}
			}
		);
		winMenu.add(item);
	}
	

	private JMenuItem createSaveAsMenuItem(String title, char mnemonic)
	{
		JMenuItem item = new JMenuItem(WizardConstants.get("save.as"));
		item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Save As does nothing unless a rule window is current.
					if (currentResultWindow instanceof RuleResultWindow)
						saveRuleAs();
				}
			}
		);
		return item;
	}
	
	private JMenuItem createNewRuleMenuItem(String title, char mnemonic)
	{
		JMenuItem item = new JMenuItem(title);

		item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// When a tree selection exists, the selected paths become the types of the new
					// rule's head node.
					Rule r = new Rule(getCurrentTabDictionary(), app.getTargetLanguage(),
								app.getTargetComplexity());
					NodeComponent n = new NodeComponent(r.getRuleFragment());
					r.setHead(n);

					// If the current open tab has a selection,
					// use this as the top node.

					TreePath[] paths = null;
					NodeTabPane tab = getCurrentDictionaryTab();
					if (tab != null)
						paths = tab.getNodeTree().getSelectionPaths();

					if (paths != null)
						n.setTypes(paths);
					openRule(r);

			    	}
			}
		);
		item.setMnemonic(mnemonic);
		return item;
	}

	private JMenu createDictionaryMenu(String title, char mnemonic)
	{
		JMenu menu = new JMenu(title);
		menu.setMnemonic(mnemonic);
		return menu;
	}
	
	private void updateDictionaryMenu()
	{
		dictionaryMenu.removeAll();

		Vector dList = app.getDictionaryServer().getDictionaryList();

		// With a single dictionary the menu stays empty, since there is nothing to switch to.
		if (dList.size() > 1)
		{
			Enumeration e = dList.elements();

			while (e.hasMoreElements())
			{
				final String s = e.nextElement().toString();
				JMenuItem item = new JMenuItem(s);

				item.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							// The order matters: installDictionary reads app.getDictionary(), so
							// the new current dictionary must be set first.
							app.addDictionary(s);
							app.setCurrentDictionary(s);
							installDictionary();
			    		}
					}
				);

				// Dictionaries that already have a tab are listed but disabled. A tab's title is
				// its dictionary name.
				if (isDictionaryInstalled(s))
					item.setEnabled(false);

				dictionaryMenu.add(item);
			}
		}
	}
	
//=====================
// WIZARD CONSOLE STUFF
//=====================

	/**
	 * Set the title bar with the name of the rule being edited.
	 */
	private void setTitle()
	{
		if (currentResultWindow instanceof RuleResultWindow)
		{
			RuleResultWindow currentWin = (RuleResultWindow) currentResultWindow;

			RuleViewer viewer = currentWin.getRuleViewer();

			NodeDictionary dictionary = null;

			if (viewer != null)
			{
				dictionary = viewer.getDictionary();

				StringBuffer title = new StringBuffer();

				if (dictionary != null)
				{
					title.append(dictionary.getName());
					title.append(NL_COLON_SPACE);
				}

				title.append(currentResultWindow.getTitle());

				// Set the title for this viewer.

				setTitle(title.toString());
			}
		}
		else if (currentResultWindow == null)
		{
			// Easy case: no one in particular is using the title bar.

			setTitle(app.getTitle());
		}
		else
			setTitle(currentResultWindow.getTitle());
	}

	/**
	 * Enable the Rule Doc menu options.
	 * @param enable: boolean value used to determine whether this functionality
	 *        should be enabled.
	 */

	public void enableRuleDocs(boolean enable)
	{
		ruleDocsEnabled = enable;
	}

	/**
	 * Create the status bar and set visible according to menu settings.
	 */

	private void doStatusBar()
	{
		statusBar = new WizardStatusBar();
		app.addFeature(statusBar);
		getContentPane().add(NL_SOUTH, statusBar);
		statusBar.setVisible(app.getWizardPreferences().isItemVisible(1));
	}

	/**
	 * Create fileViewer and set visible according to menu settings.
	 */

	private void doFileViewer()
	{
		fileViewer = new FileViewer(this);
		fileViewer.setVisible(app.getWizardPreferences().isItemVisible(2));
	}
	
	/**
	 * Performs typical clean-up stuff for closing the WizardConsole.
	 * @return always true, so that closing continues.
	 */

	public boolean isClosing()
	{
		// Save the window geometry so that the next time Wizard
		// starts up, the old window geometry can be loaded.

		saveWindowGeometry();
		return true;
	}

	/**
	 * Overridden closing -- Checks isClosing in WizardConsole
	 * to determine whether to continue with the super class closing.
	 */

	public void closing()
	{
		// isClosing always returns true, so the geometry is saved and closing always proceeds.
		if (isClosing())
			super.closing();
	}

	/**
	 * Tells the Wizard that it may need to enable a rule
	 */
	public void enableRuleFile(File ruleFile)
	{
		if (ruleFile == null)
			return;

		int pref = app.getRuleEnablingPref();

		// The preference tells us to never autocheck the rules.
		if (pref == WizardApp.NEVER)
			return;

		File ruleEnablingFile = WizardApp.getWizardApp()
				.getDictionary().getRuleEnablingFile();

		// Sanity check, make sure they have a valid rule file.

		if (ruleEnablingFile == null || !ruleEnablingFile.exists())
			return;

		// Only ask to auto-enable this rule file
		// if the parent directories match
		File ruleFileDir=ruleFile.getParentFile();
		File enablingParent=ruleEnablingFile.getParentFile();
		if(ruleFileDir==null||enablingParent==null)
			return;
		try {
			if(!enablingParent.getCanonicalFile().equals(ruleFileDir.getCanonicalFile()))
				return;
		} catch (IOException e) {
			AppLogger.logException(e);
			return;
		}
		
		try
		{
			boolean enabled = false;

			BufferedReader br = new BufferedReader(new FileReader(ruleEnablingFile));

			String line;

			// Basically equivalent to /bin/grep -q;
			// it is just looking for a match.

			while ((line = br.readLine()) != null)
			{
				// Exact, case-sensitive whole-line match on the bare file name, without its
				// directory. The append below writes one name per line so this finds it next time.
				if (line.equals(ruleFile.getName()))
				{
					enabled = true;
					break;
				}
			}

			if (enabled == true)
			{
				// This rule is already enabled.

				repaint();

				return;
			}

			// The rule was not found in the rule enabling file.
			// Unless told to always enable, ask the user.

			if (pref != WizardApp.ALWAYS)
				if (JOptionPane.showConfirmDialog(this,
						ruleFile.getName()
						+ ' ' + STR_NOT_CURRENTLY_ENABLED + '\n'
						+ STR_WOULD_YOU_LIKE,
						WizardConstants.get("enable.rule"),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				{
					repaint();

					return;
				}

			// Append the rule name to the end of the file.

			try
			{
				// Opened in append mode, so existing entries are kept.
				FileWriter fw = new FileWriter(ruleEnablingFile.getCanonicalPath(), true);

				fw.write(ruleFile.getName() + '\n');

				fw.close();
			}
			catch (IOException e)
			{
				AppLogger.logException(e);
				AppLogger.showMessage(WizardConstants.get("exception.writing") + ' ' + e, JOptionPane.OK_OPTION);
			}

			repaint();
		}
		catch (IOException ioe)
		{
			JOptionPane.showMessageDialog(WizardConsole.this,
									   WizardConstants.get("cannot.read") + ruleEnablingFile,
									   WizardConstants.get("rule.file.enabling.error"),
									   JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Adds a tab for the current dictionary unless one is
	 * already installed.
	 */
	public void installDictionary()
	{
		try
		{
			SwingUtil.invokeAndWait(new Runnable()
				{
					public void run()
					{
						NodeDictionary dictionary = app.getDictionary();

						// The tab title doubles as the installed marker. A name already present is
						// not installed twice.
						if (isDictionaryInstalled(dictionary.getName()))
							return;

						NodeTabPane nodeTab = NodeTabPane.create(dictionary, app);
						// New dictionaries go to the leftmost tab.
						tabPane.insertTab(dictionary.getName(),
								  null, nodeTab, dictionary.getName(), 0);

						int index = tabPane.indexOfComponent(nodeTab);
						// insertTab set the name as the tooltip; it is cleared here.
						tabPane.setToolTipTextAt(index, null);
					}
			}
			);
		}
		catch (InterruptedException e)
		{
			AppLogger.logException(e);
		}
		catch (java.lang.reflect.InvocationTargetException ex)
		{
			AppLogger.logException(ex);
		}
	}
	
	/*
	 * Returns the output window for this tool, creating it if requested.
	 */

	public ResultWindow getResultWindow(Tool tool, boolean create)
	{
		return outputWindows.getWindow(tool, create);
	}
	
//=====================
// MUTATORS AND QUERIES
//=====================

	public final JComponent getPanelContents()
	{
		return panelContents;
	}

	public void setPanelContents(JComponent c)
	{
		// Passing the component already shown does nothing, which avoids a needless remove and
		// re-add.
		if (panelContents == c)
			return;

		if (panelContents != null)
			panel.remove(panelContents);

		panelContents = c;

		if (c != null)
			panel.add(NL_CENTER, c);

		panel.revalidate();
		panel.repaint();
	}
	

//====
// GUI
//====

	public void clearStatusBar()
	{
		statusBar.setMessage(null);
	}

	public void post(String s, Integer type, boolean log)
	{
		super.post(s, type, log);
		messageWindow.append(s + '\n');
		// Only the first line goes to the status bar, so "Saved\nDetails" shows "Saved". A newline
		// at index 0 fails c > 0, and then the whole text is shown.
		int c = s.indexOf('\n');
		if (c > 0)
			statusBar.setMessage(s.substring(0, c));
		else
			statusBar.setMessage(s);
	}

	private final void setRuleMenuEnabled(boolean b)
	{
		saveAsMenuItem.setEnabled(b);
	}

	/**
	 * Returns the JOptionPane choice: YES, NO, CANCEL or CLOSED.
	 */
	public final int askUserToSave(ResultWindow win)
	{
		int choice = JOptionPane.showConfirmDialog(WizardConsole.this,
				WizardConstants.get("confirm.save"),
				win.getTitle(),
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);

		repaint();
		return choice;
	}
	
	//=========
	// COMMANDS
	//=========

	public final void openRule(Rule rule)
	{
		// Only rules backed by a file enter the recent list.
		if (rule.getFile() != null)
			app.addRecentFile(rule.getFile());

		// Here is the call to open the rule.
	
		addRuleViewer(rule);
		setRuleMenuEnabled(true);
		
	}
	
	private void addRuleViewer(Rule rule)
	{
		if (rule == null)
			return;

		// Windows are keyed by rule, so reopening a rule that is already open just brings its
		// window forward.
		RuleResultWindow window
				= (RuleResultWindow) outputWindows.getWindow(rule);

		if (window == null)
		{
			// Set properties for the Rule Viewer and tell the RuleViewer
			// that this Frame is the one to communicate with about
			// Viewer things -- like opening a new one....

			RuleUIProperties props = app.getUIProperties();
			props.setViewerManager(this);

			DefaultRuleViewerUI viewerUI = new DefaultRuleViewerUI(props);

			RuleViewer viewer = new RuleViewer(app, viewerUI, this);
			viewerUI.setViewer(viewer);

			window = new RuleResultWindow(this, app, viewer);
			outputWindows.addWindow(rule, window);
			viewer.setRuleFragment(rule.getRuleFragment());

			// Here is where the window title gets set.
			if (rule.isUntitled())
				window.setTitle(unnamedFileNameProvider.getUnnamedFileName(viewer));
			else
				window.setTitle(rule.getName());
		}
		showResults(window);
	}
	
	public void showResults(ResultWindow win)
	{
		// Set even when win is null, so setTitle falls back to the application title.
		currentResultWindow = win;

		if (win != null)
		{
			// Rule windows enable Save As and the app's rule actions and refresh the status light.
			// Any other window disables them and removes the light.
			if (win instanceof RuleResultWindow)
			{
					RuleResultWindow ruleWin = (RuleResultWindow) win;
					RuleViewer viewer = ruleWin.getRuleViewer();

					if (viewer != null)
						updateRuleStatus(viewer);

					saveAsMenuItem.setEnabled(true);

					app.setRuleActions(true);
			}
			else
			{
				updateRuleStatus(null);
				saveAsMenuItem.setEnabled(false);
				app.setRuleActions(false);
			}

			setPanelContents(win.getComponent());
			outputWindows.raise(win);
		}
		setTitle();
	}
	
	public void saveWindowGeometry()
	{
		app.getPreferences().setConsoleX(getLocation().x);
		app.getPreferences().setConsoleY(getLocation().y);
		// Read back by the constructor on the next start.
		app.getPreferences().setSplitPaneDivider(splitPane.getDividerLocation());
		app.getPreferences().setSplitPaneWidth(splitPane.getSize().width);
		app.getPreferences().setSplitPaneHeight(splitPane.getSize().height);
	}
	
	public String getFileViewerRoot()
	{
		return fileViewer.tree.getRoot().getAbsolutePath();
	}
	
	public void changeFont(Container container, Font font)
	{
		Component component[] = container.getComponents();
		for (int i = 0; i < component.length; i++)
		{
			component[i].setFont(font);
			component[i].repaint();

			if (component[i] instanceof Container)
				changeFont((Container) component[i], font);

			// The tree is asked to update its UI so it re-lays out with the new font.
			if (component[i] instanceof JTree)
				((JTree) component[i]).updateUI();

			if (component[i] instanceof JMenu)
			{
				// Menu items sit in the menu's popup rather than among its children, so the
				// recursion above does not reach them.
				for (int j = 0; j < ((JMenu)component[i]).getItemCount(); j++)
					((JMenu)component[i]).getItem(j).setFont(font);
			}
		}
	}

	public final boolean isOkToSave(Rule rule)
	{
		// Only non-property errors block a save. The user sees just the last message and decides
		// whether to save anyway. With no messages it always returns true.
		RuleChecker checker
				= RuleChecker.invoke(rule.getRuleFragment());

		Vector messages = checker.getNonPropertyErrorMessages();

		// If the rule has errors, ask the user before saving it.
		if ( !messages.isEmpty())
		{
			String last = (String) messages.lastElement();
			int answer
					= JOptionPane.showConfirmDialog(this,
							last + '\n' + WizardConstants.get("save.anyway"),
												 WizardConstants.get("invalid.rule"),
												 JOptionPane.YES_NO_OPTION,
												 JOptionPane.QUESTION_MESSAGE);

			if (answer == JOptionPane.YES_OPTION)

				return true;
			else
			{

				return false;
			}
		}
		else
			return true;
	}
	
	/**
	 * Saves Rule with the current name.
	 * If a filename was not previously specified for the Rule,
	 * this will bring up a filename entry dialog.
	 * @return a boolean which can be checked to determine
	 * if the save was successful.
	 */

	public final boolean saveRule()
	{
		Rule rule = null;

		if (currentResultWindow instanceof RuleResultWindow)
		{
            RuleViewer viewer = ((RuleResultWindow) currentResultWindow).getRuleViewer();

            if (viewer != null)
            {
                RuleFragment ruleFragment = viewer.getRuleFragment();
                if (ruleFragment != null)
                    rule = (Rule) ruleFragment.getRule();
            }
        }
		if (rule == null)
			return false;

		return saveRuleAs(rule, false);
	}
	
	/**
	 * Brings up dialog box for filename entry.
	 * @return a boolean which indicates whether the save was performed
	 * successfully
	 * @see #saveRuleAs(Rule, boolean)
	 */

	public final boolean saveRuleAs()
	{
		Rule rule = null;

		if (currentResultWindow instanceof RuleResultWindow)
		{
			RuleViewer viewer = ((RuleResultWindow) currentResultWindow).getRuleViewer();

			if (viewer != null)
			{
				RuleFragment ruleFragment = viewer.getRuleFragment();

				if (ruleFragment != null)
					rule = (Rule) ruleFragment.getRule();
			}
		}

		if (rule == null)
			return false;

		// This forces prompt before it saves the rule.
		return saveRuleAs(rule, true);
	}
	
	/**
	 * Performs typical save and checking stuff.
	 * @param rule the rule to be saved.
	 * @return a boolean which indicates whether the file was saved.
	 */

	public final boolean saveRuleAs(Rule rule)
	{
		// Assume we're not forcing a prompt for filename.
		return saveRuleAs(rule, false);
	}
	
	public final boolean saveRuleAs(Rule rule, boolean saveAs)
	{
		file = rule.getFile();
		String oldFilename;

		if (file == null)
			oldFilename = "";
		else
			oldFilename = file.getAbsolutePath();

		// Assume all rules end in .rule
		if ( !oldFilename.toLowerCase().endsWith(NL_DOT_RULE))
			oldFilename += NL_DOT_RULE;

		// Checks the rule for error messages and returns false
		// if the user does not want to save it anyway.
		if ( !isOkToSave(rule))
			return false;

		JFileChooser filechooser = new JFileChooser();

		// The chooser appears when the rule has no file yet or Save As was asked for. saveAs is
		// then true, so the overwrite check below also covers first saves.
		if ((file == null && this != null) || saveAs)
		{
			if ( !saveAs)
				saveAs = true;

			filechooser.setCurrentDirectory(new File(app.getRuleDirectory()));
			filechooser.setSelectedFile(new File(rule.getName()));
			filechooser.setDialogTitle(WizardConstants.get("save.as"));

			FileFilter ruleFilter
					= new ExtensionFileFilter(
					NL_RULE, WizardConstants.get("codewizard.rules"));

			filechooser.addChoosableFileFilter(ruleFilter);
			filechooser.setFileFilter(ruleFilter);

			if (filechooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			{
				repaint();

				return false;
			}

			file = filechooser.getSelectedFile();
		}

		if (file == null)
		{
			AppLogger.showMessage(WizardConstants.get("no.file"));

			return false;
		}

		String fileName = file.getAbsolutePath();

		// The check ignores case. "foo" becomes "foo.rule", while "Foo.RULE" keeps its name.
		if ( !fileName.toLowerCase().endsWith(NL_DOT_RULE))
		{
			fileName += NL_DOT_RULE;

			// Reset the file name if it is different.

			file = new File(fileName);
		}

		if (file.exists())
		{
			// An existing read-only target aborts the save.
			if ( !file.canWrite())
			{
				JOptionPane.showConfirmDialog(this,
											  WizardConstants.get("unable.to.write") + ' ' + file,
											  STR_UNABLE_SAVE,
											  JOptionPane.YES_OPTION);

				return false;
			}

			// Confirm before overwriting a different existing file.

			if (saveAs && !oldFilename.equals(fileName))
			{
				int answer = JOptionPane.showConfirmDialog(this,
						WizardConstants.get("rule.already.exists"),
						WizardConstants.get("please.confirm"),
						JOptionPane.YES_NO_OPTION);

				if (answer != JOptionPane.YES_OPTION)
				{
					return false;
				}
			}
		}

		// This is where we actually save the file.

		boolean successful = RuleUtil.writeRule(file, rule);

		if (successful)
		{
			// Offer to enable the saved rule file.
			enableRuleFile(file);
			setTitle();

			// This runs before setFile, so it records the file the rule had before this save.
			app.addRecentFile(rule.getFile());
			rule.setFile(file);
			app.openRule(file);
			AppLogger.showMessage(STR_RULE_SAVED_SUCCESSFULLY + ": " + rule.getFile());
		}

		return successful;
	}
	
	private String previousMessage = new String ("");
	
    public void updateRuleStatus(FragmentViewer viewer)
    {
        // A null viewer, as from non-rule windows, removes the status light.
        if (viewer == null)
        {
            statusBar.removeStatusLight();
            return;
        }

        Rule rule = null;
        RuleFragment ruleFragment = viewer.getRuleFragment();
        if (ruleFragment != null)
            rule = (Rule) ruleFragment.getRule();

        if (app != null)
        {
            if (rule != null)
            {
                RuleChecker checker = RuleChecker.invoke(rule.getRuleFragment());
                String mostRecentMessage = checker.getLastNonPropertyErrorMessage();
					// An empty message means the rule has no non-property errors and gets the
					// green light. A message that differs from the last check pops up through
					// AppLogger. A repeat goes to the status bar only. If the status bar already
					// shows it, neither happens.
					if (!(mostRecentMessage.equals("") ) )
					{
						if (!statusBar.getMessage().equals(mostRecentMessage))
						{
							if (!mostRecentMessage.equals(previousMessage))
									AppLogger.showMessage(mostRecentMessage);
							else
								statusBar.setMessage(mostRecentMessage);
						}
						statusBar.setStatusLight(java.awt.Color.red);
					}
					else
					{
						statusBar.setStatusLight(java.awt.Color.green);
					}
					
					// This updates on every check, including green ones. So an error that returns
					// after a valid state pops up again.
					previousMessage = mostRecentMessage;
				}
			}
		}

	public final JSplitPane getSplitPane()
	{
		return splitPane;
	}

	public final JPanel getPanel()
	{
		return panel;
	}

	public final JTabbedPane getTabPane()
	{
		return tabPane;
	}

	public void removeTab(String name)
	{
		// Gets the index of this tab.
		// All tabs should be unique if this is not the case,
		// then remove the first one as returned by indexOfTab.

		int index = tabPane.indexOfTab(name);
		// The dictionary is dropped from the app only when a tab with that name exists. With
		// duplicate titles, only the first matching tab is removed.
		if (index != -1)
		{
			app.removeDictionary(name);
			tabPane.remove(index);
		}
	}

	public void paint(java.awt.Graphics g)
	{
		super.paint(g);
		
	}
	
	public ResultWindowManager getResultWindowManager()
	{
		return outputWindows;
	}
	
	
    public Rule getCurrentRule()
    {
        Rule rule = null;

        if (currentResultWindow instanceof RuleResultWindow)
        {
            RuleViewer viewer = ((RuleResultWindow) currentResultWindow).getRuleViewer();

            if (viewer != null)
            {
                RuleFragment ruleFragment = viewer.getRuleFragment();
                if (ruleFragment != null)
                    rule = (Rule) ruleFragment.getRule();
            }
        }
        return rule;
    }
	
	public NodeTabPane getCurrentDictionaryTab()
	{
		Component component = tabPane.getSelectedComponent();

		if (component instanceof NodeTabPane)
			return (NodeTabPane) component;

		return null;
	}
	
	public boolean isDictionaryInstalled(String dictionaryName)
	{
		if (tabPane.indexOfTab(dictionaryName) >= 0)
			return true;
		else
			return false;
	}
	
	public NodeDictionary getCurrentTabDictionary()
	{
		Component tab = getCurrentDictionaryTab();

		if (tab == null)
			return null;

		// Tab titles are dictionary names, as set in installDictionary, so the title is the lookup
		// key.
		int index = tabPane.indexOfComponent(tab);
		String name = tabPane.getTitleAt(index);

		return app.getDictionaryServer().getDictionary(name);
	}
	
	public void refreshViewers()
	{
		Iterator iter = outputWindows.iterator();
		while (iter.hasNext())
		{
			Object next = iter.next();
			if (next instanceof RuleResultWindow)
				((RuleResultWindow)next).getViewer().refreshViewer();
		}
	}
	
	public void refreshViewers(boolean resizeThem)
	{
		Iterator iter = outputWindows.iterator();
		while (iter.hasNext())
		{
			Object next = iter.next();
			if (next instanceof RuleResultWindow)
				((RuleResultWindow)next).getViewer().refreshViewer(true);
		}
	}
	
	public String getUnnamedFileName(RuleViewer viewer)
	{
		return unnamedFileNameProvider.getUnnamedFileName(viewer);
	}
		
	public void releaseUnnamedFileName(RuleViewer viewer)
	{
		unnamedFileNameProvider.releaseUnnamed(viewer);
	}
	
	public void closeViewer(RuleViewer view)
	{
		// Returns the viewer's untitled name to the provider before the window is dropped.
		releaseUnnamedFileName(view);
		
		ResultWindowManager windowManager = (ResultWindowManager)AppFeatureProvider.
			getAppFeature(ResultWindowManager.class);
			
		if (windowManager != null)
		{
			ResultWindow top = windowManager.top(view.getResultWindow());
			if (top != null)
				showResults(top);
		}
		
		// Disassociate this viewer from this rule.
		// Easier for the garbage collector to figure out
		// if there are no associations hanging around.

		view.setRuleFragment(null);
		view = null;
	}
}
