/*
 * Walks the viewer's rule fragment and links each component's UI to its neighbours, in visit
 * order, through previous and next pointers. The result is cached: run traverses only while
 * expired is true and clears the flag afterwards. Callers must call setExpired(true) after the
 * fragment changes.
 */
package wizard.rule.gui;

import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;
import wizard.rule.RuleTraversal;

/**
 * A traversal that builds the ordering of RuleComponentUI objects
 * rendered by the FragmentViewer.
 */
public final class FragmentSorter extends RuleTraversal {

    private RuleComponentUI previousUI;
    private FragmentViewer viewer;
    private boolean expired = true;

    public FragmentSorter(FragmentViewer viewer) {
        this.viewer = viewer;
    }

   public void run() {
      previousUI = null;
      if (expired) {
         RuleFragment fragment = viewer.getRuleFragment();
         // With no fragment, expired stays true, so the next run tries again.
         if (fragment != null) {
            fragment.accept(this);
            expired = false;
         }
      }
   }

   protected boolean action(RuleComponent c) {
        RuleComponentUI currentUI = c.getUI();
        if (currentUI != null) {
            currentUI.setPreviousUI(previousUI);
            currentUI.setNextUI(null);
        }
        // A component with no UI clears the previous UI's next link. The component after it then
        // starts with no previous UI.
        if (previousUI != null) {
            previousUI.setNextUI(currentUI);
        }
        previousUI = currentUI;
        return true;
    }

    public boolean getExpired() {
        return expired;
    }

    public void setExpired(boolean b) {
        expired = b;
    }
}
