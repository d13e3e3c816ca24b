package wizard.rule;

/**
 * Static front for an optional diff reporter. Every static call is a no-op until useDefault or
 * setTheRuleDiff installs an instance; setTheRuleDiff(null) turns reporting off again.
 */
public abstract class RuleDiff {
	/**
	 * A singleton class instance that may be swapped out in favor
	 * of one that actually does the diff operations.
	 */
	private static RuleDiff theRuleDiff;
	
	/**
	 * Installs a DefaultRuleDiff as the current instance.
	 */
	public static void useDefault() {
		theRuleDiff = new DefaultRuleDiff();
	}
	public static void setTheRuleDiff(RuleDiff diff) {
		RuleDiff.theRuleDiff = diff;
	}
	
	/**
	 * Called once per component pair before the per-field diff calls, so the reporter knows which
	 * pair the differences belong to.
	 */
	public static void compare(RuleComponent a, RuleComponent b) {
		if (theRuleDiff != null) theRuleDiff.doCompare(a,b);
	}
	
	
	public static void diff(String name, boolean valueA, boolean valueB) {
		if (theRuleDiff != null) theRuleDiff.doDiff(name,valueA,valueB);
	}
	public static void diff(String name, int valueA, int valueB) {
		if (theRuleDiff != null) theRuleDiff.doDiff(name,valueA,valueB);
	}
	public static void diff(String name, String[] valueA, String[] valueB) {
		if (theRuleDiff != null) theRuleDiff.doDiff(name,valueA,valueB);
	}
	public static void diff(String name, Object valueA, Object valueB) {
		if (theRuleDiff != null) theRuleDiff.doDiff(name,valueA,valueB);
	}
	/**
	 * Internal.  Rather than call diff for each type of difference, use
	 * the compare method.  The compare method will do a compare on the types
	 * and call diff internally for any type specific differences or diffs
	 * that are particular to that element.
	 * @see diff
	 * @see compare
	 */
	public abstract void doDiff(String name, boolean valueA, boolean valueB);
	
	/**
	 * Internal.  Rather than call diff for each type of difference, use
	 * the compare method.  The compare method will do a compare on the types
	 * and call diff internally for any type specific differences or diffs
	 * that are particular to that element.
	 * @see diff
	 * @see compare
	 */
	public abstract void doDiff(String name, int valueA, int valueB);
	
	/**
	 * Internal.  Rather than call diff for each type of difference, use
	 * the compare method.  The compare method will do a compare on the types
	 * and call diff internally for any type specific differences or diffs
	 * that are particular to that element.
	 * @see diff
	 * @see compare
	 */
	public abstract void doDiff(String name, Object valueA, Object valueB);
	
	/**
	 * Internal.  Rather than call diff for each type of difference, use
	 * the compare method.  The compare method will do a compare on the types
	 * and call diff internally for any type specific differences or diffs
	 * that are particular to that element.
	 * @see diff
	 * @see compare
	 */
	public abstract void doDiff(String name, String[] valueA, String[] valueB);
	
	/**
	 * Receives the pair passed to compare, typed as Object.
	 */
	public abstract void doCompare(Object a, Object b);
}
