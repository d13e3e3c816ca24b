/*
 * Writes one rule file in a rules folder and another in its img subfolder. It then runs the
 * report's main while a second thread plays the user at the open and save choosers. Finally it
 * reads the resulting workbook with POI and checks the heading cells, the row count and one row
 * per rule. The two threads share only the chooser dialogs and the file paths, and the answers
 * must come in open-then-save order.
 */
package wizard.rule.report;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.node.NodeDictionary;
import wizard.rule.RuleFilesTest;

/** SimpleReport run as its main does, its two file choosers answered as a user would (needs a display). */
public class SimpleReportTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Waits for the shown file chooser of the type, selects the file in it and approves it. */
    private static void choose(int dialogType, File file) throws Exception {
        // 300 tries with 100 ms pauses, about 30 seconds; if no matching chooser shows, this
        // returns quietly and the test fails later on the missing workbook or the timeout.
        for (int i = 0; i < 300; i++) {
            for (Window window : Window.getWindows()) {
                // Only a showing JDialog whose content pane's first component is the chooser
                // counts; other windows give null.
                Component c = window instanceof JDialog && window.isShowing()
                        ? ((JDialog) window).getContentPane().getComponent(0) : null;
                if (c instanceof JFileChooser && ((JFileChooser) c).getDialogType() == dialogType) {
                    final JFileChooser chooser = (JFileChooser) c;
                    // approveSelection runs on the event thread and closes the dialog, so main can
                    // move on.
                    SwingUtilities.invokeAndWait(() -> {
                        chooser.setSelectedFiles(new File[] {file});
                        chooser.approveSelection();
                    });
                    return;
                }
            }
            Thread.sleep(100);
        }
    }

    @Test(timeout = 60000)
    public void reportListsEachRule() throws Exception {
        NodeDictionary html = RuleFilesTest.dictionary("HTML");
        File img = temp.newFolder("rules", "img");
        File rules = img.getParentFile();
        RuleFilesTest.writeRule(rules, html, "a", "HTML-1", true);
        RuleFilesTest.writeRule(img, html, "img", "HTML-2", false);
        File xls = new File(temp.getRoot(), "report.xls");
        // main blocks on its modal choosers, so the answers have to come from another thread.
        Thread user = new Thread(() -> {
            try {
                choose(JFileChooser.OPEN_DIALOG, rules);
                choose(JFileChooser.SAVE_DIALOG, xls);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        user.start();
        SimpleReport.main(new String[0]);
        // An exception in choose is thrown on the user thread only; here it shows up as a missing
        // workbook rather than as that exception.
        user.join();

        HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(xls)).getSheet("Rule Information");
        assertEquals("Root Path: " + rules.getAbsolutePath(), sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals("ID", sheet.getRow(2).getCell(1).getStringCellValue());
        // Rows 0 to 2 hold the headings, so a last index of 4 leaves exactly the two rule rows 3
        // and 4.
        assertEquals(4, sheet.getLastRowNum());
        HashSet<String> rows = new HashSet<String>();
        // Rows are compared as a set of column 0|ID|column 3 strings, so their order is not
        // checked: the rule in the root folder has an empty column 0, the one in img has "img".
        for (int i = 3; i <= 4; i++) {
            rows.add(sheet.getRow(i).getCell(0).getStringCellValue() + "|" + sheet.getRow(i).getCell(1).getStringCellValue()
                    + "|" + sheet.getRow(i).getCell(3).getStringCellValue());
        }
        assertEquals(new HashSet<String>(Arrays.asList("|HTML-1|HTML-1 header", "img|HTML-2|HTML-2 header")), rows);
    }
}
