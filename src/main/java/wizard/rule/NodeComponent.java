package wizard.rule;

import com.parasoft.util.AppLogger;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.SortableVector;
import com.parasoft.util.Sorter;
import com.parasoft.util.UnsupportedVersion;
import com.parasoft.util.Util;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import wizard.WizardConstants;
import wizard.node.AnyNode;
import wizard.node.AnyNodeSorter;
import wizard.node.BooleanProperty;
import wizard.node.ChoiceProperty;
import wizard.node.GroupNode;
import wizard.node.Node;
import wizard.node.NodeDictionary;
import wizard.node.NodeProperty;
import wizard.node.NumberProperty;
import wizard.node.Property;
import wizard.node.StringProperty;
import wizard.rule.gui.ComponentDialogFactory;
import wizard.rule.gui.FragmentViewer;

/**
 * Rule component referencing a tree node.
 */
public class NodeComponent extends ParentComponent {


  // NL constants
  /**
   * A display name for the type collection property.
   */
  private static final String NL_TYPES = "types";

  /**
   * A name for the lack of selected nodes.
   */
  private static final String NL_NONE = "-none-";

  /**
   * A string used to separate aggregated display strings.
   */
  private static final String NL_COMMA = ",";


  /**
   * Serialization version.
   */
  private static final int version = 8;

  // PERSISTENT MEMBERS
  /**
   * The selected child node types.
   */
  protected SortableVector<AnyNode> types;

  /**
   * <code>true</code> if all descendents are to be considered members;
   * <code>false</code> if the nodes are directly contained.
   */
  protected boolean indirect = true;

  /**
   * Sorts the node types for display.
   */
  protected Sorter<AnyNode> typesSorter = new AnyNodeSorter() ;

  /**
   * Sorts the node types by their index.
   */
  protected Sorter<AnyNode> typesIndexSorter = new Sorter<AnyNode>() {
    // Orders by getIndex() instead of display order. writeNodeComponent uses it so the stored
    // sequence does not depend on how the nodes sort for display.
    public int compare(AnyNode an1, AnyNode an2) {
      int i1 = an1.getIndex();
      int i2 = an2.getIndex();
      if (i1 < i2) {
        return -1;
      } else if (i1 > i2) {
        return 1;
      } else {
        return 0;
      }
    }
  };


  /**
   * Constructs a node component for externalization.
   */
  protected NodeComponent() {
    super();
    types = new SortableVector<AnyNode>();
  }


  /**
   * Constructs a node component for a rule.
   * @param fragment the containing fragment.
   */
  public NodeComponent(RuleFragment fragment) {
    super(fragment);
    types = new SortableVector<AnyNode>();
  }


  /**
   * Clones this node.
   * @return The cloned object.
   */
  public Object clone() {
    // The types vector and the property are cloned explicitly, so the copy does not hand back this
    // component's own instances of them.
    NodeComponent newObject = (NodeComponent)super.clone();
    if (types != null) {
      newObject.types = (SortableVector<AnyNode>)types.clone();
    }
    if (property != null) {
      newObject.property = (NodeProperty)property.clone();
    }
    return newObject;
  }


  /**
   * Adds a new allowable node.
   * NOTE: The type must be of the correct type for the <code>NodeProperty</code>.
   * @param node the node to add.
   */
  public void add(AnyNode node) {
    if (node != null) {
      // Null nodes and nodes already selected are ignored, so each type appears at most once.
      if (!types.contains(node)) {
        types.insertUnique(typesSorter, node);
      }
    }
  }


  /**
   * Sets the allowable node types.  
   * NOTE: The type must be of the correct type for the <code>NodeProperty</code>.
   * @param paths        the tree paths containing the selected nodes/groups;
   * groups (<code>NodeDictionary</code>s) are unwound.
   * @see #typesSorter
   */
  public void setTypes(TreePath[] paths) {
    setDirty();
    // Clears the selection first, so a null or empty paths array leaves no types selected.
    types.setSize(0);
    if (paths != null) {
      for (int countIndex = 0; countIndex < paths.length; countIndex++) {
        // Every path must end in a DefaultMutableTreeNode. User objects that are neither an
        // AnyNode nor a NodeDictionary are skipped.
        DefaultMutableTreeNode      tn = (DefaultMutableTreeNode)paths[countIndex].getLastPathComponent();
        Object uo = tn.getUserObject();
        if (uo instanceof AnyNode) {
          add((AnyNode)uo);
        } else if (uo instanceof NodeDictionary) {
          addTypes((NodeDictionary)uo);
        }
      }
    }
    // Re-sorts for display after adding nodes from several paths and dictionaries.
    types.sort(typesSorter);
  }


  /**
   * Sets the single allowable node types.  
   * NOTE: The type must be of the correct type for the <code>NodeProperty</code>.
   * @param node the node to set the allowable type.
   * @see #typesSorter
   */
  public void setTypes(AnyNode node) {
    setDirty();
    // A null node leaves the selection empty.
    types.setSize(0);
    add(node);
  }


  /**
   * Sets the allowable node types and sorts them using
   * <code>typesSorter</code>.
   * NOTE: The type must be of the correct type for the <code>NodeProperty</code>.
   * @param aVector the vector to assign to the allowable node types.
   * @see #typesSorter
   */
  public void setTypes(SortableVector<AnyNode> aVector) {
    // The caller's vector is adopted as it is and sorted in place, so the caller sees the
    // reordering. A null vector throws here.
    types = aVector;
    types.sort(typesSorter);
  }


  /**
   * Adds all allowable nodes from the dictionary that are allowed
   * by the component's <code>NodeProperty</code>.
   * NOTE: The type must be of the correct type for the <code>NodeProperty</code>.
   * @param dict the NodeDictionary to add their nodes.
   * @see #typesSorter
   */
  public void addTypes(NodeDictionary dict) {
    // Only the dictionary's group nodes are considered, and each must pass allows().
    Enumeration<GroupNode> enumr = dict.getGroupNodes();
    while (enumr.hasMoreElements()) {
      GroupNode gn = enumr.nextElement();
      if (allows(gn) == true) {
        add(gn);
      }
    }
  }


  /**
   * Accepts the visit of the specified visitor.
   * @param visitor The visitor.
   * @return The value returned by the visitor.
   */
  public Object accept(RuleVisitor visitor) {
    return visitor.visit(this);
  }


  /**
   * Reads this component from the input stream, along
   * with all subclass data.
   * @param fragment the containing fragment.
   * @param in the input stream.
   */
  protected void readExternal(RuleFragment fragment, SerializationInput in)
      throws IOException {

    readNodeComponent(fragment, in);

  }


  /**
   * Writes this component to the output stream, along
   * with all subclass data.
   * @param out the output stream.
   */
  protected void writeExternal(SerializationOutput out)
      throws IOException {

    writeNodeComponent(out);

  }


  protected final void readNodeComponent(RuleFragment fragment, SerializationInput in)
      throws IOException {

    int readVersion = in.readByteVersion();
    // Rejects streams written by a newer format than this class writes.
    if (readVersion > version) {
      throw new UnsupportedVersion(readVersion);
    }

    // Before version 8 the parent's data precedes the node data. From version 8 it follows it (see
    // the end of this method). This ordering must mirror writeNodeComponent.
    if (readVersion < 8) {
      
      // Reading a legacy version.  Deserialize a property component.
      super.readExternal(fragment, in);
    }

    // Formats that do not store the flag (1, 2, 3, 5) load as direct membership, not the field's
    // default of true.
    indirect = false;

    // The cases fall through on purpose. Version 3 reads its extra components and then the version
    // 2 property, and version 2 then reads the version 1 types and conditions. Version 6 reads the
    // flag and then the version 5 layout.
    switch (readVersion) {
    case 3:
      output = (OutputComponent)RuleUtil.readRuleComponent(in, fragment, this);
      // A second stored component is read and discarded.
      RuleUtil.readRuleComponent(in, fragment, this);
    case 2:
      // np is declared in this switch scope and reused by case 5.
      NodeProperty np = (NodeProperty)RuleUtil.readProperty(in, this);
      initProperty(np);
    case 1:
      types = RuleUtil.readAnyNodeVector(in, fragment.getDictionary());
      // Types are sorted for display after every read, whatever order they were stored in.
      types.sort(typesSorter);

      if (logicComponent == null) {
        logicComponent = new LogicComponent(fragment);
        logicComponent.setParent(this);
      }
      logicComponent.setConditions(RuleUtil.readQueryVector(in, logicComponent));
      break;
    case 4:
      throw new UnsupportedVersion(readVersion);
    case 6:
      indirect = in.readBoolean("indirect");
    case 5:
      setComponent = (SetComponent)RuleUtil.readRuleComponent(in, fragment, this);
      np = (NodeProperty)RuleUtil.readProperty(in, this);
      initProperty(np);
      types = RuleUtil.readAnyNodeVector(in, fragment.getDictionary());
      types.sort(typesSorter);

      if (logicComponent == null) {
        logicComponent = new LogicComponent(fragment);
        logicComponent.setParent(this);
      }
      logicComponent.setConditions(RuleUtil.readQueryVector(in, logicComponent));
      break;
    case 7:
    case 8:
      indirect = in.readBoolean("indirect");
      // A stored property must be a NodeProperty or absent. Any other kind aborts the read, with
      // its name as the message.
      Property p = RuleUtil.readProperty(in, this);
      if (p instanceof NodeProperty) {
        initProperty((NodeProperty)p);
      } else if (p != null) {
        throw new IOException(p.getName());
      }
      if (fragment == null) {
        types = RuleUtil.readAnyNodeVector(in, null);
      } else {
        types = RuleUtil.readAnyNodeVector(in, fragment.getDictionary());
      }
      types.sort(typesSorter);

      // Only version 7 carries the logic conditions inline. Version 8 restores them through the
      // parent's data read below.
      if (readVersion == 7) {
        if (logicComponent == null) {
          logicComponent = new LogicComponent(fragment);
          logicComponent.setParent(this);
        }
        logicComponent.setConditions(RuleUtil.readQueryVector(in, logicComponent));
      }
      break;
    default:
      throw new UnsupportedVersion(readVersion);
    }

    if (readVersion >= 8) {
      super.readExternal(fragment, in);
    }
  }


  protected final void writeNodeComponent(SerializationOutput out)
      throws IOException {

    // Field order is version, indirect flag, property, types, then parent data.
    // readNodeComponent's version 8 branch expects exactly this sequence.
    out.writeByteVersion(version);
    out.writeBoolean(indirect, "indirect");

    RuleUtil.writeProperty(out, property);

    // Types are written in index order, then re-sorted for display, so the in-memory order is the
    // same after a save.
    types.sort(typesIndexSorter);
    RuleUtil.writeAnyNodeVector(out, types);
    types.sort(typesSorter);
    super.writeExternal(out);

  }


  /**
   * Returns the display name of the component.
   * @return The component's display name.
   */
  public String toString() {
    // Produces "-none-" when empty, one name when single, and otherwise names joined with no
    // spaces, for example "A,B,C".
    if (types.size() == 1) {
      return types.elementAt(0).toString();
    } else if (types.size() > 1) {
      StringBuffer buf = new StringBuffer();
      buf.append(types.elementAt(0).toString());
      for (int i = 1; i < types.size(); i++) {
        buf.append(NL_COMMA);
        buf.append(types.elementAt(i).toString());
      }
      return buf.toString();
    } else {
      return NL_NONE;
    }
  }


// Getters/Setters
  /**
   * Returns the selected node(s).
   * @return the node(s) allowed.
   */
  public SortableVector<AnyNode> getTypes() {
    return types;
  }


  /**
   * Returns the number of selected node(s).
   * @return the number of selected node(s) allowed.
   */
  public int getTypeCount() {
    // Tolerates a null types vector and reports zero.
    if (types == null) {
      return 0;
    }

    return types.size();
  }


  /**
   * Returns whether the allowed node(s) contains the given object reference.
   * @param node Object reference
   * @return <code>true</true> if <code>node</code> is contained in the set
   * of allowable node types, or <code>false</code> otherwise.
   */
  public boolean typeContains(Object node) {
    boolean contains = false;

    for (AnyNode n : types) {
      // Matches by reference, not equals(), so a distinct but equal node is not found.
      if (n == node) {
        contains = true;
        break;
      }
    }

    return contains;
  }


  /**
   * Returns true if the given node is allowed by the selected
   * <code>NodeProperty</code>.
   * @param o the node to test.
   * @return <code>true</code> if the property allows the node or if there
   * is no property.
   */
  public boolean allows(AnyNode o) {
    if (property != null) {
      // Assumes any property set on this component is a NodeProperty.
      NodeProperty np = (NodeProperty)property;
      return np.allows(o);
    } else {
      return true;
    }
  }


  /**
   * Initialized the component with the specifed node property.
   * Clears the allowed types and initializes them with the
   * property's default names.
   * @param p the node property.
   */
  public void initProperty(NodeProperty p) {
    if (p == null) {
      return;
    }

    // Replaces the selection with the property's default names, resolved through the fragment's
    // dictionary. This needs a non-null fragment. Names the dictionary does not know are skipped.
    property = p;
    types.setSize(0);

    Enumeration<String> defaults = p.getDefaultNames();
    NodeDictionary dict = fragment.getDictionary();
    while (defaults.hasMoreElements()) {
      AnyNode node = dict.lookup(defaults.nextElement());
      if (node != null) {
        add(node);
      }
    }

  }


  /**
   * Returns <code>true</code> indicating that a NodeComponent is usable
   * in a class property set component.
   * @return A value of <code>true</code>.
   */
  public boolean isCollectible() {
    return true;
  }


  /**
   * Locates the target property under the given node, recursing
   * if necessary.
   */
  private static Property lookupProperty(AnyNode node,
      String name, PropertyComponent comp) {

    // Groups are searched through their children. Any other node must be a Node.
    if (node instanceof GroupNode) {
      return lookupProperty(((GroupNode)node).getChildren(), name, comp);
    }

    Iterator<Property> iter = ((Node)node).getProperties().iterator();
    do {
      if (iter.hasNext() == false) {
        return null;
      }

      Property p = iter.next();
      // Names match case-insensitively. With no component, the first name match wins. Otherwise
      // the property kind must suit the component's class, and a ChoiceProperty must also name the
      // same set. A matching name of any other kind is passed over, and the loop runs until the
      // iterator is exhausted.
      if (name.equalsIgnoreCase(p.getName())) {
        if (comp == null) {
          return p;
        }

        if (p instanceof BooleanProperty) {
          if (comp instanceof BooleanComponent) {
            return p;
          } else {
            continue;
          }
        }
        if (p instanceof ChoiceProperty) {
          if (comp instanceof ChoiceComponent) {
            String propName = ((ChoiceProperty)p).getSet();
            String compName = ((ChoiceComponent)comp).getSetName();
            if (Util.equals(propName, compName)) {
              return p;
            }
          }
          continue;
        }
        if (p instanceof NodeProperty) {
          if (comp instanceof NodeComponent) {
            return p;
          } else {
            continue;
          }
        }
        if (p instanceof NumberProperty) {
          if (comp instanceof NumberComponent) {
            return p;
          } else {
            continue;
          }
        }
        if (p instanceof StringProperty) {
          if (comp instanceof StringComponent) {
            return p;
          } else {
            continue;
          }
        }
      }

    } while (true);

  }


  /**
   * Recursively searches an enumeration of nodes for a property
   * with the given name satisfying the given type (if not <code>null</code>).
   * @param enumr an enumeration of <code>AnyNode</code>s to search for
   * the property.
   * @param name the name of the property to return.
   * @return the property whose name matches or <code>null</code>
   * if not found.
   */
  private static Property lookupProperty(Enumeration<AnyNode> enumr,
      String name, PropertyComponent comp) {

    // Depth-first, and the first match wins. Entries that are neither groups nor Nodes are
    // skipped.
    while (enumr.hasMoreElements()) {
      AnyNode n = enumr.nextElement();

      if (n instanceof GroupNode) {
        GroupNode group = (GroupNode)n;
        Property p = lookupProperty(group.getChildren(), name, comp);
        if (p != null) {
          return p;
        }

      } else if (n instanceof Node) {
        Property p = lookupProperty(n, name, comp);
        if (p != null) {
          return p;
        }
      }
    }

    return null;
  }


  /**
   * Returns the first property with the given name, matching the caller's
   * type, found among the nodes of the caller's dictionary.
   * @param name the name of the property to return.
   * @return the property whose name matches or <code>null</code>
   * if not found.
   */
  public Property lookupProperty(String name, PropertyComponent caller) {
    Property p = null;

    NodeDictionary dict = null;
    // With no caller, or a caller without a fragment, only the parent lookup runs.
    if (caller != null && caller.getRuleFragment() != null) {
      dict = caller.getRuleFragment().getDictionary();
    }

    if (dict != null) {
      // Check for the property on the nodes of the dictionary.
      p = lookupProperty(dict.getAnyNodes(), name, caller);
    }
    if (p == null) {
      // Not found in the dictionary; fall back to the parent lookup.
      p = super.lookupProperty(name, caller);
    }
    return p;
  }


  /**
   * Returns the first property with the given name found among the
   * selected node(s).
   * @param name the name of the property to return.
   * @return the property whose name matches or <code>null</code>
   * if not found.
   * @see wizard.node.Property#getName()
   */
  public Property lookupProperty(String name) {
    for (AnyNode n : types) {
      if (n instanceof GroupNode) {
        GroupNode group = (GroupNode)n;

        // Only the group's direct children are passed on, but the node lookup itself recurses into
        // nested groups.
        Enumeration<AnyNode> nodes = group.getChildren();
        while (nodes.hasMoreElements()) {
          AnyNode node = nodes.nextElement();
          Property p = lookupProperty(node, name, null);
          if (p != null) {
            return p;
          }
        }

      } else if (n instanceof Node) {
        Property p = lookupProperty(n, name, null);
        if (p != null) {
          return p;
        }
      }
    }

    return super.lookupProperty(name);
  }


  /**
   * Determines if the given property is legal given the node component's property.
   * @param childProp the property for which compatability is to be tested.
   * @return <code>true</code> if the child property is found to be legal; <code>false
   * </code> otherwise.
   */
  @Override
  public boolean isChildPropertyLegal(Property childProp) {

    if (childProp == null)
      return false;

    String pName = childProp.getName();
    if (pName == null)
      return false;

    for (AnyNode anynode : types) {
      Iterator<Property> it;
      Property p;

      if (anynode instanceof GroupNode) {
        // search all the group children for a compatible property
        Enumeration<?> nodes = ((GroupNode)anynode).getAllDescendantNodes().elements();
        while (nodes.hasMoreElements()) {
          it = ((Node)nodes.nextElement()).getProperties().iterator();
          while (it.hasNext()) {
            p = it.next();
            if (p != null && p.getName().equalsIgnoreCase(pName) &&
                p.isCompatible(childProp)) {
              return true;
            } 
          }
        }
      }
      else if (anynode instanceof Node) {
        // search this node for a compatible property
        it = ((Node)anynode).getProperties().iterator();
        while (it.hasNext()) {
          p = it.next();
          if (p != null && p.getName().equalsIgnoreCase(pName) &&
              p.isCompatible(childProp)) {
            return true;
          } 
        }
      }
      else {
        // An entry that is neither a group nor a Node is logged and skipped, and the search
        // continues.
        AppLogger.firewall(WizardConstants.get("invalid.anynode"));
      }
    }

    // we haven't found a compatible property through the selected
    // nodes, defer to the parent class
    return super.isChildPropertyLegal(childProp);

  }


  /**
   * Returns <code>true</code> if this node component supports indirect 
   * selection.
   * @return <code>true</code> ifthis node component supports indirect 
   * selection.
   */
  public boolean canBeIndirect() {
    if (property == null) {
      return false;
    }

    NodeProperty np = (NodeProperty)property;
    return np.isIndirect();
  }


  /**
   * Returns <code>true</code> if this node component is currently using 
   * indirect selection.
   * @return <code>true</code> if this node component is currently using 
   * indirect selection.
   */
  public boolean isIndirect() {
    // Indirection only takes effect when a NodeProperty allows it. The stored flag alone never
    // makes this true.
    if (property == null) {
      return false;
    }

    NodeProperty np = (NodeProperty)property;
    if (np.isIndirect() == false) {
      return false;
    }

    return indirect;
  }


  /**
   * Sets whether this component should consider
   * all descendents; <code>false</code> if the selected nodes are
   * directly contained in the variable.
   * @param b <code>true</code> to consider all descendents.
   */
  public void setIndirect(boolean b) {
    indirect = b;
  }


  /**
   * Returns the dialog for editing this component's attributes.
   * @param viewer The component's parent viewer
   */
  public JDialog createDialog(FragmentViewer viewer) {
    return ComponentDialogFactory.createDialog(this, viewer);
  }


  /**
   * Returns the component name to use for displaying dialogs; a custom name
   * or a default name.
   * @return the actual dialog title for this component; either the custom
   * or default name.
   */
  public String getDialogName() {
    return getName() == null ? NL_TYPES : getName();
  }


  /**
   * Determines if this component and/or its children has side effects
   * based on the configuration of its output and attributes.
   * @return <code>true</code> if the component has side effects; <code>false
   * </code> otherwise.
   */
  public boolean hasSideEffects() {
    return super.hasSideEffects();
  }


  /**
   * Returns the unique names of the properties collected by a
   * <code>PropertySorter</code> for this component.
   * @return a vector of property names, or an empty vector if there are
   * no properties.
   */
  public Vector<String> getPropertyNames() {
    // Names are kept in first-seen order with duplicates dropped. Each contains() check is a
    // linear scan.
    Vector<String> propertyNames = new Vector<String>();

    // depending on how many fields the properties of this property have, an 
    // equal number of vectors will be returned from PropertySorter
    PropertySorter sorter = new PropertySorter(this);
    sorter.sort();
    Vector<FieldInfo>[] fields = sorter.getFields();

    // look at the property for the field and add it to the list if it's unique
    for (int i=0 ; i<fields.length ; i++) {
      Vector<FieldInfo> next = fields[i];
      for (FieldInfo info : next) {
        String name = info.getProperty().getName();
        if (!propertyNames.contains(name)) {
          propertyNames.add(name);
        }
      }
    }

    return propertyNames;

  }


  /**
   * Determines if a rule component is equivalent to this rule component, and
   * nested rule components as well
   * @param c the rule component to compare.
   * @return <code>true</code> if the rule components have equivalent representations.
   */
  public boolean isEqualTo(RuleComponent c) {
    final String NL_CLASS_TYPE = "class type";
    final String NL_INDIRECT = "indirect";
    final String NL_TYPES = "types";
    final String NL_TYPE_COUNT = "type count";

    RuleDiff.compare(this, c);

    if (c instanceof NodeComponent) {
      NodeComponent other = (NodeComponent)c;

      // Compares the effective indirection from isIndirect(), so differing raw flags under a
      // property without indirection still count as equal.
      boolean otherIndirect = other.isIndirect();
      if (isIndirect() != otherIndirect) {
        RuleDiff.diff(NL_INDIRECT, isIndirect(), otherIndirect);
        return false;
      }

      int typeCount = getTypeCount();
      int otherTypeCount = other.getTypeCount();

      // All three count checks report the same diff. Any count mismatch means the components are
      // unequal.
      if (typeCount == 0 && otherTypeCount != 0) {
        RuleDiff.diff(NL_TYPE_COUNT, typeCount, otherTypeCount);
        return false;
      } else if (typeCount != 0 && otherTypeCount == 0) {
        RuleDiff.diff(NL_TYPE_COUNT, typeCount, otherTypeCount);
        return false;
      } else if (typeCount != otherTypeCount) {
        RuleDiff.diff(NL_TYPE_COUNT, typeCount, otherTypeCount);
        return false;
      } else {
        if (typeCount > 0) {
          Vector<AnyNode> myTypes = types;
          Vector<AnyNode> otherTypes = other.getTypes();

          // Types are compared position by position using toString(). This relies on both lists
          // being in display-sorted order.
          for (int i = 0; i < myTypes.size(); i++) {
            if (!myTypes.elementAt(i).toString().equals(otherTypes.elementAt(i).toString())) {
              RuleDiff.diff(NL_TYPES, myTypes, otherTypes);
              return false;
            }
          }
        }
      }
      // if we haven't found a difference yet, let the parent do the check 
      return super.isEqualTo(c);

    } else {
      RuleDiff.diff(NL_CLASS_TYPE, this, c);
      return false;
    }
  }


}
