/*
 * Provides the menu building and editing shared by set nodes: hits and trigger output items, label
 * picking, creating or pasting set operators, and a single Count field. Items read the rule
 * fragment through visitors such as LabelRetriever and through the dictionary's outputs. Changes
 * go through addChildComponent or setLabel, which update the model, notify the viewer and return
 * an UndoAction for viewer.addUndoAction. A new set operator is allowed only when the node has no
 * set component and its parent is not the fragment head, both when created and when pasted.
 */
package wizard.rule.gui;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import wizard.WizardConstants;
import wizard.node.Property;
import wizard.rule.FieldInfo;
import wizard.rule.LabelRetriever;
import wizard.rule.OutputComponent;
import wizard.rule.RuleComponent;
import wizard.rule.SetComponent;
import wizard.rule.SetOpComponent;
import wizard.rule.UndoAction;

public abstract class BasicSetUI extends BasicParentUI
{
   /**
    * Display names indexed by type number, filled once when the class loads; addSetOpMenuItems
    * replaces the two difference texts per item.
    */
   protected final static String[] CHOICES = new String[SetOpComponent.NUMBER_OF_TYPES];
   static
   {
      for (int count = 0; count < SetOpComponent.NUMBER_OF_TYPES; count++)
      {
         CHOICES[count] = SetOpComponent.typeName(count);
      }
   }

   /**
    * Name of the single property looked up for the field list; not localized.
    */
   private final static String NL_COUNT = "Count";

   protected final static String STR_CREATE_OUTPUT = WizardConstants.get("create.output");
   protected final static String STR_TRIGGER_OUTPUT = WizardConstants.get("trigger.output");
   protected final static String STR_CREATE_SET_OP = WizardConstants.get("create.set.op");
   protected final static String STR_DIFFERENCE = WizardConstants.get("difference");
   protected final static String STR_LEFT_MINUS_RIGHT = WizardConstants.get("left.minus.right");
   protected final static String STR_RIGHT_MINUS_LEFT = WizardConstants.get("right.minus.left");
   protected final static String STR_NONE = WizardConstants.get("none");
   protected final static String STR_ADD_LABEL = WizardConstants.get("add.label");
   protected final static String STR_CHANGE_LABEL = WizardConstants.get("change.label");

   protected SetComponent sc;

   public BasicSetUI(FragmentViewer v, SetComponent c, Drawer d)
   {
      super(v, c, d);
      sc = c;
   }

   // shared code from derived classes
   protected void addOutputMenu(JPopupMenu menu)
   {
      if (allowOutputMenu())
      {
         // Null asks for a fresh hits item; a null result suppresses the whole output submenu,
         // trigger included.
         JMenuItem hitsItem = getHitsOutputMenuItem(null);
         if (hitsItem == null)
            return;  // don't allow output
         hitsItem.setText(STR_HITS_OUTPUT);
         // The trigger item is optional; with no dictionary outputs it is null and only hits is
         // listed.
         JMenuItem triggerItem = getTriggerOutputMenuItem(null);

         JMenu outputMenu = new JMenu(STR_CREATE_OUTPUT);
         outputMenu.add(hitsItem);
         if (triggerItem != null)
         {
            triggerItem.setText(STR_TRIGGER_OUTPUT);
            outputMenu.add(triggerItem);
         }
         menu.add(outputMenu);
      }
   }

   protected JMenuItem getTriggerOutputMenuItem(OutputComponent oc)
   {
      JMenuItem item;
      // For paste-as, a clone of the given output retyped to TRIGGER is offered. Otherwise the
      // dictionary decides: no outputs gives null, one gives a single item named after it, and
      // several give a submenu; e.g. outputs X and Y yield a submenu with X and Y.
      if (oc != null)
      {
         OutputComponent out = (OutputComponent)oc.clone();
         out.setType(OutputComponent.TRIGGER);
         item = createOutputMenuItem(out, STR_TRIGGER_OUTPUT);
      }
      else
      {
         int outputCount = getDictionary().getOutputCount();
         if (outputCount == 0)
            return null;
         else if (outputCount != 1)
         {
            Enumeration outputs = getDictionary().getOutputs();
            item = new JMenu(STR_TRIGGER_OUTPUT);
            JMenuItem subItem = null;
            while (outputs.hasMoreElements())
            {
               String target = outputs.nextElement().toString();
               OutputComponent out = new OutputComponent(sc.getRuleFragment(), OutputComponent.TRIGGER, target);
               // Null when the viewer lacks outputs, so such entries are skipped and the submenu
               // can end up empty.
               subItem = createOutputMenuItem(out, target);
               if (subItem != null)
                  item.add(subItem);
            }
         }
         else
         {
            String target = getDictionary().getOutputs().nextElement().toString();
            OutputComponent out = new OutputComponent(sc.getRuleFragment(), OutputComponent.TRIGGER, target);
            item = createOutputMenuItem(out, target);
         }
      }
      // enable/disable the item if there is already one there
      if (item != null)
         item.setEnabled(sc.getOutput(OutputComponent.TRIGGER) == null);
      return item;
   }

   protected boolean allowOutputMenu()
   {
      // With no trigger output yet the menu is allowed; otherwise the superclass decides.
      if (sc.getOutput(OutputComponent.TRIGGER) == null)
         return true;
      else
         return super.allowOutputMenu();
   }

   protected void addLabelMenu(JPopupMenu menu)
   {
      // The title reads add-label when none is set and change-label otherwise; the entries come
      // from getLabelMenuItems.
      String strLabel = STR_ADD_LABEL;
      if ( !sc.getLabel().equals("") )
         strLabel = STR_CHANGE_LABEL;
      JMenu labelMenu = new JMenu(strLabel);
      Enumeration enumr = getLabelMenuItems();
      while (enumr.hasMoreElements())
      {
         labelMenu.add((JMenuItem)enumr.nextElement());
         menu.add(labelMenu);
      }
   }

   protected void addSetOpMenuItems(JMenu menu, final SetOpComponent comp)
   {
      // Each type becomes an item, with both difference types in one submenu. Clicking sets that
      // type on the passed component and adds it as a child, so every item shares the same
      // component object.
      JMenuItem[] items = new JMenuItem[SetOpComponent.NUMBER_OF_TYPES];
      JMenu differenceMenu = new JMenu(STR_DIFFERENCE);
      for (int count = 0; count < SetOpComponent.NUMBER_OF_TYPES; count++)
      {
         items[count] = new JMenuItem(CHOICES[count]);
         if(count == SetOpComponent.DIFFERENCE)
         {
            items[count].setText(STR_LEFT_MINUS_RIGHT);
            differenceMenu.add(items[count]);
         }
         else if (count == SetOpComponent.REVERSE_DIFF)
         {
            items[count].setText(STR_RIGHT_MINUS_LEFT);
            differenceMenu.add(items[count]);
            menu.add(differenceMenu);
         }
         else
         {
            menu.add(items[count]);
         }
         final int countAsFinal = count;
         items[count].addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               comp.setType(countAsFinal);
               viewer.addUndoAction(addChildComponent(comp));
            }
         });
      }
   }

   protected void addStandardMenu(JPopupMenu menu)
   {
      super.addStandardMenu(menu);

      if (canAddSetOperator())
      {
         JMenu createMenu = new JMenu(STR_CREATE_SET_OP);

         // One new operator is built per menu and shared by all its type items; its type is fixed
         // only when an item is clicked.
         final SetOpComponent newSetOp = new SetOpComponent(sc.getRuleFragment());
         addSetOpMenuItems(createMenu, newSetOp);

         menu.add(createMenu);
      }
   }

   protected boolean canAddSetOperator()
   {
      // The same condition canAcceptPaste applies to pasted set operators, so create and paste
      // agree.
      if (sc.getSetComponent() == null &&
          // not allowed when the parent is the head
          !sc.getParent().equals(sc.getRuleFragment().getHead()))
         return true;
      return false;
   }

   protected void _createFields()
   {
      // One field group holding a single Count entry, looked up with a null second argument;
      // fieldTags is cleared.
      fields = new Vector[1];
      fields[0] = new Vector();
         Property p = sc.lookupProperty(NL_COUNT, null);
         FieldInfo info = new FieldInfo(p, false);
      fields[0].addElement(info);
   fieldTags = null;
   }

   public final Enumeration getLabelMenuItems()
   {
      //cycle through existing labels
      Vector v_menuItems = new Vector();
      // Collects the labels already used anywhere in the fragment.
      LabelRetriever fetch = new LabelRetriever();
      sc.getRuleFragment().accept(fetch);
      Vector existingLabels = fetch.getLabels();

      // The first entry, None, clears the label and is disabled while the node has none.
      JMenuItem label = new JMenuItem(STR_NONE);
      label.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               viewer.addUndoAction(setLabel(""));
            }
         });
      if (sc.getLabel().equals(""))
      {
         label.setEnabled(false);
      }
      v_menuItems.addElement(label);

      final int LETTERS_IN_ALPHABET = 26;
      StringBuffer buf;
      // Letters from A are offered, as many as the labels in use plus two, capped at 26. E.g. 3
      // labels in use give A through E, each letter already taken disabled.
      int total = existingLabels.size()+2;
      if (total > LETTERS_IN_ALPHABET) total = LETTERS_IN_ALPHABET;
      for (int i = 0; i < total; i++)
      {
         char c = (char)('A' + i);
         buf = new StringBuffer();
         buf.append(c);
         final String nextLabel = buf.toString();
         label = new JMenuItem(nextLabel);
         label.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               viewer.addUndoAction(setLabel(nextLabel));
            }
         });
         Enumeration enumr = existingLabels.elements();
         while (enumr.hasMoreElements())
         {

            // A letter used anywhere in the fragment, this node's own included, is listed but
            // disabled.
            if (nextLabel.equals( ( (String) enumr.nextElement())))
            {
               label.setEnabled(false);
               break;
            }
         }
         v_menuItems.addElement(label);
      }
      return v_menuItems.elements();
   }

   protected UndoAction setLabel(final String newLabel)
   {
      // Read before the change so undo restores it.
      final String oldLabel = sc.getLabel();
      sc.setLabel(newLabel);
      viewer.ruleFragmentChanged();

      UndoAction undo = new UndoAction()
      {
         public void fire()
         {
            sc.setLabel(oldLabel);
         }
      };
      return undo;
   }

   public OutputComponent getOutput(int type)
   {
      return sc.getOutput(type);
   }

   public final SetComponent getSetComponent()
   {
      return sc;
   }

   protected boolean canAcceptPaste(final RuleComponent comp)
   {
      // if we are not nested, and we have no SetOpComponent child, allow it
      if ( (comp instanceof SetOpComponent) && sc.getSetComponent() == null &&
           sc.getParent() != sc.getRuleFragment().getHead())
         return true;
      else if (comp instanceof OutputComponent)
         return false;
      return super.canAcceptPaste(comp);
   }

   // for subclasses to override, but standard functionality
   protected void addPasteAsMenuItems(JMenu pasteAsMenu, final RuleComponent comp)
   {
      // A copied output is offered as hits and trigger versions when outputs are allowed, and a
      // copied set operator as each operator type.
      if (comp instanceof OutputComponent && allowOutputMenu())
      {
         JMenuItem item = getHitsOutputMenuItem((OutputComponent)comp);
         if (item != null)
            pasteAsMenu.add(item);
         item = getTriggerOutputMenuItem((OutputComponent)comp);
         if (item != null)
            pasteAsMenu.add(item);
      }

      if (comp instanceof SetOpComponent && canAddSetOperator())
         addSetOpMenuItems(pasteAsMenu, (SetOpComponent)comp);

      super.addPasteAsMenuItems(pasteAsMenu, comp);
   }

   protected RuleComponentUI getOutputUI(int type)
   {
      RuleComponentUI ui = null;
      // Null when no output of that type exists; otherwise that output's UI.
      OutputComponent oc = sc.getOutput(type);
      if (oc != null)
         ui = oc.getUI();
      return (BasicOutputUI)ui;
   }

   /**
    * Each concrete subclass supplies the origin point for its trigger output.
    */
   public abstract Point getTriggerOutputOrigin();
}
