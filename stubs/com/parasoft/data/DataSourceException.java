// Stand-in for com.parasoft.data.DataSourceException of the Parasoft framework (not available):
// thrown when a data source cannot be read.
package com.parasoft.data;

public class DataSourceException extends Exception {
    public DataSourceException(String message) {
        super(message);
    }

    public DataSourceException(Throwable cause) {
        super(cause);
    }
}
