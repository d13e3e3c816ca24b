/*
 * Holds the settings of a code attachment (target file path, code body, function name, header and
 * library name) and persists them with versioned serialization. writeExternal writes this class's
 * version, then the parent's state, then the five strings in a fixed order; readExternal must read
 * them back in that same order.
 */
package wizard.code;

import com.parasoft.file.FileUtil;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;

import wizard.rule.CodeComponent;

public abstract class BasicCodeAttachment extends CodeAttachment {
  private static final String DEFAULT_FUNCTION = "foo_123";

  private static final String DEFAULT_FILE = "\\tmp\\RuleWizard_foo_123.java";

  /**
   * Written first by writeExternal; readExternal accepts only 1, so changing it needs a matching
   * case there.
   */
  private static final int version = 1;

  protected String file = null;

  protected String code = null;

  protected String function = null;

  protected String header = null;

  protected String dll = null;

  protected BasicCodeAttachment() {
  }

  /**
   * Only this constructor fills in the default file and function; the no-argument one leaves all
   * five strings null until readExternal or the setters run.
   */
  protected BasicCodeAttachment(CodeComponent node) {
    super(node);
    file = DEFAULT_FILE;
    function = DEFAULT_FUNCTION;
  }

  public Object clone() {
    BasicCodeAttachment newObject = (BasicCodeAttachment) super.clone();
    return newObject;
  }

  protected void writeExternal(SerializationOutput out) throws IOException {
    out.writeByteVersion(version);
    super.writeExternal(out);

    FileUtil.writeUTF(out, file, "file");
    FileUtil.writeUTF(out, code, "code");
    FileUtil.writeUTF(out, function, "function");
    FileUtil.writeUTF(out, header, "header");
    FileUtil.writeUTF(out, dll, "dll");
  }

  protected void readExternal(SerializationInput in, int version)
      throws IOException {
    // The parent's version is read here, while this class's own version arrives as the parameter.
    int superVersion = in.readIntVersion();

    super.readExternal(in, superVersion);

    switch (version) {
      case 1:
        file = FileUtil.readUTF(in, "file");
        code = FileUtil.readUTF(in, "code");
        function = FileUtil.readUTF(in, "function");
        header = FileUtil.readUTF(in, "header");
        dll = FileUtil.readUTF(in, "dll");
        return;

      // Any version other than 1 throws, after the parent's state has already been consumed.
      default:
        throw new UnsupportedVersion(version);
    }
  }

  public String getFile() {
    return file;
  }

  public void setFile(String f) {
    file = f;
  }

  public String getCode() {
    return (code == null) ? "" : code;
  }

  public void setCode(String s) {
    code = s;
  }

  public String getHeader() {
    return (header == null) ? "" : header;
  }

  public void setHeader(String s) {
    header = s;
  }

  /**
   * Unlike getCode and getHeader, this and getDLL return null when unset.
   */
  public String getFunction() {
    return function;
  }

  public String getDLL() {
    return dll;
  }
}
