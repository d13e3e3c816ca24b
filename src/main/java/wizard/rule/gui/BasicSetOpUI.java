/*
 * Builds the popup menu for a set-operation node and applies the edits chosen from it. Two flags,
 * operandSelected and labelSelected, are set through public setters and pick which menu popup
 * builds: an operand list, a label list, or a change-type menu plus the label menu when the node
 * has no label. Each edit goes through setType, setOperand or setLabel, which change the
 * SetOpComponent, notify the viewer and return an UndoAction holding the old value. The same flags
 * choose the tooltip.
 */
package wizard.rule.gui;

import com.parasoft.gui.PopupUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import wizard.WizardConstants;
import wizard.rule.OperandRetriever;
import wizard.rule.SetOpComponent;
import wizard.rule.UndoAction;
import wizard.rule.WizardLicense;

public abstract class BasicSetOpUI extends BasicSetUI
{
   /**
    * Localized menu and tooltip texts; noLegalOps labels a disabled placeholder shown when no
    * operand can be picked.
    */
   protected final static String noLegalOps = WizardConstants.get("no.legal.ops");
   protected final static String remove = WizardConstants.get("remove");
   protected final static String changeType = WizardConstants.get("change.type");
   protected final static String labelString = WizardConstants.get("label");
   protected final static String operand = WizardConstants.get("operand");

   /**
    * The constructor's SetOpComponent with its own type, the same object the superclass keeps as a
    * SetComponent.
    */
   protected SetOpComponent soc;
   /**
    * Which part of the node the user targeted; read by popup and getToolTip, with the operand flag
    * checked first in both.
    */
   protected boolean operandSelected = false;
   protected boolean labelSelected = false;

   public BasicSetOpUI(FragmentViewer v, SetOpComponent sc, Drawer d)
   {
      super(v, sc, d);
      soc = sc;
   }

   public boolean popup(Component invoker, MouseEvent e)
   {
      // If the superclass declines the popup, nothing here is shown.
      if (!super.popup(invoker, e))
         return false;

      // A read-only license or rule skips all editing items; only the standard menu is then added
      // and shown.
      if ( !(WizardLicense.isReadOnly() || viewer.getRuleFragment().getRule().isReadOnly()) )
      {
         if (operandSelected)
         {
            // they want (or need) to change the operand of this assignment
            Vector<JMenuItem> operandMenuItems = getOperandMenuItems();
            // Legal operands are listed when there are any. Otherwise a disabled notice appears,
            // plus a remove item only when an operand is currently set.
            if (operandMenuItems.size() > 0)
            {
               for (JMenuItem item : operandMenuItems)
                  menu.add(item);
            }
            else
            {
               JMenuItem item = new JMenuItem(noLegalOps);
               item.setEnabled(false);
               menu.add(item);
               String operandString = soc.getOperand();
               if ( operandString != null && !operandString.equals("") )
               {
                  JMenuItem removeItem = new JMenuItem(remove);
                  removeItem.addActionListener(new ActionListener()
                  {
                     public void actionPerformed(ActionEvent e)
                     {
                        // Removing means setting the operand to an empty string, undoable like any
                        // other operand change.
                        viewer.addUndoAction(setOperand(""));
                     }
                  });
                  menu.add(removeItem);
               }
            }
            // The operand and label branches show their menu at once and return, skipping the
            // standard items and parentPopup.
            PopupUtil.show(menu, invoker, e.getX(), e.getY());
            return true;
         }
         else if (labelSelected)
         {
            Enumeration<JMenuItem> enumr = getLabelMenuItems();
            while (enumr.hasMoreElements())
               menu.add(enumr.nextElement());
            PopupUtil.show(menu, invoker, e.getX(), e.getY());
            return true;
         }
         else
         {
            // Both flags are already false in this branch; resetting keeps them cleared.
            operandSelected = false;
            labelSelected = false;

            // build choices for menu items from names of choices in SetOpComponent
            String[] choices = new String[SetOpComponent.NUMBER_OF_TYPES];
            for (int count = 0; count < SetOpComponent.NUMBER_OF_TYPES; count++)
               choices[count] = SetOpComponent.typeName(count);

            JMenu typeMenu = new JMenu(changeType);
            JMenuItem[] choose = new JMenuItem[SetOpComponent.NUMBER_OF_TYPES];
            // Both difference types share one submenu with directional texts; it joins the type
            // menu when REVERSE_DIFF is reached, so its position follows that index.
            JMenu differenceChoice = new JMenu(STR_DIFFERENCE);
            for (int count = 0; count < SetOpComponent.NUMBER_OF_TYPES; count++)
            {
               // Copied per iteration so each listener keeps its own type number.
               int newType = count;
               choose[count] = new JMenuItem(choices[count]);

               // disable the menu item of our current type
               if (soc.getType() == count)
                  choose[count].setEnabled(false);

               if(count == SetOpComponent.DIFFERENCE)
               {
                  choose[count].setText(STR_LEFT_MINUS_RIGHT);
                  differenceChoice.add(choose[count]);
               }
               else if (count == SetOpComponent.REVERSE_DIFF)
               {
                  choose[count].setText(STR_RIGHT_MINUS_LEFT);
                  differenceChoice.add(choose[count]);
                  typeMenu.add(differenceChoice);
               }
               else
               {
                  typeMenu.add(choose[count]);
               }

               choose[count].addActionListener(new ActionListener()
               {
                  public void actionPerformed(ActionEvent e)
                  {
                     viewer.addUndoAction(setType(newType));
                  }
               });
            }
            // The label menu is offered only while the node has no label; an existing label is
            // changed through the label branch instead.
            if(soc.getLabel().equals("")) addLabelMenu(menu);
            menu.add(typeMenu);
         }
      }
      // Standard items go last, after any type or label items.
      addStandardMenu(menu);

      parentPopup(invoker, e, menu, true);
      return true;
   }

   protected UndoAction setType(final int newType)
   {
      // Read before the change so undo can restore it.
      final int oldType = soc.getType();
      soc.setType(newType);
      viewer.ruleFragmentChanged();

      UndoAction undo = new UndoAction()
      {
         public void fire()
         {
            soc.setType(oldType);
         }
      };
      return undo;
   }

   public final Vector<JMenuItem> getOperandMenuItems()
   {
      Vector<JMenuItem> v_menuItems = new Vector<JMenuItem>();
      // The visitor walks the whole fragment and collects labels this node may use as its operand.
      OperandRetriever retriever = new OperandRetriever(soc);
      soc.getRuleFragment().accept(retriever);

      JMenuItem opMenuItem = new JMenuItem();
      String myLabel = soc.getLabel();

      // A null label yields an empty list, which popup shows as the no-legal-operands notice.
      if (myLabel != null)
      {
         Vector<String> legalOperands = retriever.getLabels();
         for ( final String nextLabel : legalOperands )
         {
            // filter out my label so that we don't get recursion...
            if ( !myLabel.equals(nextLabel) )
            {
               // This node's own label is filtered out above, and the current operand is listed
               // but disabled. E.g. labels A, B and C with own label A and operand B give B
               // disabled and C enabled.
               opMenuItem = new JMenuItem(nextLabel);
               opMenuItem.addActionListener(new ActionListener()
               {
                  public void actionPerformed(ActionEvent e)
                  {
                     viewer.addUndoAction(setOperand(nextLabel));
                  }
               });
               if (soc.getOperand().equals(nextLabel))
                  opMenuItem.setEnabled(false);
               v_menuItems.addElement(opMenuItem);
            }
         }
         return v_menuItems;
      }
      return v_menuItems;
   }

   protected UndoAction setOperand(final String newOp)
   {
      // Read before the change so undo restores it.
      final String oldOp = soc.getOperand();
      soc.setOperand(newOp);
      viewer.ruleFragmentChanged();

      UndoAction undo = new UndoAction()
      {
         public void fire()
         {
            soc.setOperand(oldOp);
         }
      };
      return undo;
   }

   public final void setLabelSelected(boolean value)
   {
      labelSelected = value;
   }

   public final void setOperandSelected(boolean value)
   {
      operandSelected = value;
   }

   /**
    * Follows the same flags as popup, so the tooltip names the part that a right-click would edit.
    */
   public final String getToolTip()
   {
      if (operandSelected)
         return operand;
      else if (labelSelected)
         return labelString;
      return super.getToolTip();
   }
}
