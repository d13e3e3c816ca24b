/*
 * Lets a tree open or query a separate node documentation window.
 */
package wizard.node.gui;

public interface NodeDocumentationManager {

  public void showDocumentationWindow(boolean show);


  public boolean documentationWindowIsShowing();

}
