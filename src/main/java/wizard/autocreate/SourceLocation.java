/*
 * Holds a source range as start line, end line, start column and end column, set once in the
 * constructor; toString prints them in that order, so new SourceLocation(3, 5, 1, 10) gives [3, 5,
 * 1, 10].
 */
package wizard.autocreate;

public class SourceLocation {
  protected int startLine;
  protected int endLine;
  protected int startColumn;
  protected int endColumn;

  public SourceLocation(int startLine, int endLine, int startColumn, int endColumn) {
    this.startLine = startLine;
    this.endLine = endLine;
    this.startColumn = startColumn;
    this.endColumn = endColumn;
  }

  public int getStartLine() {
    return startLine;
  }

  public int getEndLine() {
    return endLine;
  }

  public int getStartColumn() {
    return startColumn;
  }

  public int getEndColumn() {
    return endColumn;
  }

  @Override
  public String toString() {
    return "[" + Integer.toString(startLine) + ", " + Integer.toString(endLine) + ", " +
        Integer.toString(startColumn) + ", " + Integer.toString(endColumn) + "]";
  }
}
