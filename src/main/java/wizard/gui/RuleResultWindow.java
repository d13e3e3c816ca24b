package wizard.gui;

import com.parasoft.gui.Closeable;
import com.parasoft.gui.ResultWindow;
import com.parasoft.util.NotYetImplementedException;

import java.io.IOException;
import java.io.Writer;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import wizard.node.DictionaryManager;
import wizard.rule.Rule;
import wizard.rule.RuleFragment;
import wizard.rule.gui.RuleViewer;

/**
 * <P>A <CODE>ResultWindow</CODE> wraps a <CODE>RuleViewer</CODE>.
 *
 * @see	RuleViewer
 */
 
public class RuleResultWindow extends ResultWindow implements Closeable
{
	private static final String NL_RULE_VIEWER = "Rule Viewer";
	private static final String name = NL_RULE_VIEWER;
	
	protected RuleViewer viewer;

	JScrollPane scroller = null;
	WizardConsole console;
	
	public RuleResultWindow(WizardConsole c, DictionaryManager dm, RuleViewer v)
	{
		super(NL_RULE_VIEWER + "                         ");

		console = c;
		viewer = v;
		v.setResultWindow(this);
		allowDelete = true;
		showClearMenuItem = false;
	}

	/**
	 * Not supported: the user has no concept of clearing/deleting
	 * text because this is a rule viewer.
	 */

	public String getText()
	{
		// Always throws, so callers must not ask this window for its text.
		throw new NotYetImplementedException();
	}


	/**
	 * The window may close unless the viewed rule is dirty and either the save fails or the user
	 * cancels or dismisses the prompt. A "no" answer closes without saving.
	 */
	public boolean isReadyToClose()
	{
		boolean result = true;
		
		Rule rule = null;
		RuleFragment fragment = viewer.getRuleFragment();
		// With no fragment, or a fragment without a rule, there is nothing to save.
		if(fragment != null) {
			rule = (Rule)fragment.getRule();
		}
		
		if(rule != null && rule.isDirty()) {
			
			int answer = console.askUserToSave(this);
			
			if(answer == JOptionPane.YES_OPTION)
			{
			 	result = console.saveRuleAs(rule);
			}
			else if(answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
			{
				result = false;
			}
		}
		return(result);			
	}
	
	/**
	 * Lets the console close the <CODE>RuleViewer</CODE>, then closes
	 * this window.
	 */
	 
	public void close()
	{
		// The console closes the viewer first, and only then is the window itself closed.
		console.closeViewer(viewer);
		super.close();
	}
	
	/**
	 * Produces no output.
	 */
	public void write(Writer out) throws IOException
	{
	}

	public String getCloseableName()
	{
		return(getTitle());
	}

	/**
	 * Returns this <CODE>Closeable</CODE> instance as a
	 * <CODE>JComponent</CODE>.
	 */
	 
	public JComponent getComponent()
	{
		// Returns the viewer's component rather than this window.
		return(viewer.getComponent());
	}

	/**
	 * Returns the <CODE>RuleViewer</CODE> instance that this
	 * <CODE>RuleResultWindow</CODE> is wrapping.
	 */
	
	public RuleViewer getRuleViewer()
	{
		return(viewer);
	}

	public void setTitle(String s)
	{
		String title=s;
		
		super.setTitle(title);
	}
  public RuleViewer getViewer()
  {
    return viewer;
  }
}
