/*
 * Wraps a rule's location with an enabled flag, a persist-relative flag and a lazily read
 * dictionary name. Identity rests on the location alone: equals, hashCode and the three matches
 * overloads all compare locations. Two objects at the same place therefore match whatever their
 * flags or dictionary name.
 */
package wizard.rule;

import com.parasoft.file.BaseFile;
import com.parasoft.file.FileProvider;
import com.parasoft.util.AppLogger;
import com.parasoft.util.BaseLocation;
import com.parasoft.util.Util;

import java.io.File;
import java.io.IOException;

public class RuleFile implements FileProvider {
	protected String dictionaryName;
	protected transient BaseLocation location;
	protected transient boolean isEnabled = true;
    protected transient boolean persistRelative = true;
    
	public RuleFile() {
	}

	public RuleFile(final File file, final boolean enabled, final boolean persist) {
		this(new BaseFile(file), null, enabled, persist);
	}

	public RuleFile(final BaseLocation loc, final boolean enabled, final boolean persist) {
		this(loc, null, enabled, persist);
	}

	public RuleFile(final BaseLocation loc, final String dName, final boolean enabled, final boolean persist) {
		location = loc;
		dictionaryName = dName;
		isEnabled = enabled;
        persistRelative = persist;
	}

	/**
	 * Reads the dictionary name from the location on the first call and caches it. If reading
	 * fails, the exception is logged and null is returned, and the field stays null so the next
	 * call tries again.
	 */
	public String getDictionaryName() {
		if (dictionaryName == null && location != null) {
			try {
				dictionaryName = Rule.readSource(location);
			} catch (IOException e) {
				AppLogger.logException(e);
			}
		}
		return dictionaryName;
	}

	/**
	 * Returns null when the location is not file-backed.
	 */
	final public File getFile() {
		if (location instanceof BaseFile) {
			return ((BaseFile)location).getFile();
		} else {
			return null;
		}
	}

	final public void setFile(final File file) {
		location = new BaseFile(file);
	}

	final public BaseLocation getLocation() {
		return location;
	}

	final public void setLocation(final BaseLocation loc) {
		location = loc;
	}

	/**
	 * Requires the exact same class, so a RuleFile never equals a RuleInfo at the same location,
	 * while matches(RuleFile) accepts subclasses.
	 */
	public boolean equals(final Object other) {
		if (other != null && other.getClass() == getClass()) {
			return Util.equals(location, ((RuleFile)other).getLocation());
		} else {
			return false;
		}
	}

	public int hashCode() {
		if (location == null) return 0;
		return location.hashCode();
	}

	public boolean matches(final RuleFile rule) {
		if (rule == null) return false;
		return Util.equals(rule.getLocation(), location);
	}

	public boolean matches(final File file) {
		return Util.equals(new BaseFile(file), location);
	}

	public boolean matches(final BaseLocation location) {
		return Util.equals(location, this.location);
	}

	final public boolean isEnabled() {
		return isEnabled;
	}

	public final void setEnabled(final boolean value) {
		isEnabled = value;
	}

	public String toString() {
		return location.toString();
	}

    public void setPersistRelative(final boolean rel) {
        persistRelative = rel;
    }
    
    public boolean getPersistRelative() {
        return persistRelative;
    }
}
