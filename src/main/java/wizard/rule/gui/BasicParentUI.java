/*
 * Adds to the parent-property menus the handling of a component that holds a logic component with
 * queries. Field groups come from _createFields, and editable popups get field entries through
 * doFields and the logic menu through addStandardMenu. Pasting is routed by the pasted component's
 * kind. addQuery creates a missing logic component before adding a query, and its undo removes
 * both in reverse order.
 */
package wizard.rule.gui;

import com.parasoft.gui.PopupUtil;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import wizard.node.Property;
import wizard.rule.ChoiceComponent;
import wizard.rule.LogicComponent;
import wizard.rule.MethodNodeComponent;
import wizard.rule.NumberComponent;
import wizard.rule.ParentComponent;
import wizard.rule.PropertyComponent;
import wizard.rule.RuleComponent;
import wizard.rule.SetComponent;
import wizard.rule.StringComponent;
import wizard.rule.UndoAction;
import wizard.rule.WizardLicense;

public abstract class BasicParentUI extends BasicParentPropertyUI {
  protected ParentComponent ptc;

  public BasicParentUI(final FragmentViewer viewer, final ParentComponent c, final Drawer d) {
    super(viewer, c, d);
    ptc = c;
    // fields starts null so that the first getFieldTags or doFields call builds the groups.
    fields = null;
  }

  /**
   * Rebuilds the groups on every call, whereas getFieldTags builds them only when missing.
   */
  public Vector[] getFields() {
    _createFields();
    return fields;
  }

  public String[] getFieldTags() {
    if (fields == null) {
      _createFields();
    }
    return fieldTags;
  }

  protected void parentPopup(final Component invoker, final MouseEvent e, JPopupMenu menu,
      boolean allowOutput) {
    // Field entries are added only when neither the license nor the rule is read-only; the menu is
    // shown either way.
    if (!WizardLicense.isReadOnly() && !viewer.getRuleFragment().getRule().isReadOnly()) {
      doFields();
    }
    PopupUtil.show(menu, invoker, e.getX(), e.getY(), false, true);
  }

  /**
   * Empty override, so clicks, double-clicks included, trigger no default action.
   */
  public void process(MouseEvent e) {
  }

  protected boolean isUniversalProperty(RuleComponent comp) {
    if (comp instanceof StringComponent) {
      return true;
    }

    if (comp instanceof NumberComponent) {
      return true;
    }

    return false;
  }

  /**
   * Method nodes get no entries, logic components get the logic type entries, property components
   * other than sets get field entries without dialogs, and the superclass handles the rest.
   */
  protected void addPasteAsMenuItems(JMenu pasteAsMenu, RuleComponent comp) {
    if (WizardLicense.isReadOnly() || component.getRuleFragment().getRule().isReadOnly()) {
      return;
    }
    if (comp instanceof MethodNodeComponent) {
      return;
    } else if (comp instanceof LogicComponent) {
      addLogicComponentMenuItems(pasteAsMenu, (LogicComponent) comp);
    } else if (comp instanceof PropertyComponent && !(comp instanceof SetComponent)) {
      addFieldMenuItems(pasteAsMenu, (PropertyComponent) comp, false);
    } else {
      super.addPasteAsMenuItems(pasteAsMenu, comp);
    }
  }

  protected boolean canAcceptPaste(RuleComponent comp) {
    // Accepted when the property is non-null and passes the child legality check; a choice
    // component must also have valid current choices.
    if (comp instanceof PropertyComponent && !(comp instanceof SetComponent)) {
      Property prop = ((PropertyComponent) comp).getProperty();
      if (prop != null && pc.isChildPropertyLegal(prop)) {
        if (comp instanceof ChoiceComponent) {
          return ((ChoiceComponent) comp).currentChoicesAreValid();
        } else {
          return true;
        }
      }
    }

    return super.canAcceptPaste(comp);
  }

  protected UndoAction addQuery(Property p) {
    LogicComponent lc = ptc.getLogicComponent();
    UndoAction undoLogic = null;
    if (lc == null) {
      lc = new LogicComponent(pc.getRuleFragment());
      // The undo for the created logic component is kept so that the query's undo can also remove
      // it.
      undoLogic = addChildComponent(lc);
    }
    final UndoAction finalUndoLogic = undoLogic;
    final RuleComponent newQuery = lc.addQuery(p);
    viewer.ruleFragmentChanged();

    return new UndoAction() {
      public void fire() {
        // Deletes the query first, then removes the logic component only if this call created it.
        newQuery.getUI().delete();
        if (finalUndoLogic != null) {
          finalUndoLogic.fire();
        }
      }
    };

  }

  protected void addStandardMenu(JPopupMenu menu) {
    super.addStandardMenu(menu);
    if (!WizardLicense.isReadOnly() && !component.getRuleFragment().getRule().isReadOnly()) {
      addLogicComponentMenu(menu);
    }
  }
}
