/*
 * Supplies the directory that report columns strip from rule file paths.
 */
package wizard.rule.report;

public interface RootDirectoryProvider {
    public String getRootDirectory();
}
