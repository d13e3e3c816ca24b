/*
 * Holds the descriptive strings of a rule and writes and reads them as one versioned record. The
 * strings are header, colon-separated categories, help file, version, severity, author,
 * description, id and language selections. writeOn and readFrom wrap the record in class markers
 * and hand off to writeExternal and readExternal, which must keep the same field order. Severity
 * is stored as a canonical English name and turned into a localized label through two parallel
 * arrays. Every field starts as an empty string, and getters turn a null passed in through a
 * setter back into an empty string.
 */
package wizard.rule;

import com.parasoft.file.FileUtil;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.StringUtil;
import com.parasoft.util.UnsupportedVersion;

import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import wizard.WizardConstants;

public class RuleMetaData
{
  /** String keys for severity canonical names. */
  private static final String NL_LOWEST = "lowest"; //$NON-NLS-1$
  private static final String NL_LOW = "low"; //$NON-NLS-1$
  private static final String NL_MEDIUM = "medium"; //$NON-NLS-1$
  private static final String NL_HIGH = "high"; //$NON-NLS-1$
  private static final String NL_HIGHEST = "highest"; //$NON-NLS-1$
  private static final String NL_UNCATEGORIZED = "uncategorized"; //$NON-NLS-1$

  /** Severity canonical names. */
  private static final String NL_INFORMATIONAL2 = "Informational"; //$NON-NLS-1$
  private static final String NL_POSSIBLE_VIOLATION2 = "Possible Violation"; //$NON-NLS-1$
  private static final String NL_VIOLATION2 = "Violation"; //$NON-NLS-1$
  private static final String NL_POSSIBLE_SEVERE_VIOLATION2 = "Possible Severe Violation"; //$NON-NLS-1$
  private static final String NL_SEVERE_VIOLATION2 = "Severe Violation"; //$NON-NLS-1$
  private static final String NL_UNCATEGORIZED2 = "Uncategorized"; //$NON-NLS-1$

  /**
   * Parallel to canonicalSeverityNames: the key at index i localizes the canonical name at index
   * i, so both arrays must keep the same length and order.
   */
  public static String[] severityKeys = { NL_LOWEST, NL_LOW, NL_MEDIUM, NL_HIGH, NL_HIGHEST, NL_UNCATEGORIZED };
  public static String[] canonicalSeverityNames = { NL_INFORMATIONAL2, NL_POSSIBLE_VIOLATION2, NL_VIOLATION2, NL_POSSIBLE_SEVERE_VIOLATION2, NL_SEVERE_VIOLATION2, NL_UNCATEGORIZED2 };
  /**
   * Each label is looked up once, when the class is initialized, by passing the severity key at
   * the same index to WizardConstants.get.
   */
  public static final String LOWEST = WizardConstants.get(severityKeys[0]);
  public static final String LOW = WizardConstants.get(severityKeys[1]);
  public static final String MEDIUM = WizardConstants.get(severityKeys[2]);
  public static final String HIGH = WizardConstants.get(severityKeys[3]);
  public static final String HIGHEST = WizardConstants.get(severityKeys[4]);
  public static final String UNCATEGORIZED = WizardConstants.get(severityKeys[5]);

  /**
   * Stored field values; the constructor and readExternal never leave one null, but the setters
   * accept null.
   */
  protected String header;
  protected String categories;
  protected String helpFile;
  protected String version;
  protected String severity;
  protected String author;
  protected String description;
  protected String id;
  protected String languageSelections;

  public RuleMetaData()
  {
    header = ""; //$NON-NLS-1$
    categories = ""; //$NON-NLS-1$
    helpFile = ""; //$NON-NLS-1$
    version = ""; //$NON-NLS-1$
    severity = ""; //$NON-NLS-1$
    author = ""; //$NON-NLS-1$
    description = ""; //$NON-NLS-1$
    id = ""; //$NON-NLS-1$
    languageSelections = ""; //$NON-NLS-1$
  }

  public void setHeader(String h) { this.header = h; }

  /**
   * Like every getter here, this replaces a null field with an empty string before returning, so
   * callers never receive null.
   */
  public String getHeader() { if (header == null) { header = ""; } return header; } //$NON-NLS-1$

  public void setCategories(String c) { this.categories = c; }

  public String getCategories() { if (categories == null) { categories = ""; } return categories; } //$NON-NLS-1$

  /**
   * Splits categories at each colon and adds the tokens to a Vector in their original order; a
   * null field yields an empty Vector, never null.
   */
  public Vector parseCategories()
  {
    Vector cats = new Vector();
    if (categories != null) {
      String[] tokens = StringUtil.strtok(categories, ":"); //$NON-NLS-1$
      for (int i = 0; i < tokens.length; i++) {
        cats.add(tokens[i]);
      }
      return cats;
    }
    return cats;
  }

  public void setHelpFile(String h) { this.helpFile = h; }

  public String getHelpFile() { if (helpFile == null) {helpFile = "";} return helpFile; } //$NON-NLS-1$

  public void setVersion(String v) { this.version = v; }

  public String getVersion() { if (version == null) { version = ""; } return version; } //$NON-NLS-1$

  public void setSeverity(String s) { this.severity = s; }

  public String getSeverity() { if (severity == null) { severity = ""; } return severity; } //$NON-NLS-1$

  /**
   * Finds the raw severity among the canonical names and returns the localized label at the same
   * index. For example, Violation is index 2, so the result is WizardConstants.get("medium"). A
   * value that matches no canonical name is returned unchanged, with null given back as an empty
   * string.
   */
  public String getLocalizedSeverity()
  {
    for (int index = 0; index < canonicalSeverityNames.length; index++) {
      if (canonicalSeverityNames[index].equals(severity)) {
        return WizardConstants.get(severityKeys[index]);
      }
    }
    return getSeverity();
  }

  public void setAuthor(String name) { this.author = name; }

  public String getAuthor() { if (author == null) {author = "";} return author; } //$NON-NLS-1$

  public void setDescription(String d) { this.description = d; }

  public String getDescription() { if (description == null) {description = "";} return description; } //$NON-NLS-1$

  public void setId(String i) { this.id = i; }

  public String getId() { if (id == null) {id = "";} return id; } //$NON-NLS-1$

  public void setLanguageSelections(String l) { this.languageSelections = l; }

  public String getLanguageSelections() { if (languageSelections == null) {languageSelections = "";} return languageSelections; } //$NON-NLS-1$

  /**
   * Reads the record's version in either of two encodings: a single non-zero byte is the version
   * itself, while a leading zero byte starts a four-byte big-endian int whose high byte is that
   * zero.
   */
  private int readVersion(SerializationInput in) throws IOException
  {
    //  Accept a single-byte version number, or an integer
    int ch1 = in.read(); if (ch1 != 0) {return(ch1);}
    int ch2 = in.read();
    int ch3 = in.read();
    int ch4 = in.read();
    // Any negative read among the four bytes means the input ended early. Example: bytes 00 00 00
    // 01 give 1, the same value as the single byte 01.
    if ( ((ch1 | ch2 | ch3 | ch4) < 0) ) {
      throw new EOFException();
    }
    return((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
  }

  /**
   * Restores all nine fields in the order writeExternal wrote them; only version 1 is understood,
   * and any other value throws UnsupportedVersion.
   */
  protected void readExternal(SerializationInput in) throws IOException
  {
    try {
      int v = readVersion(in);
      switch (v) {
        case 1:
          header = FileUtil.readUTF(in,"header");
          // Each null read back becomes an empty string, which keeps the non-null state the
          // constructor sets up.
          if (header == null) { header = ""; } //$NON-NLS-1$
          categories = FileUtil.readUTF(in,"categories");
          if (categories == null) { categories = ""; } //$NON-NLS-1$
          helpFile = FileUtil.readUTF(in,"helpFile");
          if (helpFile == null) { helpFile = ""; } //$NON-NLS-1$
          version = FileUtil.readUTF(in,"version");
          if (version == null) { version = ""; } //$NON-NLS-1$
          severity = FileUtil.readUTF(in,"severity");
          if (severity == null) { severity = ""; } //$NON-NLS-1$
          author = FileUtil.readUTF(in,"author");
          if (author == null) { author = ""; } //$NON-NLS-1$
          description = FileUtil.readUTF(in,"description");
          if (description == null) { description = ""; } //$NON-NLS-1$
          id = FileUtil.readUTF(in,"id");
          if (id == null) { id = ""; } //$NON-NLS-1$
          languageSelections = FileUtil.readUTF(in,"languageSelections");
          if (languageSelections == null) { languageSelections = ""; }  //$NON-NLS-1$
          break;
        default:
          throw new UnsupportedVersion(v);
      }
    } catch (IllegalArgumentException e) {
      // An IllegalArgumentException raised while reading is rethrown as an IOException, so callers
      // handle a single exception type.
      throw new IOException(e);
    }
  }

  /**
   * Record version that writeExternal emits; changing it needs a matching case in readExternal's
   * switch.
   */
  private static final int VERSION = 1; /* 1 byte */

  /**
   * Writes the version and then the nine fields; this order is exactly the order readExternal
   * reads them in.
   */
  protected void writeExternal(SerializationOutput out) throws IOException
  {
    out.writeByteVersion(VERSION); /* 1 byte */
    FileUtil.writeUTF(out, header,"header");
    FileUtil.writeUTF(out, categories,"categories");
    FileUtil.writeUTF(out, helpFile,"helpFile");
    FileUtil.writeUTF(out, version,"version");
    FileUtil.writeUTF(out, severity,"severity");
    FileUtil.writeUTF(out, author,"author");
    FileUtil.writeUTF(out, description,"description");
    FileUtil.writeUTF(out, id,"id");
    FileUtil.writeUTF(out, languageSelections,"languageSelections");
  }

  /**
   * Wraps the record in class start and end markers; readFrom consumes the same markers, so the
   * two must be used as a pair.
   */
  public void writeOn(SerializationOutput out) throws IOException
  {
    out.startClass(this);
    writeExternal(out);
    out.endClass();
  }

  /**
   * Builds a fresh instance with empty fields and fills it from the stream between the class
   * markers written by writeOn.
   */
  public static RuleMetaData readFrom(SerializationInput in) throws IOException
  {
    RuleMetaData data = new RuleMetaData();
    in.startClass();
    data.readExternal(in);
    in.endClass();
    return data;
  }
}
