/*
 * Generates one HTML page documenting a rule as a two-column table of rule file, id, optional
 * product, header, severity, author, selected languages, description and the output bodies
 * gathered by an OutputTraversal visitor. The constructor derives the page name from the rule
 * name. writeHtml opens a writer that the row helpers share, writes the whole table and closes it.
 * A failure is reported by a false return, with its message kept for errors().
 */
package wizard.rule;

import com.parasoft.file.FileUtil;
import com.parasoft.html.HTMLUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import wizard.WizardConstants;

/**
 * Class RuleDoc represents the documentation for a single rule.
 */
public final class RuleDoc {

	private static final String TABLE_END = "</TABLE>";
	private static final String OUTPUT_PREFIX = "Output ";
	private static final String OUTPUT_LABEL = "Output";
	private static final String LANGUAGE_SEPARATOR = ", ";
	private static final String SELECTED_SUFFIX = "=1";
	private static final String DEFAULT_SUFFIX = " default";
	private static final String AUTHOR_LABEL = "Author";
	private static final String SEVERITY_LABEL = "Severity";
	private static final String HEADER_LABEL = "Header";
	private static final String PRODUCT_LABEL = "Product";
	private static final String RULE_ID_LABEL = "Rule ID";
	private static final String RULE_FILE_LABEL = "Rule File";
	private static final String TABLE_OPEN = "<TABLE BORDER=\"1\" CELLPADDING=\"2\">";
	private static final String TITLE_END = "</TITLE></HEAD>";
	private static final String TITLE_START = "<HEAD><TITLE>";
	private static final String HTML_EXTENSION = ".htm";

	// To change the look of a table, edit the following variables.
	private static final String HEADER_ROW_END = "</TR>\n";
	private static final String HEADER_CELL_END = "</STRONG></TD>\n";
	private static final String HEADER_CELL_START = "<TD BGCOLOR=\"#00BFBF\"><STRONG>";

	private static final String ROW_START = "<TR>\n";
	private static final String ROW_END = "</TR>\n";

	private static final String CELL_START = "<TD BGCOLOR=\"#C0C0C0\">";
	private static final String CELL_END = "</TD>\n";

	private static final String PRE_END = "</PRE>";
	private static final String PRE_START = "<PRE>";
	
	private static final String CELL_START_ALT = "<TD BGCOLOR=\"#C0C0C0\">";
	private static final String ROW_START_ALT = "<TR>\n";

	private static final String RULE_EXTENSION = ".rule";

	private Rule rule = null;
	private String name = null;
	/**
	 * Shared with row and rowHeader, so those helpers work only while writeHtml holds it open.
	 */
	private FileWriter fw = null;
	private String htmlDir = null;
	private String product = "";
	/**
	 * Stays null until writeHtml fails; then holds the exception message.
	 */
	private String errors = null;

	public RuleDoc(Rule r, String dir, String prod) {
		this.rule = r;
		this.htmlDir = dir;
		this.product = prod;

		this.name = this.rule.getName();
		// Only the first occurrence counts, and only if it is past index 0: "foo.rule" becomes
		// "foo", while a name starting with ".rule" is kept whole.
		int dotRule = name.indexOf(RULE_EXTENSION);
		if (dotRule > 0)
			this.name = this.name.substring(0, dotRule);

	}

	public String errors() {
		return this.errors;
	}

	public String toString() {
		return this.name;
	}

	/** Output an HTML table row. */
	private void row(String col1, String col2) throws IOException {
		// Empty or null cells become a single space so every cell holds text inside its PRE block.
		if ((col1 == null) || (col1.length() == 0))
			col1 = " ";
		if ((col2 == null) || (col2.length() == 0))
			col2 = " ";
		this.fw.write(ROW_START);
		this.fw.write(CELL_START);
		this.fw.write(PRE_START + col1 + PRE_END + CELL_END);
		this.fw.write(CELL_START);
		this.fw.write(PRE_START + col2 + PRE_END + CELL_END);
		this.fw.write(ROW_END);
	}

	/** Output an HTML header row. */
	private void rowHeader(String col1, String col2) throws IOException {
		this.fw.write(ROW_START);
		this.fw.write(HEADER_CELL_START + col1 + HEADER_CELL_END);
		this.fw.write(HEADER_CELL_START + col2 + HEADER_CELL_END);
		this.fw.write(HEADER_ROW_END);
	}

	/** Returns the rule's id */
	public String ruleID() {
		return this.rule.getMetaData().getId();
	}

	public boolean writeHtml() {
		boolean written = false;

		String htmlName = null;
		try {
			// The page goes into htmlDir under the stripped rule name plus .htm, so foo.rule gives
			// foo.htm.
			htmlName = FileUtil.appendRelativePath(this.htmlDir, this.name + RuleDoc.HTML_EXTENSION);
			this.fw = new FileWriter(htmlName);

			// Head of HTML file.
			this.fw.write(TITLE_START + this.name + TITLE_END);
			this.fw.write(TABLE_OPEN);
			rowHeader(RULE_FILE_LABEL, this.rule.getName());
			row(RULE_ID_LABEL, HTMLUtil.toHTML(this.rule.getMetaData().getId()));
			if (!this.product.equals(""))
				row(PRODUCT_LABEL, this.product);

			row(HEADER_LABEL, HTMLUtil.toHTML(this.rule.getMetaData().getHeader()));
			row(SEVERITY_LABEL, HTMLUtil.toHTML(this.rule.getMetaData().getSeverity()));
			row(AUTHOR_LABEL, HTMLUtil.toHTML(this.rule.getAuthor()));

			Enumeration languages = null;

			languages = this.rule.getDictionary().getLangSelections();

			// The language row appears only when the dictionary lists languages, though it may end
			// up empty if none of them is selected.
			if (languages.hasMoreElements()) {
				String LangSel = this.rule.getMetaData().getLanguageSelections();
				// The following is for pretty printing the languages list
				// With "," separators and without the " default" suffix.
				boolean addComma = false;
				StringBuffer prettyLang = new StringBuffer();
				while (languages.hasMoreElements()) {
					String lang = (String) languages.nextElement();
					// Example: a dictionary entry "C++ default" is cut to "C++" and listed only if
					// the rule's selections contain "C++=1"; commas go between listed names but
					// not before the first.
					if (lang.endsWith(DEFAULT_SUFFIX))
						lang = lang.substring(0, lang.length() - DEFAULT_SUFFIX.length());
					if (LangSel.indexOf(lang + SELECTED_SUFFIX) != -1) {
						if (addComma)
							prettyLang.append(LANGUAGE_SEPARATOR);
						else
							addComma = true;
						prettyLang.append(lang);
					}
				}
				row(WizardConstants.get("language.selections"), prettyLang.toString());
			}

			row(WizardConstants.get("description"), HTMLUtil.toHTML(this.rule.getDescription()));

			OutputTraversal outTrav = new OutputTraversal();
			this.rule.accept(outTrav); // run the visitor
			Vector vecOutputBodies = outTrav.getOutputBodies();
			// Zero bodies write no output row, one body writes a row labelled Output, and two or
			// more are numbered from 1, as Output 1, Output 2.
			if (vecOutputBodies.size() != 1) {
				for (int i = 0; i < vecOutputBodies.size(); i++) {
					String bodyNumber = OUTPUT_PREFIX + Integer.toString(i + 1);
					String bodyString = (String) vecOutputBodies.elementAt(i);
					row(bodyNumber, bodyString);
				}
			} else {
				String bodyString = (String) vecOutputBodies.firstElement();
				row(OUTPUT_LABEL, bodyString);
			}

			// Close the table.
			this.fw.write(TABLE_END);
			// Set only after the table is closed, so any exception above leaves the result false
			// and the message in errors.
			written = true;
		
		} catch (Exception e) {
			this.errors = e.getMessage();
		} finally {
			// The writer is closed on every path and close failures are ignored, so a partial file
			// may remain after an error.
			if(this.fw != null) {
				try {
					this.fw.close();
				} catch (Exception e) {}
			}
		}

		return written;

	}

}
