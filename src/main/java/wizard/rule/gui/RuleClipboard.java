/*
 * Fetches a rule copied to the application clipboard. It accepts either a RuleClipboardItem stored
 * directly or a Transferable that can supply one under a flavor for that class, and returns null
 * otherwise.
 */
package wizard.rule.gui;

import com.parasoft.app.App;
import com.parasoft.util.AppLogger;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import wizard.rule.RuleClipboardItem;

public final class RuleClipboard
{
    /**
     * Human-readable flavor name; DataFlavor matching compares MIME type and representation class,
     * not this name.
     */
    private static final String NL_CODEWIZARD_RULE = "CodeWizard Rule";
    
    private RuleClipboard()
    {
        
    }
    
    public static RuleClipboardItem getCopy()
    {
        Object contents = App.getApp().getClipboard();
                
        // The clipboard may hold the item itself or a Transferable wrapper, so both forms are
        // checked.
        if (contents instanceof RuleClipboardItem)
        {
            return (RuleClipboardItem)contents;
        }
        else if (contents instanceof Transferable)
        {
        	Object clip = null;
            try
            {
                clip = ((Transferable)contents).getTransferData(
                    new DataFlavor(RuleClipboardItem.class, NL_CODEWIZARD_RULE));
                
                if (clip instanceof RuleClipboardItem)
                {
                    return (RuleClipboardItem)clip;
                }
                else
                {
                    return null;
                }
            }
            catch (UnsupportedFlavorException e)
            {
                // A Transferable without this flavor just holds something else, so it yields null
                // without logging, unlike an IOException.
                return null;
            }
            catch (IOException i)
            {
                AppLogger.logException(i);
                return null;
            }
        }
        else
        {
            return null;
        }
    }
}
