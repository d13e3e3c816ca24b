package wizard.rule.report;

import com.parasoft.app.App;
import com.parasoft.util.AppLogger;
import com.parasoft.util.ExtensionFileFilter;
import com.parasoft.util.StringUtil;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

import wizard.node.DictionaryServer;
import wizard.rule.Rule;
import wizard.rule.report.column.AuthorColumn;
import wizard.rule.report.column.CategoriesColumn;
import wizard.rule.report.column.DirectoryColumn;
import wizard.rule.report.column.HeaderColumn;
import wizard.rule.report.column.HelpFileColumn;
import wizard.rule.report.column.IdColumn;
import wizard.rule.report.column.LongDescriptionColumn;
import wizard.rule.report.column.NameColumn;
import wizard.rule.report.column.SeverityColumn;
import wizard.rule.report.column.ShortDescriptionColumn;
import wizard.rule.report.column.SimpleReportColumn;
import wizard.rule.report.column.VersionColumn;
import wizard.rule.report.column.WCAG20CriterionColumn;
import wizard.rule.report.column.WCAGLevelColumn;

/**
 * A simple report that lists all of the rules and their metadata within a specific directory.
 *
 */
public class SimpleReport implements RootDirectoryProvider {
  /**
   * Spreadsheet column widths are in 1/256ths of a character, so character counts are multiplied
   * by this.
   */
  private static int CHAR_WIDTH_MULTIPLE = 256;
  private static final String NL_START_PATH = "/";
  private static final String NL_REPORT_NOT_GENERATED = "Report not generated: ";
  private static final String TOO_MANY_MULTIROWS = "Attempting to print more than one multi-row column, which is not current supported!";
  
  /**
   * Width in characters per column, indexed like the column list. It is seeded from the titles
   * before any data row is written.
   */
  private final ArrayList<Integer> columnSizes = new ArrayList<Integer>();
  private String rootDirectory;
  private static String dictionaryDirectory;
  private static String target;
  private DictionaryServer server;

  /**
   * A failure to set the system look and feel is ignored, and the dialogs then use the default
   * look.
   */
  SimpleReport() {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) { }
  }
  
  static void generateRuleListLongDesc() {    
    final SimpleReport report = new SimpleReport();
    report.doReport(getBasicColumns(report, true));
  }
  
  static void generateRuleList() {
    final SimpleReport report = new SimpleReport();
    report.doReport(getBasicColumns(report, false));
  }
  
  static void generateWCAGRuleList() {
    final SimpleReport report = new SimpleReport();
    final ArrayList<SimpleReportColumn> columns = new ArrayList<SimpleReportColumn>();
    columns.add(new DirectoryColumn(report));
    columns.add(new WCAGLevelColumn());
    columns.add(new NameColumn());
    columns.add(new IdColumn());
    columns.add(new LongDescriptionColumn());
    report.doReport(columns);
  }
  
  /**
   * The criterion column may span several rows per rule, so it must be the only multi-row column.
   */
  static void generateWCAGRuleListByCriterion() {
    final SimpleReport report = new SimpleReport();
    final ArrayList<SimpleReportColumn> columns = new ArrayList<SimpleReportColumn>();
    columns.add(new WCAG20CriterionColumn());
    columns.add(new DirectoryColumn(report));
    columns.add(new WCAGLevelColumn());
    columns.add(new IdColumn());
    columns.add(new HeaderColumn());
    columns.add(new LongDescriptionColumn());
    report.doReport(columns);
  }
  
  /**
   * List order is the spreadsheet column order. longDesc picks the full description instead of the
   * shortened one.
   */
  static ArrayList<SimpleReportColumn> getBasicColumns(
      final RootDirectoryProvider provider, final boolean longDesc) {
    final ArrayList<SimpleReportColumn> columns = new ArrayList<SimpleReportColumn>();
    columns.add(new DirectoryColumn(provider));
    columns.add(new IdColumn());
    columns.add(new NameColumn());
    columns.add(new HeaderColumn());
    columns.add(new VersionColumn());
    columns.add(new SeverityColumn());
    if (longDesc) {
      columns.add(new LongDescriptionColumn());
    } else {
      columns.add(new ShortDescriptionColumn());
    }
    columns.add(new CategoriesColumn());
    columns.add(new AuthorColumn());
    columns.add(new HelpFileColumn());
    return columns;
  }
  
  /**
   * Asks for rule files, collects every .rule file beneath the selection and writes the
   * spreadsheet. Widths must be seeded before any row is written, because they are looked up by
   * column index.
   */
  void doReport(ArrayList<SimpleReportColumn> columns) {
    // Create the DictionaryServer object
    if (server == null) {
      // Built once per report object and reused on later calls.
      createDictionaryServer();
    }

    // Set the initial column sizes from the column titles
    setMinimumColumnSizes(columns);
    
    // Pop up a dialog box to retrieve the top level directory
    // which contains the complete list of rules
    final Vector<File> ruleFiles = new Vector<File>();
    JFileChooser fc = new JFileChooser(NL_START_PATH);
    fc.setFileFilter(new ExtensionFileFilter("rule", "Rule Files"));
    // The user may select a rule directory or individual rule files, several at once.
    fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    fc.setMultiSelectionEnabled(true);
    fc.setDialogTitle("Select Rule Directory");
    final Component parent = getParentFrame();
    int returnVal = fc.showOpenDialog(parent);
    disposeIfNecessary(parent);

    if (returnVal != JFileChooser.APPROVE_OPTION) {
      showMessage(NL_REPORT_NOT_GENERATED + "No valid rule directory selected.");
      return;    	
    }

    // Determine the top level directory.  Assume only one selected item
    // is the top-most level.  Selection of more than one sub-directory could cause
    // unreachable directories to not be analyzed.
    final File[] startFile = fc.getSelectedFiles();
    // A single selected directory becomes the root. Otherwise the parent of the first item is the
    // root, e.g. picking /r/a.rule and /r/b.rule gives /r. DirectoryColumn strips this prefix from
    // each rule's directory.
    if (startFile.length == 1 && startFile[0].isDirectory()) {
      rootDirectory = startFile[0].getAbsolutePath();
    } else {
      rootDirectory = startFile[0].getParent();
    }
    
    // Create a list containing all of the rules contained in the selected directory
    for (int i=0; i<startFile.length; ++i) {
      // Each selection is searched recursively.
      addRuleFiles(startFile[i], ruleFiles);
    }

    // Write the information out to an XLS file
    writeXLSFile(ruleFiles, columns);
  }

  /**
   * The target and dictionary directory are static and keep their values for later reports. Null
   * or empty values fall back to defaults when the server is created.
   */
  static void setTarget(final String t) {
    target = t;
  }
  
  static void setDictionaryDirectory(final String d) {
    dictionaryDirectory = d;
  }
  
  private void setMinimumColumnSizes(ArrayList<SimpleReportColumn> columns) {
    // Use the title lengths as the minimum column widths
    final Iterator<SimpleReportColumn> iter = columns.iterator();    
    while (iter.hasNext()) {
      final SimpleReportColumn column = iter.next();
      final String title = column.getTitle();
      columnSizes.add(title.length());
    }
  }
  
  /**
   * Walks directories recursively and keeps only files whose names end in ".rule"
   * (case-sensitive).
   */
  private void addRuleFiles(File file, Vector<File> ruleFiles) {    
    if (file.isDirectory()) {
      // It's a directory so check if there are child rules that should be added
      final File[] files = file.listFiles();
      for (int i=0; i<files.length; ++i) {
        addRuleFiles(files[i], ruleFiles);
      }
    } else {
      // If the file ends with rule, it is probably a rule
      if (file.getName().endsWith(".rule")) {
        ruleFiles.add(file);
      }
    }
  }
  
  /**
   * The target comes from the setter, then the "target" system property, then "WebKing". The
   * dictionary directory defaults to the lib folder under the "install.root" property.
   */
  private void createDictionaryServer() {
    // Set the dictionary parameters if they weren't provided
    if (target == null || target.equals("")) {
      target = System.getProperty("target");
      if (target == null || target.equals("")) {
        target = "WebKing";
      }
    }
    final Vector<String> targets = new Vector<String>();
    targets.add(target);
    if (dictionaryDirectory == null || dictionaryDirectory.equals("")) {
      dictionaryDirectory = System.getProperty("install.root") + File.separator + "lib";
    }

    // Create the DictionaryServer object
    server = new DictionaryServer(dictionaryDirectory, targets);
  }

  /**
   * Writes one rule starting at currentRow and returns the next free row. Each outer pass writes a
   * full row, so single-row columns repeat their value on every extra row while a multi-row column
   * yields its next value.
   */
  private int fillXLSInformation(
      File file, Rule rule, HSSFSheet sheet, ArrayList<SimpleReportColumn> columns, int currentRow) {
      // Write out the information associated with the rule, using as many
      // rows as the (single) multi-row column requires
      int multiRowColumnRows = 1;
      // The bound may grow during the first pass, once a multi-row column reports its count; e.g.
      // 3 criteria give 3 rows.
      for (int j=0; j<multiRowColumnRows; ++j) {
        final HSSFRow row = sheet.createRow(currentRow);        
        row.setHeightInPoints((float) 15);
        
        for (int i=0; i<columns.size(); ++i) {
          SimpleReportColumn column = columns.get(i);
          // Track the number of rows needed by a multi-row column
          final int rows = column.getNumberOfRows(rule);
          // A second multi-row column met on the first row is reported and does not extend the row
          // count. A count of 0 still leaves one row.
          if (j > 0 || rows == 1 || multiRowColumnRows == 1) {
            if (rows > multiRowColumnRows) {
              multiRowColumnRows = rows;
            }
          } else {
            // Too many rows
            showMessage(TOO_MANY_MULTIROWS);
          }
          final String value = column.getValue(rule);
          addXLSCell(row, value, i);
          // Widths only widen as values are written, never narrow.
          setColumnWidth(column, value, i);
        }
        ++currentRow;
      }
      return currentRow;
  }
  
  /**
   * Keeps the largest width seen for the column, starting from its title length.
   */
  private void setColumnWidth(SimpleReportColumn column, String value, int index) {
    // Save the column width, for use later
    final int width = columnSizes.get(index);
    int valueWidth = column.getValueWidth(value);
    if (valueWidth > width) {
      columnSizes.set(index, valueWidth);
    }
  }
  
  /**
   * Tabs become four spaces. Wrapping and top alignment let multi-line text show in full.
   */
  private void addXLSCell(HSSFRow row, String value, int index) {
    // Replace tabs with spaces
    value = StringUtil.replace(value, "\t", "    ");
    // Add the data to the cell
    HSSFCell cell = row.createCell(index);
    final HSSFCellStyle style = cell.getCellStyle();
    style.setWrapText(true);
    style.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
    cell.setCellValue(value);
  }
  
  private void writeXLSFile(Vector<File> ruleFiles, ArrayList<SimpleReportColumn> columns) { 
    // Create a new XLS workbook
    final HSSFWorkbook wb = new HSSFWorkbook();
    final HSSFSheet sheet = wb.createSheet("Rule Information");
    final HSSFCellStyle headerStyle = wb.createCellStyle();
    headerStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
    headerStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
    headerStyle.setTopBorderColor(HSSFColor.BLACK.index);
    headerStyle.setBottomBorderColor(HSSFColor.BLACK.index);    
    final HSSFFont font = wb.createFont();
    font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
    headerStyle.setFont(font);

    // Row 0 holds the root path, row 1 stays blank, row 2 holds the titles, and rules start at row
    // 3.
    int currentRow = 0;
    
    // Write the root directory
    HSSFRow row = sheet.createRow(currentRow++);
    final HSSFCellStyle rootCellStyle = wb.createCellStyle();
    rootCellStyle.setFont(font);
    rootCellStyle.setWrapText(false);
    HSSFCell cell = row.createCell(0);
    cell.setCellStyle(rootCellStyle);
    cell.setCellValue("Root Path: " + rootDirectory);
    
    // Leaves row 1 blank as a spacer.
    ++currentRow;
    
    // Write the column titles
    row = sheet.createRow(currentRow++);    
    for (int i=0; i<columns.size(); ++i) {
      cell = row.createCell(i);
      cell.setCellValue(columns.get(i).getTitle());
      cell.setCellStyle(headerStyle);
    }

    // Open and write the rule information to the appropriate cells    
    for (int i=0; i<ruleFiles.size(); ++i) {
      final File file = ruleFiles.elementAt(i);
      // Open the file
      Rule rule = null;
      try {
        // A rule that cannot be read is reported and skipped, and the report continues.
        rule = Rule.getRule(file, server);
      } catch(IOException e) {
        showMessage("Unable to access rule " + file.getName() + ": " + e);
      }
      if (rule != null) {
        currentRow = fillXLSInformation(file, rule, sheet, columns, currentRow);
      }
    }
    
    // Set the column widths accumulated while writing the data
    for (int i=0; i<columnSizes.size(); ++i) {
      // Adds one character of padding, e.g. a width of 10 becomes 11 * 256 = 2816 units.
      sheet.setColumnWidth(i, (columnSizes.get(i) + 1) * CHAR_WIDTH_MULTIPLE);
    }

    // Save (to disk) the complete XLS workbook
    JFileChooser fc1 = new JFileChooser(NL_START_PATH);
    fc1.setFileFilter(new ExtensionFileFilter("xls", "Excel Spreadsheet"));
    final Component parent = getParentFrame();
    // The whole workbook is built before this dialog, so cancelling discards it.
    int returnVal = fc1.showSaveDialog(parent);
    disposeIfNecessary(parent);
    
    if (returnVal != JFileChooser.APPROVE_OPTION) {
      showMessage(NL_REPORT_NOT_GENERATED + "No valid save file was assigned.");
      return;
    }
    try {       
      final FileOutputStream fileOut = new FileOutputStream(fc1.getSelectedFile());
      try {
        wb.write(fileOut);
      } finally {
        // Closed even when writing fails.
        fileOut.close();
      }
    } catch (IOException ex) {
      showMessage(NL_REPORT_NOT_GENERATED + ex.getMessage());
    } 
  }
  
  /**
   * Inside the application the console is the dialog parent. Standalone, a throwaway frame is
   * used.
   */
  private Component getParentFrame() {
    if (App.getApp() != null) {
      return App.getAppConsole();
    } else {
      return new JFrame();
    }
  }
  
  /**
   * Only the standalone throwaway frame is disposed, never the application console.
   */
  private void disposeIfNecessary(Component c) {
    if (App.getApp() == null && c instanceof JFrame) {
      ((JFrame) c).dispose();
    }
  }
  
  /**
   * Messages go to the application log when running inside it, otherwise to standard output.
   */
  private void showMessage(String text) {
    // Send the error information to the appropriate place
    if (App.getApp() != null) {
      AppLogger.showMessage(text);
    } else {
      System.out.println(text);
    }
  }

  public String getRootDirectory() {
    return rootDirectory;
  }

  /**
   * Standalone entry point producing the short-description rule list.
   */
  public static void main(String[] args) {
    SimpleReport.generateRuleList();
  }

}
