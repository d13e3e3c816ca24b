package wizard.rule;

import com.parasoft.util.Branch;

import java.io.File;

/** Interface specifying methods that any kind of rule tree must implement. */

public interface GenericRule extends Branch {
  public boolean isModifiable();
  public boolean isReadOnly();
  public File getFile();
  public RuleMetaData getMetaData();
  public void setMetaData(RuleMetaData md);
  /**
   * setDirty takes no argument, so this interface gives no way to clear the dirty flag.
   */
  public void setDirty();
  public boolean isDirty();
  public GuiPropertyProvider getGuiPropertyProvider();
}
