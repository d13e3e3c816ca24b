/*
 * Modal dialog that wraps a RuleSelectionPanel with OK and Cancel buttons. OK calls each
 * registered apply listener and then closes; Cancel only closes. Callers read the resulting rule
 * set from the panel through getRuleSet.
 */
package wizard.rule.gui;

import com.parasoft.app.App;
import com.parasoft.gui.ApplyListener;
import com.parasoft.gui.ApplyListenerContainer;
import com.parasoft.gui.ModalDialog;
import com.parasoft.util.BaseLocation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import wizard.WizardConstants;
import wizard.rule.EnforcerRuleSet;

public class RuleSelectionDialog extends ModalDialog
    implements ApplyListenerContainer
{
    private static final String STR_SELECT_RULES =
	WizardConstants.get("select.rules");
    private static final String STR_OK = WizardConstants.get("ok");
    private static final String STR_CANCEL = WizardConstants.get("cancel");
    private static final String NL_CENTER = "Center";
    private static final String NL_SOUTH = "South";
    	
    RuleSelectionPanel  		panel;
    /**
     * Created on the first addApplyListener; null means no listener was ever added.
     */
    protected Vector			applyListeners;

    public RuleSelectionDialog(String ruleDir,
			       BaseLocation baseFile,
			       EnforcerRuleSet set,
			       boolean allowModify)
    {
	// By default the sort panel is shown and paths are not forced absolute.
	this(ruleDir, baseFile, set, allowModify, true, false);
    }

    public RuleSelectionDialog(String ruleDir,
			       BaseLocation baseFile,
			       EnforcerRuleSet set,
			       boolean allowModify,
			       boolean showSortPanel,
			       boolean forceAbsolute)
    {
	super(STR_SELECT_RULES);

	panel = new RuleSelectionPanel(ruleDir, baseFile,
				       set, allowModify, showSortPanel, forceAbsolute);

	getContentPane().add(panel, NL_CENTER);

	JPanel buttons = new JPanel();

	JButton ok = new JButton(STR_OK);
	ok.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		// Listeners run before the dialog closes and only on OK.
		callApplyListeners();
		close();
	    }
	});
	buttons.add(ok);

	JButton cancel = new JButton(STR_CANCEL);
	cancel.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		close();
	    }
	});
	buttons.add(cancel);

	getContentPane().add(buttons, NL_SOUTH);

	// pack runs last, so the final size comes from the layout's preferred sizes.
	adjustSize();
	App.centerDialog(this);
	pack();
    }

    public EnforcerRuleSet getRuleSet()
    {
	// Cancel leaves the panel untouched, so what this returns after Cancel depends only on the
	// panel.
	return panel.getRuleSet();
    }

    public void addApplyListener(ApplyListener applyListener){
    	if(applyListeners == null){
    		applyListeners = new Vector();
    	}    	
    	// Duplicates are not filtered, so a listener added twice is called twice.
    	applyListeners.add(applyListener);
    }
    
    public void removeApplyListener(ApplyListener applyListener){
    	if(applyListeners == null) return;
    	// Vector.remove drops only the first matching entry.
    	applyListeners.remove(applyListener);
    }
    
    public void callApplyListeners(){
    	if(applyListeners == null) return;
    	// Listeners are called in the order they were added.
    	Iterator iter = applyListeners.iterator();
    	while(iter.hasNext()){
    		ApplyListener listener = (ApplyListener)iter.next();
    		listener.applyPerformed();
    	}
    }    
}
