package wizard.rule.gui;

/**
 * Implemented by items that can report whether they are selected.
 */
interface Selectable {

	/**
	 * A read-only query; changing the selection is left to implementers.
	 */
	public boolean isSelected();
}
