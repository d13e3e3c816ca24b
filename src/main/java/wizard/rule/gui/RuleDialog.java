package wizard.rule.gui;

import com.parasoft.gui.DialogUtil;
import com.parasoft.gui.OkCancelDialog;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import wizard.WizardConstants;
import wizard.rule.Rule;
import wizard.rule.RuleStatusChecker;
import wizard.rule.WizardLicense;

/**
 * Customizes the RuleDialog
 *
 * @see	OkCancelDialog
 */
public class RuleDialog extends OkCancelDialog
{
    protected static final String ruleError = WizardConstants.get("rule.error");
    /**
     * Read only when a dialog is built, so changing it affects later dialogs, not ones already
     * open.
     */
    public static boolean showTestTab	= false;
    protected Rule rule;
    protected JTabbedPane tabs;
    protected PropertyPane props;
    protected TestPane tests;
    protected TargetPane target;
    protected RuleStatusChecker statusChecker;
    protected RuleViewer ruleViewer;
    /**
     * Set to 1 when OK is accepted, 0 when OK fails a check, and -1 on cancel. It starts at 0 and
     * is unchanged by a read-only OK.
     */
    protected int result;

    public RuleDialog(Frame frame, Rule _rule,
		      RuleStatusChecker checker,
		      RuleViewer viewer)
    {
	super(frame, WizardConstants.get("rule.properties"));

	rule = _rule;
	statusChecker = checker;
	ruleViewer = viewer;

	// create the tabs
	tabs = new JTabbedPane(JTabbedPane.TOP);
	getContentPane().add("Center", tabs);

	// add targets pane
	boolean isReadOnly = WizardLicense.isReadOnly() || rule.isReadOnly();
	
	target = new TargetPane(rule.getMetaData(),
				rule.getDictionary(),
				isReadOnly);
	tabs.add(WizardConstants.get("properties"), target);

	// add property pane
	props = new PropertyPane(rule.getMetaData().getDescription(),
				 isReadOnly);
	tabs.add(WizardConstants.get("description"), props);
	if(showTestTab)
	{
	    tests = new TestPane(this);
            tabs.add(WizardConstants.get("tests"), tests);
        }
        else
    	    tests = null;
	    
	// add buttons panel
        addButtonsPanel();

	// adjust the layout and center the dialog
	pack();
    	DialogUtil.centerDialog(frame, this);
    }
    
    Rule getRule()
    {
    	return rule;
    }

    public int getResult()
    {
	return result;
    }

    public int getTabIndex()
    {
	return tabs.getSelectedIndex();
    }

    public void setTabIndex(int index)
    {
	tabs.setSelectedIndex(index);
    }

    /**
     * With a read-only license or rule, OK just closes. Nothing is checked or written back to the
     * rule.
     */
    protected void onOk()
    {
	if(WizardLicense.isReadOnly() || rule.isReadOnly())
	{
	    close();
	    return;
	}

	// The ID and header checks are exclusive, so only one of their messages shows. The language
	// check still runs, so two error boxes can appear in a row.
	boolean ok = true;

	// check data in tab
	if(!target.checkRuleID())
	{
	    JOptionPane.showMessageDialog(null,
					  WizardConstants.get("rule.id.error"),
					  ruleError,
					  JOptionPane.ERROR_MESSAGE);
	    ok = false;
	}
	else if(!target.checkHeader())
	{
	    JOptionPane.showMessageDialog(null,
					  WizardConstants.get(
					      "enter.header"),
					  ruleError,
					  JOptionPane.ERROR_MESSAGE);
    	    ok = false;
	}

	// check data in tab
	if(!target.checkRuleLanguage())
	{
	    JOptionPane.showMessageDialog(null,
					  WizardConstants.get(
					      "missing.language"),
					  ruleError,
					  JOptionPane.ERROR_MESSAGE);
	    ok = false;
	}

	// collect data if edits are OK
	if(ok)
	{
	    // The rule gets the new values only after every check passes, and before the status
	    // checker reads it.
	    result = 1;
	    target.setValues(rule);
	    props.setValues(rule);
	    close();

	    // update status
	    if(statusChecker != null &&
	       ruleViewer != null)
	    {
	    	// we have to update the status of the rule
	    	// to whatever in case the rule status is
	    	// changed due to editing, e.g. change
	    	// the rule language or others which may
	    	// change the status of the rule
	        statusChecker.updateRuleStatus(ruleViewer);
	    }			 
	}
	else
	    result = 0;
    }

    protected void onCancel()
    {
	// -1 tells a cancel apart from an OK rejected by a check (0).
	result = -1;
	super.onCancel();
    }
}
