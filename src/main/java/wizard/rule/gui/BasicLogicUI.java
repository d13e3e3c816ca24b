/*
 * Provides the popup menus, paste rules and child reordering for a logic component that groups
 * child queries in the rule tree. Each edit changes the LogicComponent held in lc and then calls
 * viewer.ruleFragmentChanged, directly or through refreshChildren. Adding a query, changing the
 * logic type, swapping children and moving children each return an UndoAction that the menu
 * listeners hand to viewer.addUndoAction. Child positions are 1-based in this class and are
 * reduced by one before calling lc, except in swapChildren, which passes them as given. A child
 * chosen through setChildToMove makes popup show a small reordering menu in place of the full
 * menu.
 */
package wizard.rule.gui;

import com.parasoft.gui.PopupUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import wizard.WizardConstants;
import wizard.node.Property;
import wizard.rule.CodeComponent;
import wizard.rule.CollectorComponent;
import wizard.rule.LogicComponent;
import wizard.rule.MethodNodeComponent;
import wizard.rule.PropertyComponent;
import wizard.rule.Query;
import wizard.rule.RuleComponent;
import wizard.rule.SetComponent;
import wizard.rule.UndoAction;
import wizard.rule.WizardLicense;

/**
 * The class <code>BasicLogicUI</code> is the UI for the logical basic component.
 */
public abstract class BasicLogicUI extends BasicParentPropertyUI {
    
    protected static final String STR_MOVE_UP_ONE = WizardConstants.get("move.up.one");
    protected static final String STR_MOVE_DOWN_ONE = WizardConstants.get("move.down.one");
    protected static final String STR_MOVE_TO_TOP = WizardConstants.get("move.to.top");
    protected static final String STR_MOVE_TO_BOTTOM = WizardConstants.get("move.to.bottom");
    protected static final String STR_CHANGE_TYPE = WizardConstants.get("change.type");
    
    /**
     * Same object as the component given to the superclass, kept with its LogicComponent type so
     * logic-specific calls need no cast.
     */
    protected LogicComponent lc;
    /**
     * Position of the child picked through setChildToMove, treated as 1-based by popup; while it
     * is 0 or less, popup never offers the reordering menu.
     */
    protected int childToMove = 0;

    public BasicLogicUI(FragmentViewer viewer, LogicComponent c, Drawer d) {
        super(viewer, c, d);
        lc = c;
    }

    /**
     * Take the fields from the nearest non-logic parent UI.
     */
    @Override
    protected void _createFields() {
        // Walks up past any enclosing logic UIs, so nested groups share the field lists of the
        // first non-logic ancestor; with no such ancestor, fields and fieldTags keep their current
        // values.
        BasicParentUI ui = getBasicParentUI();
        if (ui != null) {
            fields = ui.getFields();
            fieldTags = ui.getFieldTags();
        }
    }
    
    /**
    * On add query.
    *
    * @param p the given property
    */
    @Override
    protected UndoAction addQuery(Property p) {
        // The undo closure captures the created component and deletes that instance through its
        // own UI.
        final RuleComponent newQuery = lc.addQuery(p);
        viewer.ruleFragmentChanged();
        return new UndoAction() {
           public void fire() {
               newQuery.getUI().delete();
           }
        };
    }

    /**
     * Swap two children.
     *
     * @param first the given child number
     * @param second the given child number
     */
    protected UndoAction swapChildren(final int first, final int second) {
        // A swap is its own inverse, so undo repeats the same swap with the same two numbers;
        // refreshChildren then rebuilds the drawer to match.
        lc.swapChildren(first, second);
        refreshChildren();
        return new UndoAction() {
            public void fire() {
              swapChildren(first, second);                
            }
        };
    }

    /**
     * Move a child to the top.
     *
     * @param childNumber the given child number
     */
    protected UndoAction moveToTop(final int childNumber) {
        // Target 0 is the first slot; for example childNumber 3 calls lc.moveUp(2, 0), and the
        // undo asks moveDown to take the child now at position 1 back to position 3.
        lc.moveUp(childNumber - 1, 0);
        refreshChildren();
        return new UndoAction() {
            public void fire() {
                moveDown(1, childNumber);              
            }
        };
    }

    /**
     * Move a child to the bottom.
     *
     * @param childNumber the given child number
     */
    protected UndoAction moveToBottom(final int childNumber) {
        // The target is the last 0-based slot; with 5 queries and childNumber 2 this calls
        // lc.moveDown(1, 4). The undo reads getQueryCount() when fired and moves the child at that
        // last 1-based position back up to childNumber.
        lc.moveDown(childNumber - 1, lc.getQueryCount() - 1);
        refreshChildren();
        return new UndoAction() {
            public void fire() {
                moveUp(lc.getQueryCount(), childNumber);                
            }
        };
    }

    /**
     * Move a child up the given number.
     *
     * @param childNumber the given child number
     * @param targetNumber the given target
     * @return the undo action
     */
    protected UndoAction moveUp(final int childNumber, final int targetNumber) {
        // Both numbers are 1-based and shifted by one for lc, so moveUp(4, 2) calls lc.moveUp(3,
        // 1); the undo reads getQueryCount() when it fires and moves the child at that position
        // down to childNumber.
        lc.moveUp(childNumber - 1, targetNumber - 1);
        refreshChildren();
        return new UndoAction() {
            public void fire() {
                moveDown(lc.getQueryCount(), childNumber);
                
            }
        };
    }

    /**
     * Move a child down the given number.
     *
     * @param childNumber the given child number
     * @param targetNumber the given target
     */
    protected UndoAction moveDown(final int childNumber, final int targetNumber) {
        // The undo swaps the roles of the two numbers, so moveDown(2, 5) is undone by moveUp(5,
        // 2).
        lc.moveDown(childNumber - 1, targetNumber - 1);
        refreshChildren();
        return new UndoAction() {
            public void fire() {
                moveUp(targetNumber, childNumber);  
            }
        };
    }

    /**
     * Rebuilds the drawer's right-hand children in the order of lc.getQueries(), so it has to run
     * after every reordering for the display to match the model; a query whose component has no UI
     * yet is skipped.
     */
    protected void refreshChildren() {

        // update drawer children
        drawer.removeRightChildren();
        Enumeration enumr = lc.getQueries().elements();

        while (enumr.hasMoreElements()) {
            Query q = (Query) enumr.nextElement();

            RuleComponent rc = q.getComponent();
            RuleComponentUI ui = rc.getUI();

            if (ui != null) {
                drawer.addRightChild(ui);
            }
        }

        viewer.ruleFragmentChanged();
    }

    protected UndoAction changeType(final int iType) {
        // The previous type is read before setType overwrites it, so the undo restores exactly
        // that type.
        final int oldType = lc.getType();
        lc.setType(iType);
        viewer.ruleFragmentChanged();
        return new UndoAction() {
            public void fire() {
                lc.setType(oldType);
            }
        };
    }

    /**
     * Picks the paste-as entries for a copied component: nothing for a method node, logic entries
     * for another logic group, field entries for a property that is not a set, and the superclass
     * handling for anything else. A component that passes more than one test takes the first
     * matching branch.
     */
    protected void addPasteAsMenuItems(JMenu pasteAsMenu, RuleComponent comp) {
        if (comp instanceof MethodNodeComponent) {
            ;
        } else if (comp instanceof LogicComponent) {
            addLogicComponentMenuItems(pasteAsMenu, (LogicComponent)comp);
        } else if (comp instanceof PropertyComponent && !(comp instanceof SetComponent)) {
            addFieldMenuItems(pasteAsMenu, (PropertyComponent)comp, false);
        } else {
            super.addPasteAsMenuItems(pasteAsMenu, comp);
        }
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

        // Stops when the superclass opens no menu; otherwise the shared menu is filled below.
        if (!super.popup(invoker, e)) {
            return false;
        }

        JMenuItem item;

        // A group nested in another logic component gets the standard and logic entries; any other
        // group gets only edit, disable and enable entries.
        if (lc.getParent() instanceof LogicComponent) {
            addStandardMenu(menu);
            addLogicComponentMenu(menu);
        } else {
            addEditMenu(menu);
            addDisableComponentMenu(menu);
            addEnableComponentMenu(menu);
        }

        // The change-type and reordering entries are added only when neither the license nor the
        // rule is read-only.
        if (!((WizardLicense.isReadOnly() ||
                   viewer.getRuleFragment().getRule().isReadOnly()))) {

            // change type menu item
            JMenu changeTypeMenu = new JMenu(STR_CHANGE_TYPE);

            // One item per logic type, indexed by its position in LogicComponent.types; the
            // current type is disabled, so only a real change creates an undo action.
            for (int count = 0; count < LogicComponent.types.length; count++) {
                item = new JMenuItem(LogicComponent.getTypeName(count));
                changeTypeMenu.add(item);

                if (lc.getType() != count) {
                    // Copied to a final local because the anonymous listener cannot capture the
                    // changing loop variable.
                    final int fCount = count;
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            viewer.addUndoAction(changeType(fCount));                            
                        }
                    });
                } else {
                    item.setEnabled(false);
                }
            }

            menu.add(changeTypeMenu);
            
            int childCount = lc.getQueryCount();

            // With a child selected and at least two children, only the four move entries are
            // shown and the method returns here without showing the full menu or calling
            // parentPopup.
            if (childToMove > 0 && childCount > 1) {
                JPopupMenu moveChildMenu = new JPopupMenu();
                JMenuItem moveChildUp = new JMenuItem(STR_MOVE_UP_ONE);
                JMenuItem moveChildDown = new JMenuItem(STR_MOVE_DOWN_ONE);
                JMenuItem moveToTop = new JMenuItem(STR_MOVE_TO_TOP);
                JMenuItem moveToBottom = new JMenuItem(STR_MOVE_TO_BOTTOM);

                moveChildUp.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Each listener reads childToMove when clicked, not when the menu is
                        // built.
                        viewer.addUndoAction(swapChildren(childToMove - 1, childToMove));
                    }
                });

                moveChildDown.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        viewer.addUndoAction(swapChildren(childToMove, childToMove + 1));                        
                    }
                });

                moveToTop.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        viewer.addUndoAction(moveToTop(childToMove));
                    }
                });

                moveToBottom.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        viewer.addUndoAction(moveToBottom(childToMove));
                    }
                });

                // Position 1 cannot move up and position childCount cannot move down; with three
                // children and childToMove 3, only the up and to-top entries stay enabled.
                if (childToMove == 1) {
                    moveToTop.setEnabled(false);
                    moveChildUp.setEnabled(false);
                }

                if (childToMove == childCount) {
                    moveChildDown.setEnabled(false);
                    moveToBottom.setEnabled(false);
                }

                moveChildMenu.add(moveChildUp);
                moveChildMenu.add(moveChildDown);
                moveChildMenu.add(moveToTop);
                moveChildMenu.add(moveToBottom);


                PopupUtil.show(moveChildMenu, invoker, e.getX(), e.getY());
                return true;
            } 
        } 

        // Reached when the rule is read-only or no reordering menu applies; shows the assembled
        // menu.
        parentPopup(invoker, e, menu, true);
        return true;
    }

    protected void parentPopup(Component invoker, MouseEvent e, 
                               JPopupMenu menu, boolean allowOutput) {
        // Only a group whose parent UI is also a logic UI calls doFields before the menu is shown.
        if (getParentUI() instanceof BasicLogicUI) {
            doFields();
        }

        PopupUtil.show(menu, invoker, e.getX(), e.getY());
    }

    /**
     * Set the child to move.
     *
     * @param c the given child
     */
    public void setChildToMove(Drawable c) {
        // The stored number is what lc reports for the drawable's component; popup then compares
        // it with 1 and with the child count to enable the move entries.
        childToMove = lc.getChildNumber(c.getComponent());
    }

    /**
     * Returns if the given paste component can be pasted into the given location.
     *
     * @param comp the given rule component
     * @return if the given paste component can be pasted into the given location
     */
    @Override
    protected boolean canAcceptPaste(RuleComponent comp) {
        // Logic groups and code components are always accepted, collectors only while lc is not
        // attached, and properties only when lc allows that property as a child; anything else
        // goes to the superclass.
        if (comp instanceof LogicComponent) {
            return true;
        } else if (comp instanceof CollectorComponent && !lc.isAttached()) {
            return true;
        } else if (comp instanceof CodeComponent) {
            return true;
        } else if (comp instanceof PropertyComponent) {
            return lc.isChildPropertyLegal(((PropertyComponent)comp).getProperty());
        } else {
            return super.canAcceptPaste(comp);
        }
    }

    /**
     * Skips each consecutive logic UI above this one and returns the first ancestor that is not a
     * BasicLogicUI, or null when the chain ends; any other ancestor type that is not a
     * BasicParentUI would make the cast throw ClassCastException.
     */
    protected BasicParentUI getBasicParentUI() {
        RuleComponentUI ui = getParentUI();

        while (ui instanceof BasicLogicUI) {
            ui = ui.getParentUI();
        }

        return (BasicParentUI) ui;
    }

    /**
     * Handle a cursor click on the component.
     *
     * @param e the given mouse event
     */
    @Override
    public void process(MouseEvent e) {
        // Returns early when read-only; in the editable case this method does nothing either, so
        // clicks on a logic group have no effect here.
        if ((WizardLicense.isReadOnly() || viewer.getRuleFragment().getRule().isReadOnly())) {         
            return;
        }
    }

    /**
     * Perform the default action for a cursor double-click on the component.
     *
     * @param e the given mouse event
     */
    @Override
    public void defaultAction(MouseEvent e) {
    }
    
    protected void addCollectorMenu(JPopupMenu menu) {
        // Collector entries are offered only while lc is not attached, matching the collector test
        // in canAcceptPaste.
        if (!(lc.isAttached())) {
            super.addCollectorMenu(menu);
        }
    }

    protected void addStandardMenu(JPopupMenu menu) {
        super.addStandardMenu(menu);
        // Logic entries follow the standard ones only when the parent UI is not a logic UI; for a
        // group whose parent component is a logic component, popup adds them itself after calling
        // this.
        if (!(getParentUI() instanceof BasicLogicUI)) {
            addLogicComponentMenu(menu);
        }
    }
    
    public int getQueryCount() {
        return lc.getQueryCount();
    }
    
    public boolean isVisible() {
        // Hidden when the dictionary turns logic components off, and also when the group has no
        // queries unless its parent is a LogicComponent.
        if (!viewer.getRuleFragment().getDictionary().getShowLogicComponents()) {
            return false;
        } else if (getQueryCount() == 0 && !(this.parent instanceof LogicComponent)) {
            return false;
        }

        return true;
    }
}
