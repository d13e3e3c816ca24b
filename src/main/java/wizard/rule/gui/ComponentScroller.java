/*
 * Scrolls a JScrollPane so that a rule component's bounding rectangle becomes visible, or reports
 * whether it already is. Each public method first stores the component, then reads the current
 * view rectangle and then the component's box. The private tests and scroll steps read only those
 * stored fields, so the fields must be refreshed in that order before use. Scrolling leaves a
 * 5-pixel margin around the component.
 */
package wizard.rule.gui;

import java.awt.Rectangle;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class ComponentScroller {
  
  private JScrollPane scroller;
  private Rectangle viewportBox;
  private Rectangle componentBox;
  private RuleComponentUI componentUI;
  
  public ComponentScroller(JScrollPane scroller) {
    this.scroller = scroller;
  }
  
  
  /**
   * Vertical and horizontal positions are corrected independently, so a component past both the
   * bottom and the left edge is moved on both axes.
   */
  public void scrollToComponent(RuleComponentUI componentUI) {
    this.componentUI = componentUI;
    determineViewportBox();
    determineComponentBox();
    if (componentIsAbove()) {
      scrollComponentToTop();
    } 
    else if (componentIsBelow()) {
      scrollComponentToBottom();
    }
    
    if (componentIsRight()) {
      scrollComponentToRight();
    }
    else if (componentIsLeft()) {
      scrollComponentToLeft();
    }
  }

  
  public void scrollComponentToTop(RuleComponentUI componentUI) {
    this.componentUI = componentUI;
    determineViewportBox();
    determineComponentBox();
    scrollComponentToTop();
  }
  


  /**
   * Any edge outside the view makes the result false, so a partly visible component counts as not
   * in view.
   */
  public boolean isComponentInView(RuleComponentUI componentUI) {
    boolean result = true;
    this.componentUI = componentUI;
    determineViewportBox();
    determineComponentBox();
    if (componentIsAbove()) {
      result = false;
    } 
    else if (componentIsBelow()) {
      result = false;
    } 
    else if (componentIsRight()) {
      result = false;
    }
    else if (componentIsLeft()) {
      result = false;
    }
    return result;
  }


  
  private void determineViewportBox() {
    viewportBox = scroller.getViewport().getViewRect();
  }
  
  
  
  private void determineComponentBox() {
    componentBox = componentUI.getBoundingRectangle(scroller.getGraphics());
  }


  private void scrollComponentToTop() {
    JScrollBar vBar = scroller.getVerticalScrollBar();
    vBar.setValue(componentBox.y - 5);    
  }
  
  
  private void scrollComponentToBottom() {
    JScrollBar vBar = scroller.getVerticalScrollBar();
    // Example: a view at y 100 with height 200 and a component at y 320 with height 40 give 320 +
    // 40 - 200 + 5 = 165, so the component's bottom ends 5 pixels above the view's bottom.
    vBar.setValue(componentBox.y + componentBox.height - viewportBox.height + 5);
  }
  

  private void scrollComponentToRight() {
    JScrollBar hBar = scroller.getHorizontalScrollBar();
    hBar.setValue(componentBox.x + componentBox.width - viewportBox.width + 5);
  }
  
  
  private void scrollComponentToLeft() {
    JScrollBar hBar = scroller.getHorizontalScrollBar();
    hBar.setValue(componentBox.x - 5);
  }  

  
  private boolean componentIsAbove() {
    if (componentBox.y < viewportBox.y) {
      return true;
    }
    return false;
  }

  
  private boolean componentIsBelow() {
    if ((componentBox.y + componentBox.height) > 
       (viewportBox.y + viewportBox.height)) {
      return true;
    }
    return false;
  }
  
  
  private boolean componentIsLeft() {
    if (componentBox.x < viewportBox.x) {
      return true;
    }
    return false;
  }
  
  private boolean componentIsRight() {
    if ((componentBox.x + componentBox.width) > 
      (viewportBox.x + viewportBox.width)) {
     return true;
    }
    return false;
  }






}
