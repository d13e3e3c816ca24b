package wizard.rule;

import com.parasoft.util.Util;

import java.util.Hashtable;

/** A KeyedRuleListener listens for a key that is specified in the constructor,
 * and stores the value associated with this key (if it ever appears). */

public class KeyedRuleListener implements RuleFileListener {
  /**
   * NL_TIME and any unlisted key can only be found by a direct name match, since neither helper
   * maps it.
   */
  public static final String NL_AUTHOR = "author";
  public static final String NL_CATEGORIES = "categories";
  public static final String NL_DESCRIPTION = "description";
  public static final String NL_HEADER = "header";
  public static final String NL_SEVERITY = "severity";
  public static final String NL_VERSION = "version";
  public static final String NL_HELP_FILE = "helpfile";
  public static final String NL_TIME = "time";
  public static final long DEFAULT_TIME = RuleInfo.DEFAULT_TIME;

  String key;               // the key we want to listen for
  String value;             // its value
  RuleFileReader reader;    // the RuleFileReader that is supplying this listener with data

  /**
   * Construct the listener, passing it the key it should listen for.
   * If the listener finds this key, it will stop the reader that assigned it as a listener.
   */
  public KeyedRuleListener(String key, RuleFileReader reader) {
    this.key = key;
    this.reader = reader;
    value = null;
  }

  /**
   * Called for each value read from the rule file,
   * to give the listener a chance to hear a value associated with a particular key.
   * The bulk of the work is done here.
   */
  public void valueRead(RuleFileValue fileValue) {
    String valueName = fileValue.getName();
    Object keyValue = fileValue.getValue();
    // A null value under any name leaves value null, whatever it held before.
    if (keyValue != null) {
      if (Util.equals(valueName, key)) {
        if (keyValue instanceof String) {
          value = (String)keyValue;
        } else {
          value = keyValue.toString();
        }
      }
      else if (Util.equals(valueName, "metaData")) {
        // metaData and auxdata can supply the key even when it never appears by name. A field they
        // lack sets value to null and reading continues.
        setFromMetaData((RuleMetaData)keyValue);
      }
      else if (Util.equals(valueName, "auxdata")) {
        setFromAuxData((Hashtable)keyValue);
      }
    } else {
      value = null;
    }

    // when we find what we are looking for, stop the reader
    if (value != null) {
      reader.stop();
    }
  }

  /**
   * Get the value of the key that this class listens for.
   * @return a String containing the value of the key that this class listens for.
   */
  public String getValue() {
    return value;
  }

  /**
   * Set this class's value from the fields of a RuleMetaData, when appropriate.
   * @param data the RuleMetaData from which to extract one of these fields (if necessary)
   */
  private void setFromMetaData(RuleMetaData data) {
    if (key.equals(NL_AUTHOR)) {
      value = data.getAuthor();
    } else if (key.equals(NL_DESCRIPTION)) {
      value = data.getDescription();
    } else if (key.equals(NL_CATEGORIES)) {
      value = data.getCategories();
    } else if (key.equals(NL_HEADER)) {
      value = data.getHeader();
    } else if (key.equals(NL_HELP_FILE)) {
      value = data.getHelpFile();
    } else if (key.equals(NL_SEVERITY)) {
      value = data.getSeverity();
    } else if (key.equals(NL_VERSION)) {
      value = data.getVersion();
    }
  }

  /** Set this class's value from an auxiliary data table, when appropriate. */
  private void setFromAuxData(Hashtable data) {
    // The auxiliary table uses short names ("Cat", "Hdr", "Help", "Sev"). Author and description
    // have no entry here.
    if (key.equals(NL_CATEGORIES)) {
      value = (String)data.get("Cat");
    } else if (key.equals(NL_HEADER)) {
      value = (String)data.get("Hdr");
    } else if (key.equals(NL_HELP_FILE)) {
      value = (String)data.get("Help");
    } else if (key.equals(NL_SEVERITY)) {
      value = (String)data.get("Sev");
    } else if (key.equals(NL_VERSION)) {
      value = (String)data.get("version");
    }
  }
}
