/*
 * Renders each node of the rule-selection tree as a label with a selected or unselected icon. Rule
 * entries show their location, either relative to the rule-set file or formatted by
 * Rule.getFileString. Header and type group nodes get their icon from their direct children, and
 * the result is stored in each node's enabled field. Every cell is drawn disabled while the owning
 * panel is disabled or reports strict correspondence.
 */
package wizard.rule.gui;

import com.parasoft.app.App;
import com.parasoft.file.BaseFile;
import com.parasoft.util.BaseLocation;

import java.awt.Component;
import java.awt.SystemColor;
import java.io.File;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import wizard.rule.Rule;
import wizard.rule.RuleInfo;

class RuleSelectionCellRenderer extends DefaultTreeCellRenderer
{
    private static final String NL_SELECTED = "selected";
    private static final String NL_UNSELECTED = "unselected";
    /**
     * Icons are looked up once per renderer and reused for every cell.
     */
    private Icon SELECTED_ICON = App.getAppIcon(NL_SELECTED);
    private Icon UNSELECTED_ICON = App.getAppIcon(NL_UNSELECTED);
    /**
     * When non-null, rule locations are shown relative to this file, and baseFile and
     * forceAbsolute are then ignored.
     */
    File	   rsfile;
    private BaseLocation baseFile = null;
    private boolean	   forceAbsolute;
    private RuleSelectionPanel  panel;

    RuleSelectionCellRenderer(File file, BaseLocation baseFile,
			      boolean forceAbsolute,
			      RuleSelectionPanel panel)
    {
        this.rsfile = file;
        this.baseFile = baseFile;
        this.forceAbsolute = forceAbsolute;
        this.panel = panel;
    }

    public Component getTreeCellRendererComponent(JTree tree,
						  Object value,
						  boolean sel,
						  boolean expanded,
						  boolean leaf,
						  int row,
						  boolean hasFocus)
    {
        // The renderer is one component reused for every row, so colours are reset on each call to
        // keep one row's state out of the next.
        setOpaque(true);
	setBackground(tree.getBackground());
	setForeground(SystemColor.textText);
        DefaultMutableTreeNode node =
	    (DefaultMutableTreeNode)value;

	Object o = node.getUserObject();

        if(o instanceof RuleInfo)
	{
	    RuleInfo info =
	       (RuleInfo)o;

            // Without a rule-set file, the rule's own persist-relative flag together with baseFile
            // and forceAbsolute decide how the location is written.
            if(rsfile == null)
		setText(Rule.getFileString(info.getLocation(),
					   baseFile,
					   info.getPersistRelative(),
					   forceAbsolute));
            else
		setText(new BaseFile(rsfile).getRelativePath(info.getLocation()));

	    setIcon(info.isEnabled() ?
		    SELECTED_ICON :
		    UNSELECTED_ICON);
	}
	else if(o instanceof HeaderNode)
	{
	    HeaderNode hn =
		(HeaderNode)o;
	    // The flag is cleared and then recomputed: it becomes true at the first direct RuleInfo
	    // child that is enabled, so a header with no children shows as unselected.
	    hn.enabled = false;
	    setText(hn.header);
	    Enumeration en = node.children();
	    while(en.hasMoreElements())
	    {
		DefaultMutableTreeNode child =
		    (DefaultMutableTreeNode)en.nextElement();
		o = child.getUserObject();
		if(o instanceof RuleInfo &&
		   ((RuleInfo)o).isEnabled())
		{
		    hn.enabled = true;
		    break;
		}
	    }
	    setIcon(hn.enabled ?
		    SELECTED_ICON :
		    UNSELECTED_ICON);
	}
	else if(o instanceof TypeNode)
	{
	    TypeNode tn =
		(TypeNode)o;

	    // A type counts as enabled if any direct child is an enabled rule or a header whose
	    // enabled flag is set; the header flag is read as last stored by a header render, not
	    // recomputed here.
	    tn.enabled = false;
	    setText(tn.toString());
	    Enumeration en = node.children();
	    while(en.hasMoreElements())
	    {
		DefaultMutableTreeNode child =
		    (DefaultMutableTreeNode)en.nextElement();

		o = child.getUserObject();
		if(o instanceof HeaderNode &&
		   ((HeaderNode)o).enabled)
		{
		    tn.enabled = true;
		    break;
		}
		else if(o instanceof RuleInfo &&
		   ((RuleInfo)o).isEnabled())
		{
		    tn.enabled = true;
		    break;
		}		
	    }
	    setIcon(tn.enabled ?
		    SELECTED_ICON :
		    UNSELECTED_ICON);
	}
	else
	{
	    // Any other node falls back to its toString with no icon.
	    setText(value.toString());
	    setIcon(null);
	}
	// This applies to every row type, so a strict-correspondence panel shows the whole tree
	// disabled even while the panel itself is enabled.
	setEnabled(panel.isEnabled() && !panel.hasStrictCorrespondence());

        return this;
    }
}
