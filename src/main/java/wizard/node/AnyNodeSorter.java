package wizard.node;

import com.parasoft.util.Sorter;

/*******************************************************************************
 * Sorter class for AnyNodes.
 * Compares the names of two AnyNodes lexicographically, ignoring case.
 * 
 * @see AnyNode
 */
public class AnyNodeSorter implements Sorter<AnyNode> {

	/**
	 * Compares names of two nodes.
	 * @param anyA one AnyNode to compare.
	 * @param anyB the other AnyNode to compare.
	 * @return an integer 0 if names are equal, less than 0 if the name of the
	 * first node is less than the second, more than 0 otherwise.
	 */
	public int compare(AnyNode anyA, AnyNode anyB) {
		// Names differing only in case, e.g. "Loop" and "loop", compare as equal, so their
		// relative order is left to the sort.
		return anyA.getName().compareToIgnoreCase(anyB.getName());
	}
}
