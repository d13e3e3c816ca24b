/*
 * Pairs a dictionary name with an enabled flag; toString shows the name.
 */
package wizard.rule.gui;

class TypeNode
{
	String dictionaryName;
	boolean enabled = true;
	
	TypeNode(String dName)
	{
		dictionaryName = dName;
	}
	
	public String toString()
	{
		return dictionaryName;
	}
}
