/*
 * Report column giving each rule file's directory relative to the root directory that the provider
 * supplies.
 */
package wizard.rule.report.column;

import java.io.File;

import wizard.rule.Rule;
import wizard.rule.report.RootDirectoryProvider;

public class DirectoryColumn extends SimpleReportColumn {

  private RootDirectoryProvider rootProvider = null;
  
  public DirectoryColumn(RootDirectoryProvider rootProvider) {
    this.rootProvider = rootProvider;
  }
  
  public String getTitle() {
    return "Directory";
  }

  public String getValue(Rule rule) {
    final File ruleFile = rule.getFile();
    String directory = ruleFile.getParent();
    final String rootDirectory = rootProvider.getRootDirectory();
    // Cuts off as many characters as the root path has, so the parent must start with that root;
    // e.g. root /a and parent /a/b/c leave /b/c, then b/c.
    directory = directory.substring(rootDirectory.length());
    if (directory.startsWith(File.separator)) {
      directory = directory.substring(1);
    }
    return directory;
  }
}
