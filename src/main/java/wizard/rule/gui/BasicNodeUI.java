/*
 * Supplies the menus, dialogs and paste rules for a node component in the rule tree, with extra
 * editing for method-backed nodes. popup extends the superclass menu with modify or view entries,
 * the standard entries and a toggle between direct and indirect checking, then shows it through
 * parentPopup. Create-method items open a user-method dialog and, on an apply that leaves a valid
 * method, add the new component as a child through an undoable action. Field lists come from
 * sorting the node's properties for the viewer's target language. popup and process skip their
 * editing paths when the license or the rule is read-only.
 */
package wizard.rule.gui;

import com.parasoft.gui.ApplyListener;
import com.parasoft.gui.ApplyListenerContainer;
import com.parasoft.gui.OkCancelDialog;
import com.parasoft.scripting.UserMethod;
import com.parasoft.scripting.UserMethodControl;
import com.parasoft.scripting.UserMethodDialog;
import com.parasoft.util.AppLogger;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import wizard.WizardConstants;
import wizard.rule.CodeComponent;
import wizard.rule.LogicComponent;
import wizard.rule.MethodNodeComponent;
import wizard.rule.NodeComponent;
import wizard.rule.PropertySorter;
import wizard.rule.RuleComponent;
import wizard.rule.UndoAction;
import wizard.rule.WizardLicense;

/**
 * The class <code>BasicNodeUI</code> is the UI for the node basic component.
 */
public abstract class BasicNodeUI extends BasicParentUI {

    private static final String STR_VIEW = WizardConstants.get("view");
    private static final String STR_INDIRECT_CHECK = WizardConstants.get("indirect.check");
    private static final String STR_DIRECT_CHECK = WizardConstants.get("direct.check");
    private static final String STR_CREATE_METHOD = WizardConstants.get("create.code.component");
    private static final String STR_METHOD = WizardConstants.get("method");
    private static final String STR_CAPITOL_NODE = WizardConstants.get("capital.node");
    private static final String STR_TYPES = WizardConstants.get("types");
    private static final String STR_BOOLEAN = WizardConstants.get("boolean");
    
    /**
     * Same object as the component given to the superclass, kept with its NodeComponent type.
     */
    protected NodeComponent nc;

    public BasicNodeUI(FragmentViewer viewer, NodeComponent c, Drawer d) {
        super(viewer, c, d);
        nc = c;
    }

    /**
     * Builds an item that, when chosen, opens the method's dialog with no owner and links the
     * method to the current rule if the node has a fragment. On each apply the component's name is
     * refreshed, and the component is added as a child, recorded as an undo action, only when the
     * dialog's control reports a valid method.
     */
    protected JMenuItem getCreateMethodMenuItem(final RuleComponent component,
                                                final UserMethod method,
                                                String label) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final JDialog dialog = method.createDialog(null);
                if (nc.getRuleFragment() != null) {
                    method.setParentBranch(nc.getRuleFragment().getRule());
                }

                // If the dialog cannot take apply listeners the cast error is logged and the
                // dialog still opens, but applying it adds nothing.
                try {
                    ApplyListenerContainer c = (ApplyListenerContainer)dialog;
                    c.addApplyListener(new ApplyListener() {
                        public void applyPerformed() {
                            component.updateName();
                            UserMethodControl mc = 
                                ((UserMethodDialog)dialog).getUserMethodControl();
                            if (mc != null && mc.isMethodValid()) {
                                viewer.addUndoAction(addChildComponent(component));
                            }
                        }
                    });
                } catch (ClassCastException badCast) {
                    AppLogger.logException(badCast);
                }   

                // OkCancelDialog instances are shown through display(); any other dialog is just
                // made visible.
                if (dialog instanceof OkCancelDialog) {
                    ((OkCancelDialog)dialog).display();
                } else {
                    dialog.setVisible(true);
                }
            }
        });
        return item;
    }

    /**
     * Add the code component menu item.
     *
     * @param menu the popup menu
     */
    @Override
    protected void addCodeComponentMenuItem(JPopupMenu menu) {

        JMenu methodMenu = null;

        // A boolean code component is always offered. When the dictionary enables method nodes, a
        // node-method item joins it in a submenu; otherwise the single boolean item is relabelled
        // with the submenu title and added directly.
        CodeComponent codeComp = new CodeComponent(ppc.getRuleFragment());
        JMenuItem boolItem = getCreateMethodMenuItem(codeComp, codeComp.getMethod(), STR_BOOLEAN);

        if (getDictionary().getEnableMethodNodeComponents()) {
            methodMenu = new JMenu(STR_CREATE_METHOD);
            MethodNodeComponent comp = new MethodNodeComponent(ppc.getRuleFragment());
            JMenuItem nodeItem = getCreateMethodMenuItem(comp, comp.getMethod(), STR_CAPITOL_NODE);
            methodMenu.add(boolItem);
            methodMenu.add(nodeItem);
            menu.add(methodMenu);
        } else {
            boolItem.setText(STR_CREATE_METHOD);
            menu.add(boolItem);
        }
    }

    public void modifyMethod(final MethodNodeComponent comp) {
        // The dialog opens read-only when the license or rule is read-only, so this one method
        // serves both the Modify and the View entries.
        boolean readOnly = WizardLicense.isReadOnly() || viewer.getRuleFragment().getRule().isReadOnly();
        JDialog dialog = comp.getMethod().createDialog(null, readOnly);
        if (dialog instanceof OkCancelDialog) {
            ((OkCancelDialog)dialog).display();
        } else {
            dialog.setVisible(true);
        }
        // On close, the node's name is refreshed and the viewer is told the fragment changed.
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                comp.updateName();
                viewer.ruleFragmentChanged();
            }
        });
    }

    /**
     * Create the field map.
     */
    @Override
    protected void _createFields() {
        // BasicLogicUI children reuse these lists through getBasicParentUI instead of sorting
        // their own.
        PropertySorter sorter = new PropertySorter(nc, viewer.getTargetLanguage());
        sorter.sort();
        fields = sorter.getFields();
        fieldTags = sorter.getFieldTags();
    }

    /**
     * Attempt to pop up the given menu.
     *
     * @param invoker the given invoking component
     * @param e the given mouse event
     * @return if a menu was created
     */
    @Override
    public boolean popup(Component invoker, MouseEvent e) {
        if (!super.popup(invoker, e)) {
            return false;
        }

        JMenuItem item;

        // Method nodes get a Modify submenu with separate entries for node types and for the
        // method; in read-only mode they get a single View entry that opens the same method dialog
        // read-only.
        if (nc instanceof MethodNodeComponent) {
            if (!((WizardLicense.isReadOnly() ||
                       viewer.getRuleFragment().getRule().isReadOnly()))) {

                JMenu modifyMenu = new JMenu(STR_MODIFY);

                item = new JMenuItem(STR_TYPES);
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        boolean modifyingHeadNode = false;
                        // A node with no parent is the head of the rule, and the dialog is told
                        // so.
                        if (nc != null && nc.getParent() == null) {
                            modifyingHeadNode = true;
                        }
                        
                        JDialog dlg = 
                                new ModifyNodeDialog(nc, viewer, modifyingHeadNode);
                        dlg.setVisible(true);
                    }
                });
                modifyMenu.add(item);

                item = new JMenuItem(STR_METHOD);
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        MethodNodeComponent mnc = (MethodNodeComponent)nc;
                        modifyMethod(mnc);
                    }
                });
                modifyMenu.add(item);
                
                menu.add(modifyMenu);
                
            } else {
                item = new JMenuItem(STR_VIEW);
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        MethodNodeComponent mnc = (MethodNodeComponent)nc;
                        modifyMethod(mnc);
                    }
                });                
                menu.add(item);
            }
        } else {
            if (!((WizardLicense.isReadOnly() ||
                       viewer.getRuleFragment().getRule().isReadOnly()))) {

                item = new JMenuItem(STR_MODIFY);

                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {                
                        boolean modifyingHeadComp = false;
                        if (nc != null && nc.getParent() == null) {
                            modifyingHeadComp = true;
                        }

                        JDialog dlg = 
                                new ModifyNodeDialog(nc, viewer, modifyingHeadComp);
                        dlg.setVisible(true);
                    }
                });
                menu.add(item);
            }
        }

        // Standard entries go after the modify entries and before the direct/indirect toggle.
        addStandardMenu(menu);

        if (!((WizardLicense.isReadOnly() ||
                   viewer.getRuleFragment().getRule().isReadOnly()))) {
            // Offered only when the node can be indirect; the label names the opposite of the
            // current state, and choosing it switches to that state through an undoable action.
            if (nc.canBeIndirect()) {
                if (nc.isIndirect()) {
                    item = new JMenuItem(STR_DIRECT_CHECK);
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            
                            viewer.addUndoAction(setIndirect(false));                                
                        }
                    });
                } else {
                    item = new JMenuItem(STR_INDIRECT_CHECK);
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            viewer.addUndoAction(setIndirect(true));
                        }                           
                    });
                }

                menu.add(item);
            }
        }

        parentPopup(invoker, e, menu, true);
        return true;
    }

    /**
     * Handle a cursor click on the component; a double-click runs the default action.
     *
     * @param e the given mouse event
     */
    @Override
    public void process(MouseEvent e) {

        // Single clicks do nothing; a double-click (click count 2) while editable opens the modify
        // dialog through defaultAction.
        if ((WizardLicense.isReadOnly() ||
                 viewer.getRuleFragment().getRule().isReadOnly()))  {
            
            return;
            
        } else if (e.getClickCount() == 2) {
            defaultAction(e);
        }
    }

    /**
     * Perform the default action for a cursor double-click on the component.
     *
     * @param e the given mouse event
     */
    @Override
    public void defaultAction(MouseEvent e) {
        boolean modifyingHeadNode = false;
        if (nc != null && nc.getParent() == null) {
            modifyingHeadNode = true;
        }
        
        // Unlike the menu path, this constructor also receives the mouse event; the head-node flag
        // is worked out the same way.
        JDialog dlg = new ModifyNodeDialog(e, nc, viewer, modifyingHeadNode);
        dlg.setVisible(true);
    }

    /**
     * Returns if the given paste component can be pasted into the given location.
     *
     * @param comp the given rule component
     * @return if the given paste component can be pasted into the given location
     */
    @Override
    protected boolean canAcceptPaste(RuleComponent comp) {

        // Logic groups and method nodes are accepted before the superclass rules are consulted.
        if (comp instanceof LogicComponent ||
            comp instanceof MethodNodeComponent) {
            return true;
        }

        return super.canAcceptPaste(comp);
    }
    
    /** 
    * Make this node indirect.
    *
    * @param value if this is to be indirect
    * @return the undo action
    */
    protected UndoAction setIndirect(final boolean value) {
        // The menu offers only the opposite of the current state, so the previous state was !value
        // and the undo sets it back.
        nc.setIndirect(value);
        viewer.ruleFragmentChanged();
        return new UndoAction() {
            public void fire() {
                nc.setIndirect(!value);
            }
        };
    }
}
