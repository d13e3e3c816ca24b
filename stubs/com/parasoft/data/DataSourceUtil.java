// Stand-in for com.parasoft.data.DataSourceUtil of the Parasoft framework (not available):
// makes data sources; the Excel one reads a sheet of an .xls workbook with Apache POI.
package com.parasoft.data;

import com.parasoft.util.BaseLocation;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class DataSourceUtil {
    /** A data source over the named sheet of the workbook: row 0 holds the column headers, the rows after it the data. */
    public static DataSource createExcelDataSource(BaseLocation location, String sheetName) {
        return new ExcelDataSource(location, sheetName);
    }

    private static class ExcelDataSource implements DataSource {
        private final BaseLocation location;
        private final String sheetName;
        private Sheet sheet;

        ExcelDataSource(BaseLocation location, String sheetName) {
            this.location = location;
            this.sheetName = sheetName;
        }

        public void refresh() throws DataSourceException {
            try (InputStream in = location.openInputStream()) {
                sheet = new HSSFWorkbook(in).getSheet(sheetName);
            } catch (IOException e) {
                throw new DataSourceException(e);
            }
            if (sheet == null) {
                throw new DataSourceException("No sheet " + sheetName + " in " + location);
            }
        }

        public int getRowCount() throws DataSourceException {
            return getSheet().getLastRowNum();
        }

        public String getValue(int row, String column) throws DataSourceException {
            Row header = getSheet().getRow(0);
            if (header != null) {
                DataFormatter formatter = new DataFormatter();
                for (int i = header.getFirstCellNum(); i >= 0 && i < header.getLastCellNum(); i++) {
                    if (column.equals(formatter.formatCellValue(header.getCell(i)))) {
                        Row data = sheet.getRow(row + 1);
                        return data == null ? "" : formatter.formatCellValue(data.getCell(i));
                    }
                }
            }
            throw new DataSourceException("No column " + column + " in sheet " + sheetName);
        }

        private Sheet getSheet() throws DataSourceException {
            if (sheet == null) {
                refresh();
            }
            return sheet;
        }
    }
}
