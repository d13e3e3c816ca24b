package wizard.rule;

import java.util.Enumeration;

/** Interface for <code>getProperty</code> methods used by Wizard GUI classes. */

public interface GuiPropertyProvider {
  /**
   * Enumerations have no remove, so callers cannot change the underlying collections through them.
   */
  public Enumeration getLangSelections();
  public Enumeration getCategories();
  public String getCodeTarget();
  public boolean getEnforceIntegerID();
  public boolean getAllowAngleBrackets();
}
