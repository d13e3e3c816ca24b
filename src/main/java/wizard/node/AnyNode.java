package wizard.node;

import java.util.StringTokenizer;

/*******************************************************************************
 * Node that acts as an abstract superclass to MsgNode and GroupNode.
 * Keeps track of the position and hierarchy of the node.
 * Also, keeps track of name, documentation, languages, and complexity.
 * Handles sorting of subnodes of groups.
 *
 * @see GroupNode
 * @see MsgNode
 */
public abstract class AnyNode {

	/**
	 * Any common line break splits documentation, and runs of breaks count as one, so blank lines
	 * never become the description.
	 */
	protected static final String LINE_DELIMITERS = "\n\r\f";

	protected GroupNode group;
	protected String name;
	protected Selection languages;
	protected int complexity;
	protected int index;
	private String documentation = "";
	private String description = "";

	/**
	 * Shared by every node; it holds no state, so one instance serves all group sorts.
	 */
	protected final static AnyNodeSorter anySorter = new AnyNodeSorter();

	protected boolean allowAsHeadNode = true;

	/**
	 * Creates node by setting what Group it's under, name, and
	 * languages that it can handle.
	 * Default value for the complexity is 0.
	 * @param group group in which the node is associated under.
	 * @param name name of the node.
	 * @param languages languages compatible with the node.
	 */
	protected AnyNode(GroupNode group, String name, Selection languages) {
		this(group, name, languages, true);
	}

	protected AnyNode(GroupNode group, String name, Selection languages, boolean allowAsHead) {
		this.group = group;
		this.name = name;
		this.languages = languages;
		complexity = 0;
		// -1 marks a node whose position has not yet been given through setIndex.
		index = -1;
		allowAsHeadNode = allowAsHead;
	}

	/**
	 * The description becomes the first non-empty line, e.g. "Checks names\n\nDetails" gives
	 * "Checks names". Documentation with no such line leaves the previous description unchanged.
	 */
	protected void setDocumentation(String doc) {
		documentation = doc;
		// Build tokenizer based on documentation passed in, and set first
		// token for description.
		StringTokenizer tokenizer = new StringTokenizer(doc, LINE_DELIMITERS);
		if ( tokenizer.hasMoreTokens() ) {
			description = tokenizer.nextToken();
		}
	}

	public final GroupNode getGroup() {
		return group;
	}

	/**
	 * Level 1 or below returns the immediate group; each extra level climbs one more parent.
	 */
	public GroupNode getGroup(int level) {
		GroupNode g = group;
		while (level > 1) {
			g = g.getGroup();
			level--;
		}
		return g;
	}

	public final String getName() {
		return name;
	}

	/**
	 * A node with no group has depth 1 and each enclosing group adds one, so a node under a
	 * top-level group has depth 2.
	 */
	public int getDepth() {
		GroupNode g = group;
		int depth = 1;
		while (g != null) {
			depth++;
			g = g.getGroup();
		}
		return depth;
	}

	public boolean matches(Selection s) {
		return languages.intersects(s);
	}

	public final void setComplexity(int complexity) {
		this.complexity = complexity;
	}

	public final int getComplexity() {
		return complexity;
	}

	public String toString() {
		return getName();
	}

	public final String getDescription() {
		return description;
	}

	public final String getDocumentation() {
		return documentation;
	}

	public final Selection getLanguages() {
		return languages;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	protected abstract boolean validate(NodeDictionary dictionary);

	/**
	 * The check recurses through the whole ancestor chain, not only the direct group.
	 */
	public boolean allowAsHeadNode() {
		// A node inside a group that is not allowed as head node is not allowed either.
		if (group != null && !group.allowAsHeadNode()) {
			return false;
		}
		return allowAsHeadNode;
	}
}
