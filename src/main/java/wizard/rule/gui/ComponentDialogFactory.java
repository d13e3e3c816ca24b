/*
 * Static overloads that return the edit dialog for each component type; Java picks the overload
 * from the argument's declared type, not its runtime class. Code and method-node components get a
 * dialog built by their user method, or null when they have none, so callers must check for null
 * before showing it.
 */
package wizard.rule.gui;

import com.parasoft.scripting.UserMethod;

import javax.swing.JDialog;

import wizard.rule.ChoiceComponent;
import wizard.rule.CodeComponent;
import wizard.rule.MethodNodeComponent;
import wizard.rule.NodeComponent;
import wizard.rule.NumberComponent;
import wizard.rule.OutputComponent;
import wizard.rule.StringComponent;

public class ComponentDialogFactory {
  
  public static JDialog createDialog(ChoiceComponent c, FragmentViewer viewer) {
    return new ModifyChoiceDialog(c, viewer);
  }  
  
  public static JDialog createDialog(CodeComponent c, FragmentViewer viewer) {
    UserMethod method = c.getMethod();
    // A missing user method yields null instead of a dialog.
    if (method == null) {
      return null;
    }
    // The viewer argument is not used; the dialog comes entirely from the user method.
    return method.createDialog(null);      
  }
  
  public static JDialog createDialog(MethodNodeComponent c, FragmentViewer viewer) {
    UserMethod method = c.getMethod();
    if (method == null) {
      return null;
    }
    return method.createDialog(null);      
  }  
  
  public static JDialog createDialog(NodeComponent c, FragmentViewer viewer) {
    return new ModifyNodeDialog(c, viewer, false);
  }
  
  public static JDialog createDialog(NumberComponent c, FragmentViewer viewer) {
    return ModifyNumberDialog.create(c, viewer);
  }  
    
  public static JDialog createDialog(OutputComponent c, FragmentViewer viewer) {
    return ModifyOutputDialog.create(c, viewer);
  }
  
  public static JDialog createDialog(StringComponent c, FragmentViewer viewer) {
    return ModifyStringDialog.create(c, viewer);
  }  

}
