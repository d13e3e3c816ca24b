/*
 * Runs RulesUpdater in a forked JVM from the temporary folder and checks how it applies a
 * spreadsheet row to a rule file. Before each test, the HTML dictionary files are copied into a
 * lib folder named by a whole backslashed path, and a rule with the id old is written at the root.
 * update writes the .xls workbook under a backslashed name and returns what the forked program
 * printed.
 */
package wizard.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.ForkedJava;
import wizard.WizardConstants;
import wizard.node.NodeDictionary;

/** RulesUpdater run in a folder that holds its fixed (Windows) paths as plain relative names. */
public class RulesUpdaterTest {
    @org.junit.Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Header names of the three spreadsheet columns; the missing-column test swaps FinalRuleID for
     * RuleID.
     */
    private static final String[] COLUMNS = {"Absolute Path", "FinalRuleID", "Prescriptive Description"};

    private NodeDictionary html;
    private File ruleFile;

    @Before
    public void makeDictionariesAndRule() throws Exception {
        // The two files are copied from the lib folder of install.root, so that property must be
        // set when the tests run.
        File lib = temp.newFolder("C:\\Program Files\\Parasoft\\WebKing\\6.0\\lib");
        File installLib = new File(System.getProperty("install.root"), "lib");
        for (String name : new String[] {"HTML.cwd", "Dictionary.dtd"}) {
            Files.copy(new File(installLib, name).toPath(), new File(lib, name).toPath());
        }
        html = RuleFilesTest.dictionary("HTML");
        ruleFile = RuleFilesTest.writeRule(temp.getRoot(), html, "a", "old", false);
    }

    /** Writes the workbook RulesUpdater reads, a header row and one data row, and runs RulesUpdater. */
    private String update(String sheetName, String[] headers, String... values) throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet(sheetName);
        HSSFRow header = sheet.createRow(0);
        HSSFRow row = sheet.createRow(1);
        // values needs at least as many entries as headers; each header cell in row 0 sits above
        // its value in the same column of row 1.
        for (int i = 0; i < headers.length; i++) {
            header.createCell(i).setCellValue(headers[i]);
            row.createCell(i).setCellValue(values[i]);
        }
        // The workbook is saved in the temporary root, where the forked program runs, under a name
        // that holds backslashes.
        try (FileOutputStream out = new FileOutputStream(new File(temp.getRoot(), "C:\\RulesWCategories-ForUpdate.xls"))) {
            workbook.write(out);
        }
        return ForkedJava.run(temp.getRoot(), "wizard.rule.RulesUpdater");
    }

    @Test
    public void rewritesIdAndHeader() throws Exception {
        String out = update("Sheet2", COLUMNS, ruleFile.getAbsolutePath(), "HTML-7", "Anchors need text");
        // The program prints the id, header and rule path joined by " - ", here one line for the
        // one row.
        assertEquals("HTML-7 - Anchors need text - " + ruleFile.getAbsolutePath() + "\n", out);
        RuleMetaData data = Rule.getRule(ruleFile, html).getMetaData();
        assertEquals("HTML-7", data.getId());
        assertEquals("Anchors need text", data.getHeader());
    }

    @Test
    public void missingColumnIsReported() throws Exception {
        String out = update("Sheet2", new String[] {"Absolute Path", "RuleID", "Prescriptive Description"},
                ruleFile.getAbsolutePath(), "HTML-7", "Anchors need text");
        // With FinalRuleID absent, the output starts with the data-source exception naming that
        // column, and the rule keeps its id old.
        assertTrue(out, out.startsWith("com.parasoft.data.DataSourceException: ") && out.contains("FinalRuleID"));
        assertEquals("old", Rule.getRule(ruleFile, html).getMetaData().getId());
    }

    @Test
    public void missingRuleIsReported() throws Exception {
        File missing = new File(temp.getRoot(), "missing.rule");
        String out = update("Sheet2", COLUMNS, missing.getAbsolutePath(), "HTML-7", "Anchors need text");
        assertTrue(out, out.contains(WizardConstants.get("file.does.not.exist2")));
        // The missing path is reported as not existing, and no file is created at it.
        assertFalse(missing.exists());
    }
}
