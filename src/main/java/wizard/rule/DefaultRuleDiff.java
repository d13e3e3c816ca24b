package wizard.rule;

/**
 * Reports comparisons and differences on standard output. doCompare needs a non-null o1, since it
 * prints o1's class.
 */
class DefaultRuleDiff extends RuleDiff {
	private static final String NL_COMPARING = "Comparing: ";
	private static final String NL_DIFFERS = " differs:";
	/**
	 * @param o1 
	 * @param o2
	 */
	public void doCompare(Object o1, Object o2) {
		//XXX utilize some kind of logging, dialog=true/false, 
		//print class names only if they're different.
		System.out.println(
			NL_COMPARING
				+ o1
				+ " ("
				+ o1.getClass()
				+ ")");
	}
	/**
	 * @param fieldName 
	 * @param o1 
	 * @param o2
	 */
	public void doDiff(String fieldName, boolean o1, boolean o2) {
		//XXX dialog == true/false
		System.out.println(fieldName + NL_DIFFERS);
		// "<<" marks the first value and ">>" the second.
		System.out.println("<< " + o1);
		System.out.println(">> " + o2);
	}
	/**
	 * @param fieldName 
	 * @param o1 
	 * @param o2
	 */
	public void doDiff(String fieldName, int o1, int o2) {
		//XXX dialog == true/false
		System.out.println(fieldName + NL_DIFFERS);
		System.out.println("<< " + o1);
		System.out.println(">> " + o2);
	}
	/**
	 * @param fieldName 
	 * @param o1 
	 * @param o2
	 */
	public void doDiff(String fieldName, String[] o1, String[] o2) {
		//XXX dialog == true/false
		System.out.println(fieldName + NL_DIFFERS);
		// Arrays print with Object.toString, showing type and hash rather than their elements.
		System.out.println("<< " + o1);
		System.out.println(">> " + o2);
	}
	/**
	 * @param fieldName 
	 * @param o1
	 * @param o2
	 */
	public void doDiff(String fieldName, Object o1, Object o2) {
		//XXX dialog == true/false
		System.out.println(fieldName + NL_DIFFERS);
		System.out.println("<< " + o1);
		System.out.println(">> " + o2);
	}

}
