/*
 * Groups one or more text nodes and links groups into a singly linked chain through next. Each
 * constructor fills data with its nodes; addToChain walks from this group to the last one and
 * appends the new group there, so chain order is insertion order. getNodeAt returns null for an
 * index at or past the size; size reports -1 only if data is null, and the constructors never
 * leave it null.
 */
package wizard.autocreate;

import com.parasoft.textparser.TextNode;

import java.util.Vector;

public class TextNodeGroup {
  Vector data         =  null;
  TextNodeGroup next  =  null;

  public TextNodeGroup(TextNode node) {
    init();
    data.addElement(node);
  }

  public TextNodeGroup(TextNode node1, TextNode node2) {
    init();
    data.addElement(node1);
    data.addElement(node2);
  }

  private void init() {
    data = new Vector(2,2);
  }

  public TextNode getNodeAt(int idx) {
    if ( idx >= size() )
      return null;

    if ( data == null )
      return null;

    return (TextNode) data.elementAt(idx);
  }

  public int size() {
    if ( data == null )
      return -1;

    return data.size();
  }

  public void addTextNode(TextNode node) {
    if ( data != null )
      data.addElement(node);
  }

  public TextNodeGroup getNextGroup() {
    return next;
  }

  public void addToChain(TextNode node) {
    TextNodeGroup newTGroup = null;
    newTGroup = new TextNodeGroup(node);
    addToChain(newTGroup);
  }

  public void addToChain(TextNode node1, TextNode node2) {
    TextNodeGroup newTGroup = null;
    newTGroup = new TextNodeGroup(node1, node2);
    addToChain(newTGroup);
  }

  public void addToChain(TextNodeGroup newGroup) {
    if ( next == null ) {
      next = newGroup;
      return;
    }

    TextNodeGroup nextGroup = next;
    while ( nextGroup != null ) {
      if ( nextGroup.getNextGroup() == null ) {
        nextGroup.next = newGroup;
        break;
      }

      nextGroup = nextGroup.getNextGroup();
    }
  }
}
