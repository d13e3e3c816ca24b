package wizard.gui;

import com.parasoft.file.FileUtil;
import com.parasoft.gui.FileTree;
import com.parasoft.gui.Hideable;

import java.io.File;

import javax.swing.JScrollPane;

import wizard.WizardConstants;
import wizard.app.WizardApp;
import wizard.app.WizardPreferences;

/**
 * A FileViewer wraps the FileTree in a viewable component.
 */

class FileViewer implements Hideable
{
	private final static String name = 
					WizardConstants.get("file.viewer");

	/**
	 * Caches the WizardConsole instance.
	 */

	protected WizardConsole console;

	/**
	 * Flags whether or not this hideable is visible.
	 */

	protected boolean visible;

	/**
	 * The component in the console's tab pane when the FileViewer is visible.
	 */

	protected JScrollPane scroller;

	/**
	 * The FileTree itself.
	 */
	 
	protected FileTree tree;

	  
	FileViewer(WizardConsole _console)
	{
		// Determine initial FileTree root to display.
	
		WizardPreferences prefs =
			WizardApp.getWizardApp().getWizardPreferences();
		String base = prefs.getFileViewerRoot();
		File f = new File(base);
		// If the saved root path no longer exists, the tree opens on
		// FileUtil.getCurrentBaseParent() instead, so a deleted or moved directory in the
		// preferences does not leave the viewer without a root.
		if(!f.exists())
			f = new File(FileUtil.getCurrentBaseParent());
	
		console = _console;
		visible = false;
		tree = new FileTree(f.getPath());
		tree.setActionSetManager(
					WizardApp.getWizardApp().getFileActionSetManager());
		scroller = new JScrollPane(tree);
	}

	public String getName()
	{
		return(name);
	}

	/**
	 * Returns whether this hideable is currently visible.
	 *
	 * @return the visible state
	 */
	 
	public final boolean isVisible()
	{
		return(visible);
	}

	/**
	 * Sets this hideable to the visible state specified.
	 *
	 * @param v	visible state to set.
	 */
	 
	public final void setVisible(boolean v)
	{
		// Acts only on a real change of state, so repeated calls with the same value never add the
		// scroller tab twice or remove a tab that is not there.
		if(v != visible)
		{
			visible = v;
			if(visible)
			{
				String files = WizardConstants.get("files");
				console.getTabPane().addTab(files, null, scroller, null);
				// The new tab is selected so that showing the viewer brings the file tree to the
				// front.
				console.getTabPane().setSelectedComponent(scroller);
			}
			else
				console.getTabPane().remove(scroller);
			// Relays out the tab pane after a tab is added or removed.
			console.getTabPane().revalidate();
		}
	}

	/**
	 * Returns an integer which can be used to determine this FileViewer's
	 * relative position to other Hideables. The value is 2 for file viewers.
	 *
	 * @return 2 always 
	 */

	public int getIndex()
	{
		// Orders this hideable among the others; the status bar returns 1, so the file viewer
		// sorts after it.
		return(2);
	}

	/**
	 * Will always return false.
	 */
	public boolean disableHideable() {
		return false;
	}
}
