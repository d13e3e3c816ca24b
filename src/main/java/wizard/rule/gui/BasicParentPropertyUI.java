/*
 * Builds the creation and paste menus for a component that holds child components, and adds the
 * chosen child with an undo action. Subclasses fill fields, an array of FieldInfo groups, and the
 * parallel fieldTags array in _createFields. Group 0 goes straight into the menu, and each later
 * group goes into a submenu titled by its tag. Output, code, assertion, data-flow and logic
 * entries are offered only when the license and rule allow edits and the viewer and dictionary
 * enable them. Additions go through addChildComponent, which forces output children to the HITS
 * type, and its undo action is passed to the viewer.
 */
package wizard.rule.gui;

import com.parasoft.gui.ApplyListener;
import com.parasoft.gui.ApplyListenerContainer;
import com.parasoft.gui.OkCancelDialog;
import com.parasoft.scripting.UserMethodControl;
import com.parasoft.scripting.UserMethodDialog;
import com.parasoft.swing.JMenuPlus;
import com.parasoft.util.AppLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import wizard.WizardConstants;
import wizard.node.BooleanProperty;
import wizard.node.ChoiceProperty;
import wizard.node.NodeProperty;
import wizard.node.NumberAssertProperty;
import wizard.node.NumberProperty;
import wizard.node.Property;
import wizard.node.StringProperty;
import wizard.rule.BooleanComponent;
import wizard.rule.ChoiceComponent;
import wizard.rule.CodeComponent;
import wizard.rule.FieldInfo;
import wizard.rule.LogicComponent;
import wizard.rule.NodeComponent;
import wizard.rule.NumberComponent;
import wizard.rule.OutputComponent;
import wizard.rule.ParentComponent;
import wizard.rule.ParentPropertyComponent;
import wizard.rule.PropertyComponent;
import wizard.rule.RuleComponent;
import wizard.rule.StringComponent;
import wizard.rule.UndoAction;
import wizard.rule.WizardLicense;
import wizard.rule.dataflow.DataFlowComponent;
import wizard.rule.dataflow.DataFlowProperty;

public abstract class BasicParentPropertyUI extends BasicPropertyUI {
  /**
   * Prefix that marks menu entries for shared fields.
   */
  private static final String NL_STAR = "*"; //$NON-NLS-1$

  protected ParentPropertyComponent ppc;

  protected static final String STR_CREATE_DATA_FLOW = WizardConstants.get("create.dataflow.component"); //$NON-NLS-1$

  protected static final String STR_CREATE_LOGIC = WizardConstants.get("create.logic.component"); //$NON-NLS-1$

  protected static final String STR_CREATE_OUTPUT = WizardConstants.get("create.output"); //$NON-NLS-1$

  protected static final String STR_HITS_OUTPUT = WizardConstants.get("hits.output"); //$NON-NLS-1$

  /**
   * Groups of field entries, indexed like fieldTags; null until _createFields fills it.
   */
  protected Vector<FieldInfo>[] fields;

  /**
   * Submenu title for each group in fields; index 0 is not read by the menu code, because the
   * first group gets no submenu.
   */
  protected String fieldTags[];

  protected boolean collapsed = false;

  public BasicParentPropertyUI(final FragmentViewer viewer, ParentPropertyComponent c, final Drawer d) {
    super(viewer, c, d);
    ppc = c;
  }

  // Subclasses fill in fields and fieldTags
  protected void _createFields()
  {
  }

  protected void addStandardMenu(JPopupMenu menu) {
    super.addStandardMenu(menu);
    if (!WizardLicense.isReadOnly() && !component.getRuleFragment().getRule().isReadOnly()) {
      if (allowOutputMenu() && viewer.supportsOutputs) {
        addOutputMenu(menu);
      }
      if (getDictionary().getEnableCodeComponents() && viewer.supportsMethods) {
        addCodeComponentMenuItem(menu);
      }
      if (getDictionary().isAssertionsEnabled() && viewer.supportsAssertions) {
        addAssertionMenu(menu);
      }

      if (viewer.supportsDataFlow) {
        addDataFlowMenu(menu);
      }
    }
  }

  /**
   * With one output the single target entry is relabeled; with several, the submenu that holds one
   * entry per target is relabeled. Nothing is added when the dictionary has no outputs.
   */
  protected void addOutputMenu(JPopupMenu menu) {
    JMenuItem item = getHitsOutputMenuItem(null);
    if ((item == null) || (getDictionary().getOutputCount() == 0)) {
      return;
    }
    item.setText(STR_CREATE_OUTPUT);
    menu.add(item);
  }

  protected boolean allowOutputMenu() {
    if (ppc.getOutput() == null) {
      return true;
    }
    return false;
  }

  /**
   * With comp null, one HITS output is built per dictionary target, and with exactly one target
   * that entry is returned at once instead of a submenu. Example: outputs A and B give a submenu
   * with entries A and B, while A alone gives a plain entry for A. With comp given, a clone
   * labeled with the hits-output text is returned. The entry is disabled while an output is
   * attached.
   */
  protected JMenuItem getHitsOutputMenuItem(OutputComponent comp) {
    JMenuItem item;
    if (comp == null) {
      int outputCount = getDictionary().getOutputCount();

      Enumeration<String> outputs = getDictionary().getOutputs();
      item = new JMenu(STR_HITS_OUTPUT);
      JMenuItem subItem = null;
      while (outputs.hasMoreElements()) {
        String target = outputs.nextElement();
        OutputComponent out = new OutputComponent(ppc.getRuleFragment(), OutputComponent.HITS, target);
        subItem = createOutputMenuItem(out, target);
        if (outputCount == 1) {
          subItem.setEnabled(ppc.getOutput() == null);
          return subItem;
        }
        if (subItem != null) {
          item.add(subItem);
        }
      }
    } else {
      OutputComponent out = (OutputComponent) comp.clone();
      item = createOutputMenuItem(out, STR_HITS_OUTPUT);
    }
    if (item != null) {
      item.setEnabled(ppc.getOutput() == null);
    }
    return item;
  }

  //Adds logic component's menu items to the pop up menu if the pc can have
  //a logic component attached to it
  protected void addLogicComponentMenu(JPopupMenu pMenu) {
    if (WizardLicense.isReadOnly() || component.getRuleFragment().getRule().isReadOnly()) {
      return;
    }
    if (viewer.getRuleFragment().getDictionary().getShowLogicComponents()) {
      JMenu subMenu = new JMenu(STR_CREATE_LOGIC);
      addLogicComponentMenuItems(subMenu);
      pMenu.add(subMenu);
    }
  }

  //Adds logic component's menu items to the pop up menu
  protected void addLogicComponentMenuItems(JMenu pMenu) {
    addLogicComponentMenuItems(pMenu, null);
  }

  /**
   * Adds one entry per logic type; when logicComp is given, each entry clones it and switches its
   * type, which is how the paste-as menu uses it.
   */
  protected void addLogicComponentMenuItems(JMenu pMenu, final LogicComponent logicComp) {
    //create logic component's menu item list
    for (int count = 0; count < LogicComponent.types.length; count++) {
      JMenuItem item = new JMenuItem(LogicComponent.getTypeName(count));
      final int fCount = count;
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          LogicComponent lc = null;
          if (logicComp == null) {
            lc = new LogicComponent(ppc.getRuleFragment(), fCount);
          } else {
            lc = (LogicComponent) logicComp.clone();
            lc.setType(fCount);
          }
          // A component that is not itself a logic component gets a default logic component
          // attached first if it has none.
          if (!(component instanceof LogicComponent) && (((ParentComponent) component).getLogicComponent() == null)) {
            LogicComponent attached = new LogicComponent(ppc.getRuleFragment());
            addChildComponent(attached);
          }
          viewer.addUndoAction(addChildComponent(lc));
        }
      });
      pMenu.add(item);
    }
  }

  //Adds menu items accordingly used as paste menu as well
  public void addFieldMenuItems(Object menu, boolean showDialog) {
    addFieldMenuItems(menu, null, showDialog);
  }

  //Adds menu items accordingly to the property component type
  public void addFieldMenuItems(Object menu, PropertyComponent comp, boolean showDialog) {
    // _createFields runs on every call, so the groups are rebuilt for each menu.
    _createFields();
    if (fields == null) {
      return;
    }

    for (int i = 0; i < fields.length; i++) {
      addFieldMenuItems(menu, i, comp, showDialog);
    }
  }

  /**
   * menu is either a JPopupMenu or a JMenu, told apart by type.
   */
  protected void addFieldMenuItems(Object menu, int i, PropertyComponent comp, boolean showDialog) {
    boolean isPopup = true;
    if (menu instanceof JMenu) {
      isPopup = false;
    }

    if (fields[i].size() == 0) {
      return;
    }

    JMenuItem item = null;
    JMenuPlus plus = null;
    if (i > 0) {
      plus = new JMenuPlus(fieldTags[i]);
    }
    for (FieldInfo info : fields[i]) {
      Property p = info.getProperty();
      // Skips fields that cannot take the pasted component: a component that is not a
      // ParentPropertyComponent needs a compatible property, and each component kind needs the
      // matching property kind, so a StringComponent lists only StringProperty fields. Because &&
      // binds tighter than ||, each clause is one kind check. With comp null nothing is skipped.
      if (comp != null && !(comp instanceof ParentPropertyComponent) && !p.isCompatible(comp.getProperty())
          || comp instanceof NodeComponent && !(p instanceof NodeProperty) || comp instanceof StringComponent
          && !(p instanceof StringProperty) || comp instanceof NumberComponent && !(p instanceof NumberProperty)
          || comp instanceof DataFlowComponent && !(p instanceof DataFlowProperty) || comp instanceof ChoiceComponent
          && !(p instanceof ChoiceProperty) || comp instanceof BooleanComponent && !(p instanceof BooleanProperty)) {
        continue;
      }

      if (info.isShared()) {
        item = new JMenuItem(NL_STAR + p.getMenuName());
      } else {
        item = new JMenuItem(p.getMenuName());
      }

      // The component is built together with the menu, either fresh from the property or as a
      // clone of the pasted component, and is then bound to this field's property.
      PropertyComponent newComp = null;
      if (comp == null) {
        newComp = (PropertyComponent) p.createComponent(ppc.getRuleFragment());
      } else {
        newComp = (PropertyComponent) comp.clone();
      }
      newComp.setProperty(p);
      item.addActionListener(getAddComponentAction(newComp, showDialog));

      if (plus != null) {
        ((JMenu) plus).add(item);
      } else if (isPopup) {
        ((JPopupMenu) menu).add(item);
      } else {
        ((JMenu) menu).add(item);
      }
    }

    // A group submenu is added only if at least one entry got past the filter.
    if ((i > 0) && (((JMenu) plus).getItemCount() > 0)) {
      if (isPopup) {
        ((JPopupMenu) menu).add((JMenuItem) plus);
      } else {
        ((JMenu) menu).add((JMenuItem) plus);
      }
    }
  }

  /**
   * Without showDialog, newComp is added at once. With a dialog that is an ApplyListenerContainer,
   * it is added only on apply. With any other dialog, the dialog is shown first and newComp is
   * added afterwards. With no dialog at all, it is added directly.
   */
  protected ActionListener getAddComponentAction(final PropertyComponent newComp, final boolean showDialog) {
    ActionListener action = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (showDialog) {
          JDialog dialog = null;
          if (newComp instanceof NodeComponent) {
            dialog = new ModifyNodeDialog((NodeComponent) newComp, viewer, false);
          } else {
            dialog = newComp.createDialog(viewer);
          }
          if (dialog != null && !(dialog instanceof ApplyListenerContainer)) {
            dialog.setVisible(true);
          }
          if (dialog instanceof ApplyListenerContainer) {
            ApplyListenerContainer container = (ApplyListenerContainer) dialog;
            // Registered before the dialog is shown so the apply is caught.
            container.addApplyListener(new ApplyListener() {

              public void applyPerformed() {
                viewer.addUndoAction(addChildComponent(newComp));
              }
            });
            dialog.setVisible(true);
          } else {
            viewer.addUndoAction(addChildComponent(newComp));
          }
        } else {
          viewer.addUndoAction(addChildComponent(newComp));
        }
      }
    };

    return action;
  }

  protected abstract UndoAction addQuery(Property p);

  protected void doFields() {
    if (fields == null) {
      _createFields();
      if (fields == null) {
        return;
      }
    }
    if (fields.length > 0) {
      int count = menu.getComponentCount();
      if (count > 0) {
        menu.addSeparator();
      }
      count = menu.getComponentCount();
      addFieldMenuItems(menu, true);
      // Removes the separator again when no entries were added. Example: a menu with 3 items gets
      // a separator at index 3 and count becomes 4; if nothing follows, index 3 is removed. An
      // initially empty menu gets no separator, count stays 0, and nothing is removed.
      if (count > 0 && menu.getComponentCount() - count == 0) {
        menu.remove(count - 1);
      }
    }
  }

  protected void addAssertionMenu(JPopupMenu menu) {
    NumberAssertProperty assertProperty = new NumberAssertProperty();
    JMenuItem item = new JMenuItem(assertProperty.getMenuName());
    PropertyComponent newComp = (PropertyComponent) assertProperty.createComponent(ppc.getRuleFragment());
    newComp.setProperty(assertProperty);
    item.addActionListener(getAddComponentAction(newComp, true));
    menu.add(item);
  }

  protected void addDataFlowMenu(JPopupMenu menu) {
    JMenu dataFlowMenu = new JMenu(STR_CREATE_DATA_FLOW);
    for (int i = 0; i < DataFlowComponent.types.length; i++) {
      // One entry per data-flow type, labeled by that type, each built with an empty value and
      // added through its dialog.
      DataFlowProperty dfProperty = new DataFlowProperty(DataFlowComponent.types[i], new String(
          ""));//$NON-NLS-1$
      JMenuItem item = new JMenuItem(dfProperty.getType());
      PropertyComponent newComp = (PropertyComponent) dfProperty.createComponent(ppc.getRuleFragment());
      newComp.setProperty(dfProperty);
      item.addActionListener(getAddComponentAction(newComp, true));
      dataFlowMenu.add(item);
    }
    menu.add(dataFlowMenu);
  }

  protected void addCodeComponentMenuItem(JPopupMenu menu) {
    // Created along with the menu, and added only once its method control reports a valid method.
    final CodeComponent codeComp = new CodeComponent(ppc.getRuleFragment());

    JMenuItem item = new JMenuItem(codeComp.getProperty().getMenuName());
    item.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        try {
          final JDialog dialog = codeComp.getMethod().createDialog(null);
          if (codeComp.getRuleFragment() != null) {
            codeComp.getMethod().setParentBranch(codeComp.getRuleFragment().getRule());
          }
          ApplyListenerContainer container = null;
          // With apply-listener support, validity is checked at apply time; otherwise it is
          // checked once, before the dialog is displayed.
          if (dialog instanceof ApplyListenerContainer) {
            container = (ApplyListenerContainer) dialog;
            container.addApplyListener(new ApplyListener() {

              public void applyPerformed() {
                UserMethodControl mc = ((UserMethodDialog) dialog).getUserMethodControl();
                if (mc != null && mc.isMethodValid()) {
                  viewer.addUndoAction(addChildComponent(codeComp));
                }
              }
            });
          } else {
            UserMethodControl mc = ((UserMethodDialog) dialog).getUserMethodControl();
            if (mc != null && mc.isMethodValid()) {
              viewer.addUndoAction(addChildComponent(codeComp));
            }
          }
          if (dialog instanceof OkCancelDialog) {
            ((OkCancelDialog) dialog).display();
          } else {
            dialog.setVisible(true);
          }
        } catch (ClassCastException badCast) {
          // A failed cast in the non-listener branch lands here, before the dialog is displayed,
          // so nothing is shown or added.
          AppLogger.logException(badCast);
        }
      }
    });
    menu.add(item);
  }

  protected UndoAction addChildComponent(RuleComponent newChild) {
    if (newChild instanceof OutputComponent) {
      ((OutputComponent) newChild).setType(OutputComponent.HITS);
    }
    return super.addChildComponent(newChild);
  }

  /**
   * A pasted output is accepted only while none is attached; the superclass decides all other
   * cases.
   */
  protected boolean canAcceptPaste(RuleComponent comp) {
    if ((comp instanceof OutputComponent) && (ppc.getOutput() == null)) {
      return true;
    }

    return super.canAcceptPaste(comp);
  }

}
