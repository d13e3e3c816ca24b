/*
 * Builds the shared context-menu and editing behaviour for property nodes drawn in a fragment
 * viewer: create-collector, create-custom-component, paste, paste-as and output items that open a
 * modify dialog. Every item that changes the rule goes through addChildComponent. That method
 * inserts the child into the wrapped PropertyComponent, tells the viewer the fragment changed,
 * scrolls to the new child after a short delay and returns an UndoAction that deletes the child.
 * Callers pass that action to viewer.addUndoAction. The class also supplies hit-testing and the
 * vertical offsets used when drawing links.
 */
package wizard.rule.gui;

import com.parasoft.gui.ApplyListener;
import com.parasoft.gui.ApplyListenerContainer;
import com.parasoft.gui.OkCancelDialog;
import com.parasoft.scripting.UserMethodControl;
import com.parasoft.scripting.UserMethodDialog;
import com.parasoft.util.AppLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import wizard.WizardConstants;
import wizard.rule.CollectorComponent;
import wizard.rule.CustomComponent;
import wizard.rule.CustomComponentManager;
import wizard.rule.OutputComponent;
import wizard.rule.PropertyComponent;
import wizard.rule.RuleClipboardItem;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;
import wizard.rule.UndoAction;
import wizard.rule.WizardLicense;

// a common superclass that holds the shared code
public abstract class BasicPropertyUI extends RuleComponentUI
{
   /**
    * Localized words joined around a custom type name to label each create item, as create + " " +
    * type + " " + component.
    */
   private final static String STR_CREATE = WizardConstants.get("create");
   private final static String STR_COMPONENT = WizardConstants.get("component");

   /**
    * The PropertyComponent passed to the constructor, kept with its specific type so calls such as
    * isCollectible and getSetComponent need no cast.
    */
   protected PropertyComponent pc;

   public BasicPropertyUI(FragmentViewer v, PropertyComponent c, Drawer d)
   {
      super(v, c, d);
      pc = c;
   }

   protected void addStandardMenu(JPopupMenu menu)
   {
      // Superclass items come first. The custom-component and collector items are appended only
      // when neither the license nor the owning rule is read-only, and only if the viewer supports
      // them.
      super.addStandardMenu(menu);
      // now, if we're not read-only...
      if (!WizardLicense.isReadOnly() && !component.getRuleFragment().getRule().isReadOnly() )
      {
         // see if we can add a custom component...
         if (viewer.supportsCustomComponents)
            addCustomComponentMenuItems(menu);
         // and now see if we can add a collector...
         if (viewer.supportsCollectors)
         {
            // A collector is offered only for collectible properties, and addCollectorMenu further
            // requires that no set component is attached yet.
            if (pc.isCollectible())
               addCollectorMenu(menu);
         }
      }
   }

   protected void addCollectorMenu(JPopupMenu menu)
   {
      // The create item appears only while getSetComponent returns null, so it is not offered once
      // this property has a set component.
      if (pc.getSetComponent() == null)
      {
         JMenuItem item = new JMenuItem(STR_CREATE_COLLECTOR);
         item.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // The collector is built at click time for the same rule fragment, and the undo
               // returned by addChildComponent is registered with the viewer.
               CollectorComponent c = new CollectorComponent(pc.getRuleFragment());
               viewer.addUndoAction(addChildComponent(c));
            }
         });
         menu.add(item);
      }
   }

   protected void addCustomComponentMenuItems(JPopupMenu menu)
   {
      final RuleFragment fragment = pc.getRuleFragment();
      // The manager decides which custom types fit this property; each returned type string
      // becomes one menu item, and an empty vector adds nothing.
      Vector types = CustomComponentManager.getApplicableComponents(pc);
      Iterator iter = types.iterator();
      while(iter.hasNext())
      {
         // Captured as final per iteration so each listener creates its own type; the fragment is
         // captured once before the loop.
         final String type = (String)iter.next();
         JMenuItem item = new JMenuItem(STR_CREATE+" "+type+" "+STR_COMPONENT);
         item.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               CustomComponent custom = new CustomComponent(fragment, type);
               viewer.addUndoAction(addChildComponent(custom));
            }
         });
         menu.add(item);
      }
   }

   // add copy/paste items
   protected void addEditMenuItems(JMenu editMenu)
   {
      // Superclass edit items come first; paste and paste-as are added only if the viewer's
      // fragment passes RuleFragment.isModifiable.
      super.addEditMenuItems(editMenu);

      // make sure the fragment is still modifiable
      if (RuleFragment.isModifiable(viewer.getRuleFragment()))
      {
         // now add "paste", if a copy is available
         ActionListener pasteAction = getPasteActionListener();
         // Null means the clipboard is empty, the clip yields no component here, or canAcceptPaste
         // refused it, so no paste item is shown.
         if (pasteAction != null)
         {
            JMenuItem item = new JMenuItem(STR_PASTE);
            item.addActionListener(pasteAction);
            editMenu.add(item);
         }

         // now, add "paste as(_)", if appropriate
         RuleClipboardItem clip = RuleClipboard.getCopy();
         if (clip != null)
         {
            // Resolved separately from the paste listener's clone, so paste-as can offer items
            // even when plain paste is refused.
            final RuleComponent theClone = clip.getComponent(viewer.getRuleFragment(), pc);
            if (theClone != null)
            {
               // grab the paste as... outputs
               JMenu pasteAsMenu = new JMenu(STR_PASTE_AS);
               // The base addPasteAsMenuItems adds nothing, so without an override the submenu
               // stays empty and the item-count check drops it.
               addPasteAsMenuItems(pasteAsMenu, theClone);

               if (pasteAsMenu != null && pasteAsMenu.getItemCount() > 0)
                  editMenu.add(pasteAsMenu);
            }
         }
      }
   }

   /**
    * The clipboard copy is resolved against the viewer's fragment and this property when the menu
    * is built; the click later adds that same clone, not whatever is on the clipboard at click
    * time.
    */
   public ActionListener getPasteActionListener()
   {
      RuleClipboardItem clip = RuleClipboard.getCopy();
      if (clip != null)
      {
         final RuleComponent theClone = clip.getComponent(viewer.getRuleFragment(), pc);
         if (theClone != null && canAcceptPaste(theClone))
         {
            ActionListener answer = new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  viewer.addUndoAction(addChildComponent(theClone));
               }
            };
            return answer;
         }
      }
      return null;
   }

   protected boolean canAcceptPaste(RuleComponent newComp)
   {
      // A pasted collector is refused if this property already has a set component, or if this
      // property is the fragment head and the pasted collector already carries a set component;
      // otherwise it is accepted. Other components, or a collector on a non-collectible property,
      // fall to the superclass rule.
      if ( (newComp instanceof CollectorComponent) && pc.isCollectible())
      {
         // add it, if I have don't have a collector
         if (pc.getSetComponent() != null)
            return false;
         else if (pc.getRuleFragment().getHead().equals(pc) && ((PropertyComponent)newComp).getSetComponent() != null)
            return false;
         else
            return true;
      }
      return super.canAcceptPaste(newComp);
   }

   // this is sort of an override-only...
   protected void addPasteAsMenuItems(JMenu pasteAsMenu, RuleComponent comp)
   {
      // default is to do nothing
   }

   public String getRelationshipText()
   {
      return pc.getRelationship();
   }

   // Called to add a new component to the UI
   // returns an undo action
   protected UndoAction addChildComponent(RuleComponent newChild)
   {
      // -1 is passed on as the index; its meaning is decided by
      // PropertyComponent.addChildComponent.
      return addChildComponent(newChild, -1);
   }

   protected UndoAction addChildComponent(final RuleComponent newChild, int index)
   {
      // The model is updated and the viewer notified synchronously, before the deferred scroll
      // below is started.
      pc.addChildComponent(newChild, index);
      viewer.ruleFragmentChanged();

      // A background thread waits 400 ms before scrolling to the new child's UI, so this method
      // returns at once and the viewer processes the change first.
      final Thread t = new Thread()
      {
         public void run()
         {
            try{Thread.sleep(400);} catch (Exception e) {}
            viewer.scrollToComponent(newChild.getUI(), true);
         }
      };
      t.start();

      // Undo deletes the child through its UI as it stands when undo fires, rather than removing
      // it from the model directly.
      UndoAction undo = new UndoAction()
      {
         public void fire()
         {
            newChild.getUI().delete();
         }
      };
      return undo;
   }

   public int getLeftVertOffset(java.awt.Graphics g)
   {
      // Half the node height, capped by PlainBox's top height; e.g. height 30 with top height 12
      // gives 12, height 16 gives 8.
      return Math.min(height/2, PlainBox.getTopHeight(g));
   }

   public int getRightVertOffset(java.awt.Graphics g)
   {
      // Same offset on both sides, so left and right links attach at equal heights.
      return getLeftVertOffset(g);
   }

   public boolean isOutside(int x, int y, java.awt.Graphics g)
   {
      int space = 0;
      if (drawer != null)
         space = drawer.getHorizontalSpace();

      // The hit box's left edge is extended by the drawer's horizontal space (0 with no drawer).
      // Its top is oy minus the distance from top and the left offset. E.g. ox 100, space 10 and
      // width 50 count x from 90 to 150 as inside.
      int upperY = oy-getDistanceFromTop(g)-getLeftVertOffset(g);

      boolean isOutside = (x < ox-space || x > ox+uiDimension.width ||
                           y < upperY || y > upperY+uiDimension.height);
      return isOutside;
   }

   public JMenuItem createOutputMenuItem(final OutputComponent output,
                                         String text)
   {
      // Returns null when the viewer has no outputs, so callers must handle a null item.
      if (!viewer.supportsOutputs)
         return null;

      JMenuItem item = new JMenuItem(text);
      item.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            try
            {
               // A new dialog is created on each click. It must implement ApplyListenerContainer;
               // otherwise the cast throws and the exception is only logged, with no output added.
               final JDialog dialog = ModifyOutputDialog.create(output, viewer);
               ApplyListenerContainer container = (ApplyListenerContainer)dialog;
               container.addApplyListener(new ApplyListener()
               {
                  public void applyPerformed()
                  {
                     // When the dialog edits a user method, the output is added only if that
                     // method is valid; a missing method control counts as valid.
                     boolean actionIsValid = true;
                     if ((Object)dialog instanceof UserMethodDialog)
                     {
                        UserMethodControl mc = ((UserMethodDialog)(Object)dialog).getUserMethodControl();
                        if (mc != null && !mc.isMethodValid())
                           actionIsValid = false;
                     }
                     // output.getType() is passed as the child index.
                     if(actionIsValid)
                        viewer.addUndoAction(addChildComponent(output, output.getType()));
                  }
               });
               // Whenever the dialog closes, whether or not apply ran, the viewer is told the
               // fragment changed.
               dialog.addWindowListener(new java.awt.event.WindowAdapter()
               {
                  public void windowClosed(java.awt.event.WindowEvent e)
                  {
                     viewer.ruleFragmentChanged();
                  }
               });
               // OkCancelDialog has its own display call; other dialogs are just made visible.
               if (dialog instanceof OkCancelDialog)
                  ((OkCancelDialog)dialog).display();
               else
                  dialog.setVisible(true);
            }
            catch (ClassCastException badCast)
            {
               // the dialog is expected to be an ApplyListenerContainer
               AppLogger.logException(badCast);
               return;
            }
         }
      });
      return item;
   }
}
