/*
 * Extends the dictionary popup menu with an optional Close item. The constructor hands the
 * dictionary and tree to the parent and records whether Close is wanted. createPopupMenu builds
 * the parent's menu and appends Close only when a TabManager feature is registered and showClose
 * is set.
 */
package wizard.rule.gui;

import com.parasoft.app.App;
import com.parasoft.gui.ActiveTree;
import com.parasoft.gui.TabManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import wizard.WizardConstants;
import wizard.node.NodeDictionary;

public class WizDictionaryPopupListener extends DictionaryPopupListener
{
    
    protected JScrollPane nodeTab;

	/**
	 * Label of the Close item, looked up once when the class loads.
	 */
	protected static final String STR_CLOSE = WizardConstants.get("close"); 
    
	protected boolean showClose;
    
    public WizDictionaryPopupListener(NodeDictionary dictionary, ActiveTree tree, JScrollPane nodeTab, boolean showFind, boolean showAutoCreate, boolean showClose)
    {
    	super(dictionary, tree, null, true, showFind, showAutoCreate);
        this.nodeTab = nodeTab;
        this.showClose = showClose;
    }
    
    protected JPopupMenu createPopupMenu()
    {
		JPopupMenu menu = super.createPopupMenu();
        
        // The tab manager is fetched each time a menu is built; if none is registered, the menu
        // has no Close item.
        final TabManager manager = (TabManager)App.getAppFeature(TabManager.class);
        if(manager != null && showClose)
        {
			JMenuItem item = new JMenuItem(STR_CLOSE);
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Close removes the tab keyed by the dictionary's name, read when the item is
					// clicked.
					manager.removeTab(dictionary.getName());
				}
			});
	        menu.add(item);
        }

		return menu;
    }
}
