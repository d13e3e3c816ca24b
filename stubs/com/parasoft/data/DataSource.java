// Stand-in for com.parasoft.data.DataSource of the Parasoft framework (not available):
// a table of rows read from somewhere, with named columns.
package com.parasoft.data;

public interface DataSource {
    /** Reads the data (again). */
    void refresh() throws DataSourceException;

    /** The number of data rows. */
    int getRowCount() throws DataSourceException;

    /** The value in the given data row (from 0) of the column with the given header. */
    String getValue(int row, String column) throws DataSourceException;
}
