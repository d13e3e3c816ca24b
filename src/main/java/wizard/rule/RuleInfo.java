/*
 * Extends RuleFile with rule metadata and a stored time in milliseconds. These are either passed
 * in whole or built from separate header, category, help file, version and severity strings.
 * readFromFile delegates to Rule.readRuleInfo.
 */
package wizard.rule;

import com.parasoft.file.BaseFile;
import com.parasoft.util.BaseLocation;

import java.io.File;

import wizard.WizardConstants;

/**
 * Holds meta information about a rule.
 */
public class RuleInfo extends RuleFile {
	public static long DEFAULT_TIME = 1130192630171L;
	protected RuleMetaData metaData;
	protected long timeInMillis;

	public RuleInfo() {
		metaData = new RuleMetaData();
	}

	/**
	 * Leaves isEnabled and persistRelative at their field defaults of true.
	 */
	public RuleInfo(
		final RuleMetaData data,
		final String dName,
		final BaseLocation loc,
		final long time) {
		metaData = data;
		dictionaryName = dName;
		location = loc;
		timeInMillis = time;
	}

	public RuleInfo(
		final File f,
		final String dName,
		final String h,
		final String c,
		final String help,
		final String version,
		final String severity,
		final boolean enabled,
        final boolean persist
        ) {
		this(new BaseFile(f), dName, h, c, help, version, severity, enabled, persist);
	}

	/**
	 * With this constructor timeInMillis stays 0, and enabled is passed to the superclass as true
	 * before isEnabled is set from the argument.
	 */
	public RuleInfo(
		final BaseLocation location,
		final String dName,
		final String h,
		final String c,
		final String help,
		final String version,
		final String severity,
		final boolean enabled,
        final boolean persist) {
		super(location, dName, true, persist);
		metaData = new RuleMetaData();
		metaData.setHeader(h);
		metaData.setCategories(c);
		metaData.setHelpFile(help);
		metaData.setVersion(version);
		metaData.setSeverity(severity);
		isEnabled = enabled;
	}

	public static RuleInfo readFromFile(final File file) {
		return Rule.readRuleInfo(file);
	}

	public RuleMetaData getMetaData() {
		return metaData;
	}

	public void setMetaData(final RuleMetaData m) {
		metaData = m;
	}

	/**
	 * Falls back to the localized untitled text when no location is set.
	 */
	public String getName() {
		if (location == null)
			return WizardConstants.get("untitled");
		return location.getName();
	}

	/**
	 * Gets the timeInMillis
	 * @return Returns a long
	 */
	public long getTimeInMillis() {
		return timeInMillis;
	}

}
