package wizard.autocreate;

/**
 * Listener notified when a template panel has been updated.
 */
public interface UpdateListener {
  /**
   * Called by TemplatePanel.callUpdateListeners on the caller's thread.
   */
  public void update();
}
