/*
 * Token that prints as an empty string and can carry a file name, which stays null until
 * setFileName is called.
 */
package wizard.parsers.java.scanner;

public class HeadToken extends Token {
	String fileName = null;
	public HeadToken(int column, int line) {
		super(column, line);
	}
	public String toString() { return new String(); }
	public String getFileName() { return fileName; }
	public void setFileName(String name) { fileName = name; }
}
