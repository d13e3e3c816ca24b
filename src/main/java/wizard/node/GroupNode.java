/*
 * Holds a sorted list of child nodes and subgroups and walks that tree recursively to build a
 * filtered Swing tree, produce plain-text and XML documentation, find a node by name, count and
 * flatten leaf nodes, and validate every descendant against a NodeDictionary. Each method recurses
 * into subgroups, so one call on a top group covers the whole subtree. The children vector changes
 * only through add and remove.
 */
package wizard.node;

import com.parasoft.gui.AdaptorFactory;
import com.parasoft.util.AppLogger;
import com.parasoft.util.SortableVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import wizard.WizardConstants;

public class GroupNode extends AnyNode {

    private static final String  NL_GROUP          = "</group>\n";
    private static final String  NL_NODE           = "</node>\n";
    private static final String  NL_NODE_NAME      = "<node>\n<name>";
    private static final String  NL_NAME_DESCRIPTION=  "\n</name>\n<description>\n";
    private static final String  NL_DESCRIPTION    = "\n</description>\n";
    private static final String  NL_GROUP_NAME     = "<group>\n<name>";
    private static final String  NL_CDATA_END      = "]]>\n";
    private static final String  NL_CDATA_START    = "<![CDATA[";

    /**
     * Each element is expected to be a Node or a GroupNode, and the recursive methods below tell
     * them apart with instanceof.
     */
    protected SortableVector     children           = new SortableVector();

    protected static final String NL_EOL =  "\n";
    public GroupNode(GroupNode group, String name, Selection s,
            boolean allowAsHeadNode) {
        super(group, name, s, allowAsHeadNode);
    }

    public GroupNode(GroupNode group, String name, Selection s) {
        this(group, name, s, true );
    }

    public void add(AnyNode node) {
        // Insertion goes through insertUnique with the inherited anySorter as the ordering, not
        // through a plain append.
        children.insertUnique(anySorter, node);
    }

    public void remove(AnyNode node) {
        children.removeElement(node);
    }

    // create a swing-style tree
    public int create(DefaultMutableTreeNode top, Selection selection,
            int complexity, AdaptorFactory factory) {
        // Counts only leaf nodes attached anywhere in the subtree. Group entries are not counted
        // themselves, but the leaves under them are added through the recursive call.
        int ct = 0;
        for (int i = 0; i < children.size(); i++) {
            Object obj = children.elementAt(i);
            if ( obj instanceof Node) {
                Node node = (Node)obj;
                // A leaf is shown only if its complexity does not exceed the limit and its
                // languages overlap the selection. For example, with complexity 2 a node of
                // complexity 3 is dropped even when its language matches.
                if (node.getComplexity() <= complexity
                        && node.matches(selection)) {
                    DefaultMutableTreeNode n = factory
                            .create(node);
                    if (n != null) {
                        top.add(n);
                        ct++;
                    }
                }
            }
            else {
                GroupNode group = (GroupNode)obj;
                if (group.getComplexity() <= complexity
                        && group.matches(selection)) {
                    DefaultMutableTreeNode n = factory
                            .create(group);
                    // The factory may decline an item by returning null. A group that is declined
                    // or filtered out hides its whole subtree, because recursion only runs after
                    // the group's own tree node is attached.
                    if (n != null) {
                        top.add(n);
                        ct += group.create(n, selection, complexity, factory);
                    }
                }
            }
        }
        return ct;
    }

    public String getTextDocumentation() {
        // Emits the group's name and documentation, then each child in order, recursing so that
        // nested groups appear inline. Each entry ends with a blank line because NL_EOL follows
        // the trailing newline.
        StringBuffer buf = new StringBuffer(name
                + "\n" + getDocumentation() + "\n" + NL_EOL);
        Enumeration e = children.elements();
        while (e.hasMoreElements()) {
            Object obj = e.nextElement();
            if ( obj instanceof GroupNode) {
                GroupNode group = (GroupNode) obj;
                buf.append(group.getTextDocumentation());
            }
            else if (obj instanceof Node) {
                Node node = (Node)obj;
                buf.append(node.getName()
                        + "\n" + node.getDocumentation() + "\n" + NL_EOL);
            }
        }
        return buf.toString();
    }

    public String getXMLDocumentation() {
        // For a group named G and documented D, the output opens with
        // <group><name><![CDATA[G]]></name><description><![CDATA[D]]></description>, with newlines
        // between the tags. The closing </group> is appended only after all children, so subgroups
        // nest inside it.
        StringBuffer buf = new StringBuffer(
                NL_GROUP_NAME + NL_CDATA_START + name
                            + NL_CDATA_END + NL_NAME_DESCRIPTION + NL_CDATA_START
                            + getDocumentation() + NL_CDATA_END + NL_DESCRIPTION);

        Enumeration e = children.elements();
        while (e.hasMoreElements()) {
            Object obj = e.nextElement();
            if (obj instanceof GroupNode) {
                GroupNode group = (GroupNode) obj;
                buf.append(group.getXMLDocumentation());
            }
            else if (obj instanceof Node) {
                Node node = (Node)obj;
                buf.append(NL_NODE_NAME + NL_CDATA_START + node.getName()
                                + NL_CDATA_END + NL_NAME_DESCRIPTION + NL_CDATA_START
                                + node.getDocumentation() + NL_CDATA_END + NL_DESCRIPTION
                                + NL_NODE);
            }
        }
        buf.append(NL_GROUP);
        return buf.toString();
    }

    public AnyNode lookup(String s) {
        if (name.equals(s)) {
            return this;
        }
        Enumeration e = children.elements();
        while (e.hasMoreElements()) {
            AnyNode node = (AnyNode) e.nextElement();
            // The search is depth-first in child order, and a child's own name is checked before
            // the search descends into it, so the first match in that order wins. The group's own
            // name above is compared case-sensitively, but the names of children are compared
            // ignoring case.
            if (node.getName().equalsIgnoreCase(s)) {
                return node;
            }
            if (node instanceof GroupNode ) {
                node = ((GroupNode)node).lookup(s);
                if (node != null) {
                    return node;
                }
            }
         }
        return null;
    }

    public int size() {
        return children.size();
    }

    /**
     * Counts leaves across the subtree. Each subgroup adds its own fullsize minus one, because it
     * was already counted once as a child. For example, two nodes plus a group of three nodes
     * gives 3 + (3 - 1) = 5, and an empty subgroup contributes -1.
     */
    public int fullsize() {
        int ct = children.size();
        Enumeration enumr = children.elements();
        while (enumr.hasMoreElements()) {
            Object obj = enumr.nextElement();
            if (obj instanceof GroupNode) {
                ct += ((GroupNode) obj).fullsize() - 1;
            }
        }
        return ct;
    }

    public final Enumeration getChildren() {
        return children.elements();
    }

    /**
     * Returns a new Vector on each call, holding only leaf Node objects in depth-first child
     * order; groups never appear in it.
     */
    public Vector getAllDescendantNodes() {
        Vector descendants = new Vector();
        Enumeration enumr = children.elements();
        while (enumr.hasMoreElements()) {
            AnyNode nextNode = (AnyNode)enumr.nextElement();
            if (nextNode instanceof Node) {
                descendants.addElement(nextNode);
            } else if (nextNode instanceof GroupNode) {
                // recurse into the sub-group
                Enumeration childEnum = ((GroupNode)nextNode).getAllDescendantNodes().elements();
                while (childEnum.hasMoreElements()) {
                    descendants.addElement(childEnum.nextElement());
                }
            }
        }
        return descendants;
    }

    @Override
    protected boolean validate(NodeDictionary dictionary) {
        // Validation keeps going after a failure so that every problem in the subtree is reported,
        // and only the combined result is returned.
        boolean success = true;
        Enumeration e = children.elements();
        while (e.hasMoreElements()) {
            Object obj = e.nextElement();
            if ( obj instanceof GroupNode) {
                GroupNode group = (GroupNode) obj;
                if (!group.validate(dictionary)) {
                    success = false;
                }
            }
            else if (obj instanceof Node) {
                Node node = (Node)obj;
                if (!node.validate(dictionary)) {
                    success = false;
                }
            }
            else {
                AppLogger.showMessage(WizardConstants
                        .get("unexpected.class") + obj.getClass());
                success = false;
            }
        }
        return success;
    }

    /**
     * Walks up the group chain starting from n's parent and returns true if this group is any
     * ancestor of n. n itself is not compared, and reaching a null group ends the walk with false.
     */
    boolean isParent(AnyNode n) {
        while (true) {
            if (n == null) {
                return false;
            }
            n = n.getGroup();
            if (this == n) {
                return true;
            }
        }
    }
}
