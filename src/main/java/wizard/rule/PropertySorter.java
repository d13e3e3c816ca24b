package wizard.rule;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import wizard.node.AnyNode;
import wizard.node.GroupNode;
import wizard.node.Node;
import wizard.node.Property;
import wizard.node.Selection;

/**
 * Required on creation: NodeComponent: NodeComponent containing the list of nodes to sort.
 * Selection: What properties are we interested in looking at?
 * <p/>
 * Produces an array of vectors of FieldInfo: row 0 holds the properties common to all nodes,
 * and rows 1..n hold the remaining properties of each node.
 */
public class PropertySorter
{
    private static final String NL_DOTS = "...";

    protected Selection sel;
    /**
     * Number of nodes, counting every node inside a GroupNode. Rows 1..ct each hold one node.
     */
    protected int ct;

    protected Vector<FieldInfo>[] fields;
    protected String[] fieldTags;

    protected Vector<Property>[] props; // fully "flattened" to an alphabetical vector
    protected int[] start; //location processed up to

    protected NodeComponent nc;

    public PropertySorter(NodeComponent c, Selection s)
    {
        nc = c;
        sel = s;
    }

    public PropertySorter(NodeComponent c)
    {
        // Without a selection, all properties are considered.
        this(c, new Selection(Selection.ALL));
    }

    /**
     * Process a row of props.
     */
    protected void process(int idx, String stopper)
    {
        // Rows are expected in alphabetical order of property name. The stopper checks and the
        // merge below rely on that order.
        for (int i = start[idx]; i < props[idx].size(); i++)
        {
            Property p = props[idx].elementAt(i);

            // Stop processing any further than our stopper (Property name) if set.
            if (stopper != null && stopper.compareTo(p.getName()) <= 0)
            {
                // A stopper marks where an outer call is waiting. Names at or past it are left for
                // that caller.
                return;
            }

            // Count the number of following rows in which the current row is matched with the same name
            int matches = 0;

            // Process following lists if any exist
            for (int j = idx + 1; j <= ct; j++)
            {
                // Identify children up to and including a match to (or passing the current) 'p'.
                for (int k = start[j]; k < props[j].size(); k = start[j])
                {
                    // start[j] is re-read on every pass because the recursive call advances it.
                    Property p2 = props[j].elementAt(k);
                    int diff = p.getName().compareTo(p2.getName());
                    if (diff == 0)
                    {
                        // A matching name with a different class ends the scan of this row without
                        // counting as a match.
                        if (p.getClass() == p2.getClass())
                        {
                            matches++;
                        }
                        break;
                    }
                    if (diff <= 0)
                    {
                        break;
                    }

                    // Place row j's earlier names first, up to p's name, so the head of row j
                    // becomes p's name or a later one.
                    process(j, p.getName());
                }
            }

            // Only row 1 can reach ct - 1 matches, so row 0 gets the names present, with the same
            // class, in every node. With a single node, ct - 1 is 0 and all of its properties are
            // common.
            if (matches == ct - 1)
            {
                // If the current property name matched for each of the following rows, then
                // add it to the "common fields" row.
                fields[0].addElement(new FieldInfo(p, false));
                for (int j = idx + 1; j <= ct; j++)
                {
                    // Each later row's head is the matched entry, so skip it there.
                    start[j]++;
                }
            }
            else if (matches > 0)
            {
                // The current property name matches with one or more of the following rows
                fields[idx].addElement(new FieldInfo(p, true));
                for (int j = idx + 1; j <= ct; j++)
                {
                    if (start[j] < props[j].size())
                    {
                        Property p2 = props[j].elementAt(start[j]);
                        if (p.getName().equals(p2.getName()) && p.getClass() == p2.getClass())
                        {
                            // Add this name, marked as shared.
                            fields[j].addElement(new FieldInfo(p2, true));

                            // Don't reprocess this prop.
                            start[j]++;
                        }
                    }
                }
            }
            else
            {
                // No match with any of the following rows, so add to current row.
                fields[idx].addElement(new FieldInfo(p, false));
            }
            // Record progress so that recursive callers resume after this property.
            start[idx] = i + 1;
        }
        if (stopper == null && idx < ct)
        {
            // Once this row is exhausted, carry on with the leftovers of the next row.
            process(idx + 1, null);
        }
    }

    /**
     * Do the sort.
     */
    public void sort()
    {
        Vector<AnyNode> types = nc.getTypes();

        // How many nodes are there?
        Iterator<AnyNode> it = types.iterator();

        ct = 0;
        while (it.hasNext())
        {
            Object o = it.next();
            // Anything that is not a Node is taken to be a GroupNode and counts all of its nodes.
            if (o instanceof Node)
            {
                ct++;
            }
            else
            {
                // GroupNode
                GroupNode g = (GroupNode)o;
                ct += g.fullsize();
            }
        }

        // Allocated even for zero nodes, so getFields always returns at least the empty common
        // row.
        fields = new Vector[ct + 1]; // single main row 0 then detail rows...
        for (int i = 0; i < ct + 1; i++)
        {
            fields[i] = new Vector<FieldInfo>();
        }

        if (ct == 0)
        {
            // With no nodes, fieldTags is null and props and start stay unset.
            fieldTags = null;
            return;
        }

        fieldTags = new String[ct + 1];
        props = new Vector[ct + 1];
        // Row 0 stays empty here; only process fills it.
        fill(types.elements(), 0);//fills from position 1 upwards.
        start = new int[ct + 1]; // starts at 0-after can track list processed up to
        for (int i = 1; i <= ct; i++)
        {
            start[i] = 0;
        }
        process(1, null);
    }

    /**
     * Recursively add to fields.
     * This method is called only by sort().
     *
     * @param elements The enumeration of elements to add.
     * @param ct       The count.
     * @return the count of items added (|elements|+ct)
     */
    private int fill(Enumeration<?> elements, int ct)
    {
        while (elements.hasMoreElements())
        {
            Object o = elements.nextElement();
            if (o instanceof Node)
            {
                Node n = (Node)o;
                ct++;
                // Nodes beyond the counted total are skipped rather than stored past the arrays.
                if (ct < fieldTags.length && ct < props.length)
                {
                    fieldTags[ct] = n.toString() + NL_DOTS;
                    props[ct] = n.getProperties(sel);
                }
            }
            else
            {
                // GroupNode
                GroupNode g = (GroupNode)o;
                Enumeration<?> e = g.getChildren();
                // Group members are numbered in enumeration order, continuing from the running
                // count.
                ct = fill(e, ct);
            }
        }
        return ct;
    }

    /**
     * Get the resultant "colums".
     *
     * @return The flattened columns.
     */
    public Vector<FieldInfo>[] getFields()
    {
        return fields;
    }

    /**
     * Get the field tags.
     *
     * @return The field tags.
     */
    public String[] getFieldTags()
    {
        return fieldTags;
    }

    /**
     * Return a <b>flat</b> vector of the distinct property names of the nodes in the specified
     * component.
     *
     * @param component The component holding the nodes to inquire.
     * @param s         The selection of properties of interest.
     * @return The set of allowed property names.
     */
    public static Vector<String> getAllowedProperties(NodeComponent component, Selection s)
    {
        PropertySorter sorter = new PropertySorter(component, s);
        sorter.sort();

        Vector<String> properties = new Vector<String>();
        Vector<FieldInfo>[] fields = sorter.getFields();

        for (int count = 0; count < fields.length; count++)
        {
            Enumeration<FieldInfo> enumr = fields[count].elements();
            while (enumr.hasMoreElements())
            {
                FieldInfo temp = enumr.nextElement();
                String nextString = temp.getProperty().toString();
                // The common row comes first, then each node row. The first occurrence of a name
                // fixes its position.
                if (properties.contains(nextString))
                {
                    continue;
                }
                properties.addElement(nextString);
            }
        }
        return properties;
    }
}
