/*
 * Batch tool that copies rule ids and headers from a spreadsheet into rule files. main opens a
 * fixed sheet of a fixed workbook as a data source. updateRuleFiles refreshes the sheet and, for
 * each row, reads the path, id and description columns and hands them to updateRuleFile. That
 * method loads the rule with a dictionary server, sets the metadata id and header, and saves the
 * rule in place through RuleUtil.writeRule. A data-source error stops the whole run, while an I/O
 * error on one file is printed and the next row is processed.
 */
package wizard.rule;

import com.parasoft.data.DataSource;
import com.parasoft.data.DataSourceException;
import com.parasoft.data.DataSourceUtil;
import com.parasoft.file.BaseFile;

import java.io.IOException;

import wizard.node.DictionaryServer;

public class RulesUpdater
{
  private static final String NL_PATH_TO_EXCEL_SHEET     = "C:\\RulesWCategories-ForUpdate.xls";

  private static final String NL_PATH_TO_DICTIONARY_SERVER = "C:\\Program Files\\Parasoft\\WebKing\\6.0\\lib";

  private static final String NL_SHEET_NAME           = "Sheet2";

  private static final String NL_ABSOLUTE_PATH        = "Absolute Path";

  private static final String NL_FINAL_RULE_ID        = "FinalRuleID";

  private static final String NL_PRESCRIPTIVE_DESC    = "Prescriptive Description";

  public static void main(String[] args)
  {

    RulesUpdater updater = new RulesUpdater();
    BaseFile file = new BaseFile(NL_PATH_TO_EXCEL_SHEET);
    updater.importedSheet = DataSourceUtil.createExcelDataSource(file, NL_SHEET_NAME);

    try {
      updater.updateRuleFiles();
    } catch( DataSourceException e ) {
      e.printStackTrace();
    }
  }

  private void updateRuleFiles() throws DataSourceException
  {
    importedSheet.refresh();
    for(int i = 0, rowCount = importedSheet.getRowCount(); i < rowCount; i++){
      String absPathToRule = importedSheet.getValue(i, NL_ABSOLUTE_PATH);
      String ruleId = importedSheet.getValue(i, NL_FINAL_RULE_ID);
      String header = importedSheet.getValue(i, NL_PRESCRIPTIVE_DESC);
            System.out.println( ruleId + " - " + header + " - " + absPathToRule);
      updateRuleFile(absPathToRule, ruleId, header);
    }

  }

  private void updateRuleFile(String pathToRule, String newId, String newHeader)
  {
    BaseFile file = new BaseFile(pathToRule);

    try {
      // A new dictionary server is created for every row.
      DictionaryServer dictServer = DictionaryServer.createDictionaryServer(NL_PATH_TO_DICTIONARY_SERVER, null);

      Rule rulefile = Rule.getRule(file, dictServer);

      // Files that do not load as a rule are skipped without any message.
      if(rulefile != null){
        RuleMetaData metadata = rulefile.getMetaData();
        metadata.setId(newId);
        metadata.setHeader(newHeader);
        RuleUtil.writeRule(file.getFile(), rulefile);
      }
    } catch( IOException e ) {
      e.printStackTrace();
    }

  }

  private DataSource importedSheet;
}
