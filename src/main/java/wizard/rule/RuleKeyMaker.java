/*
 * Scans the dictionary's rule directory for files ending in ".rule", reads each into a Rule and
 * writes that rule's description to a sibling file with the same base name and a ".key" extension.
 * All of this runs in the constructor. Read failures and write failures are collected into two
 * buffers, which getErrors formats afterwards, so its result reflects only what construction ran
 * into.
 */
package wizard.rule;

import com.parasoft.util.AppLogger;
import com.parasoft.util.DataSerializationInputStream;
import com.parasoft.util.SerializationInput;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

import wizard.WizardConstants;
import wizard.node.NodeDictionary;

public final class RuleKeyMaker {

    private static final String NL_RULE_KEY_MAKER = "RuleKeyMaker";
    private static final String NL_KEY = ".key";
    private static final String NL_RULE = ".rule";
    static final String NL_EOL = "\n"; 

    public RuleKeyMaker(final NodeDictionary dict) {
        String ruledir = dict.getRuleDirectory();
        File list[] = null;
        int i = 0;
        File f = new File(ruledir);
        JFileChooser jfc = new JFileChooser(f);
        FileSystemView fileSystem = jfc.getFileSystemView();

        // Lists the directory through the chooser's file system view, honoring its hidden-file
        // setting; jfc.accept then applies the chooser's current file filter to each entry.
        list = fileSystem.getFiles(jfc.getCurrentDirectory(), jfc.isFileHidingEnabled());
        for (int j = 0; j < list.length; j++) {
            try {
                // Records the current index so the outer catch can name the file whose read
                // failed.
                i = j;
                if (jfc.accept(list[j])) {
                    String name = list[j].toString().trim();
                    if(name.endsWith(NL_RULE)) {
                        File newFile = new File(name);
                        SerializationInput in = new DataSerializationInputStream(
                            new FileInputStream(newFile));
                        Rule rule = Rule.readFrom(dict, in, newFile);
                        rule.setFile(new File(name));
                        String description = rule.getDescription();
                        // A rule without a description still gets a key file, written empty.
                        if (description == null) {
                            description = "";
                        }
                        // For "/r/a.rule" this yields "/r/a.key"; endsWith guarantees the last
                        // ".rule" is the suffix being replaced.
                        String keyname =
                            name.substring(0, name
                            .lastIndexOf(NL_RULE))
                            + NL_KEY;
                        FileWriter fw = null;

                        try {
                            fw = new FileWriter(keyname);
                            fw.write(description);
                        } catch (IOException e) {
                            // Each entry is the key path followed directly by the exception
                            // message, one entry per line.
                            unableToWrite
                                .append(keyname + e.getMessage() + NL_EOL);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e1) {
                                    AppLogger.logException(e1);
                                }
                            }
                            if (fw != null) {
                                try {
                                    fw.close();
                                } catch (IOException e) {
                                    AppLogger.logException(e);
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // Any IOException from opening or deserializing the rule lands here, and the loop
                // moves on to the next file.
                unableToRead.append(list[i] + NL_EOL);
            }
        }
    }

    public String getName() {
        return NL_RULE_KEY_MAKER;
    }

    /**
     * Returns an empty string when nothing failed; otherwise it returns up to two sections, each
     * headed by a localized label.
     */
    public String getErrors() {
        StringBuffer errors = new StringBuffer();
        if (unableToRead.length() > 0) {
            errors.append(WizardConstants.get("unable.read.from") + NL_EOL
                + unableToRead.toString() + NL_EOL);
        }
        if (unableToWrite.length() > 0) {
            errors.append(WizardConstants.get("unable.write.to") + NL_EOL
                + unableToWrite.toString() + NL_EOL);
        }
        return errors.toString();
    }


    /**
     * Field initializers run before the constructor body, so both buffers exist when the
     * constructor appends to them despite being declared below it.
     */
    private final StringBuffer unableToWrite = new StringBuffer();
    private final StringBuffer unableToRead = new StringBuffer();

}
