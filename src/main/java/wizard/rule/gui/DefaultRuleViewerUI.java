/*
 * Builds a tree of drawable UI objects that mirrors a tree of rule components. createUI picks a UI
 * class and a drawer (right-growing or bottom-growing) for each component kind. The helper methods
 * then call createUI again for outputs, logic, queries and set components, adding each returned UI
 * to the current drawer. Spacing settings live in one RuleUIProperties object, which the getters,
 * the preferences panel and serialization all share. Serialization writes a version byte before
 * the superclass data.
 */
package wizard.rule.gui;

import com.parasoft.gui.PreferencesPanel;
import com.parasoft.util.AppLogger;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.awt.Graphics;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import wizard.rule.BooleanComponent;
import wizard.rule.ChoiceComponent;
import wizard.rule.CodeComponent;
import wizard.rule.CollectorComponent;
import wizard.rule.CustomComponent;
import wizard.rule.LogicComponent;
import wizard.rule.NodeComponent;
import wizard.rule.NumberComponent;
import wizard.rule.OutputComponent;
import wizard.rule.ParentComponent;
import wizard.rule.PropertyComponent;
import wizard.rule.Query;
import wizard.rule.RuleComponent;
import wizard.rule.SetComponent;
import wizard.rule.SetOpComponent;
import wizard.rule.StringComponent;

public final class DefaultRuleViewerUI extends RuleViewerUI {

  /**
   * Logged when createUI meets a component kind it has no branch for.
   */
  private static final String NL_MESSAGE = "Can not create UI for component ";
  /**
   * Format version that writeExternal always writes; readExternal rejects any larger version.
   */
  private static final int version = 2;
  
  /**
   * Shared by reference: the third constructor, setUIProperties and getPreferencesPanel pass this
   * object itself, not a copy.
   */
  private RuleUIProperties uiProperties;

  /**
   * No viewer is set, so viewer-dependent calls such as getGraphics need a viewer assigned through
   * the superclass.
   */
  public DefaultRuleViewerUI() {
    super(null);
    uiProperties = new RuleUIProperties();
  }

  public DefaultRuleViewerUI(FragmentViewer viewer) {
    super(viewer); 
    uiProperties = new RuleUIProperties();
  }
  
  public DefaultRuleViewerUI(RuleUIProperties props) {
    super(null);
    uiProperties = props;
  }
  
  /**
   * A child attaches itself here only when its parent already has a UI with a drawer. The
   * recursive helpers also add the returned UI to the drawer they were given. The UI is stored on
   * the component only at the end, after all its children are built.
   */
  public RuleComponentUI createUI(RuleComponent rc) {
    RuleComponentUI ui = null;
    Drawer drawer = null;
    RuleComponent parent = rc.getParent();
    Drawer parentDrawer = null;
    if (parent != null && parent.getUI() != null) {
      // The parent's drawer decides where this component's UI goes: to its right or below it.
      parentDrawer = parent.getUI().getDrawer();
    }
    // Logic, node, code, string, number, choice, custom and boolean components grow to the right,
    // using DefaultDrawer. Output, collector and set-op components grow downward, using
    // DefaultBottomDrawer.
    if (rc instanceof LogicComponent) {
      LogicComponent lc = (LogicComponent) rc;
      drawer = new DefaultDrawer(this);        
      ui = new DefaultLogicUI(viewer, lc, drawer);
      createLogicComponentUI(lc, drawer);
      if (parentDrawer != null) {
        parentDrawer.addRightChild(ui);
      }
    }
    else if (rc instanceof NodeComponent) {
      NodeComponent nc = (NodeComponent)rc;
      drawer = new DefaultDrawer(this);        
      ui = new DefaultNodeUI(viewer, nc, drawer);
      createParentComponentUI(nc, drawer);
      if (parentDrawer != null) {
        parentDrawer.addRightChild(ui);
      }
    }
    else if (rc instanceof OutputComponent) {
      OutputComponent oc = (OutputComponent)rc;
      drawer = new DefaultBottomDrawer(this);
      ui = new DefaultOutputUI(viewer, oc, drawer);
      if (parentDrawer != null) {
        // HITS outputs are stacked below the parent. Any other output type becomes the parent's
        // single trigger output.
        if (oc.getType() == OutputComponent.HITS) {
          parentDrawer.addBottomChild(ui);
        }
        else {
          ((DefaultBottomDrawer)parentDrawer).setTriggerOutput(ui);
        }
      }
    }
    else if (rc instanceof CollectorComponent) {
      CollectorComponent cc = (CollectorComponent)rc;
      drawer = new DefaultBottomDrawer(this);        
      ui = new DefaultCollectorUI(viewer, cc, drawer);
      createParentComponentUI(cc, drawer);
      if (parentDrawer != null) {
        parentDrawer.addBottomChild(ui);
      }
    }
    else if (rc instanceof SetOpComponent) {
      SetOpComponent soc = (SetOpComponent)rc;
      drawer = new DefaultBottomDrawer(this);        
      ui = new DefaultSetOpUI(viewer, soc, drawer);
      createParentComponentUI(soc, drawer);
      if (parentDrawer != null) {
        parentDrawer.addBottomChild(ui);
      }
    }
    else if (rc instanceof CodeComponent) {
      CodeComponent cc = (CodeComponent)rc;
      drawer = new DefaultDrawer(this);        
      ui = new DefaultCodeUI(viewer, cc, drawer);
      createPropertyComponentUI(cc, drawer);
      if (parentDrawer != null) {
        parentDrawer.addRightChild(ui);
      }
    }
    else if (rc instanceof StringComponent) {
      StringComponent sc = (StringComponent)rc;
      drawer = new DefaultDrawer(this);        
      ui = new DefaultStringUI(viewer, sc, drawer);
      createParentComponentUI(sc, drawer);
      if (parentDrawer != null) {
        parentDrawer.addRightChild(ui);
      }
    }
    else if (rc instanceof NumberComponent) {
      NumberComponent nc = (NumberComponent)rc;
      drawer = new DefaultDrawer(this);        
      ui = new DefaultNumberUI(viewer, nc, drawer);
      createParentComponentUI(nc, drawer);
      if (parentDrawer != null) {
        parentDrawer.addRightChild(ui);
      }
    }
    else if (rc instanceof ChoiceComponent) {
      ChoiceComponent cc = (ChoiceComponent)rc;
      drawer = new DefaultDrawer(this);        
      ui = new DefaultChoiceUI(viewer, cc, drawer);
      createParentComponentUI(cc, drawer);
      if (parentDrawer != null) {
        parentDrawer.addRightChild(ui);
      }
    }
    else if (rc instanceof CustomComponent) {
      CustomComponent cc = (CustomComponent)rc;
      drawer = new DefaultDrawer(this);        
      ui = new DefaultCustomUI(viewer, cc, drawer);
      createPropertyComponentUI(cc, drawer);
      if (parentDrawer != null) {
        parentDrawer.addRightChild(ui);
      }
    }
    else if (rc instanceof BooleanComponent) {
      BooleanComponent bc = (BooleanComponent)rc;
      drawer = new DefaultDrawer(this);        
      ui = new DefaultBooleanUI(viewer, bc, drawer);
      createParentComponentUI(bc, drawer);
      if (parentDrawer != null) {
        parentDrawer.addRightChild(ui);
      }
    }
    else{
      // For an unknown kind, ui stays null, so null is stored on the component and returned.
      AppLogger.firewall(NL_MESSAGE);
    }
    rc.setUI(ui);
    return ui;
  }
  
  /**
   * Adds the component's optional set component below it. With no set component, nothing is added.
   */
  protected void createPropertyComponentUI(PropertyComponent pc, Drawer drawer) {
    SetComponent sc = pc.getSetComponent();
    if (sc != null) {
      drawer.addBottomChild(createUI(sc));      
    }
  }
  
  /**
   * Order of children added to the drawer: the default output, then the trigger output (set
   * components only), both at the bottom. Next comes the logic component to the right, then the
   * set component at the bottom.
   */
  protected void createParentComponentUI(ParentComponent pc, Drawer drawer) {
    OutputComponent oc = pc.getOutput();
    if (oc != null) {
      drawer.addBottomChild(createUI(oc));      
    }
    if (pc instanceof SetComponent) {
      oc = ((SetComponent) pc).getOutput(OutputComponent.TRIGGER);
      if (oc != null) {
        drawer.addBottomChild(createUI(oc));      
      }
    }

    LogicComponent lc = pc.getLogicComponent();
    if (lc != null) {
      drawer.addRightChild(createUI(lc));
    }            
    // A ParentComponent is passed as a PropertyComponent, so parent kinds also get their set
    // component drawn.
    createPropertyComponentUI(pc, drawer);
  }
  
  /**
   * Each query's component is added to the right in the Vector's order. A null query list or a
   * query with no component is skipped.
   */
  protected void createLogicComponentUI(LogicComponent lc, Drawer drawer) {
    OutputComponent oc = lc.getOutput();
    if (oc != null) {
      drawer.addBottomChild(createUI(oc));      
    }
    Vector conditions = lc.getQueries();
    if (conditions != null) {
      Enumeration queries = conditions.elements();
      while (queries.hasMoreElements()) {
        Query q = (Query)queries.nextElement();
        RuleComponent rc = q.getComponent();
        if (rc != null) {
          drawer.addRightChild(createUI(rc));
        }        
      }
    }
    createPropertyComponentUI(lc, drawer);
  }
  
  /**
   * Reads must mirror writeExternal: version byte, superclass data, then two spacing ints (version
   * 2 only), then the showDetails flag.
   */
  protected void readExternal(SerializationInput in) throws IOException {
    int version = in.readByteVersion();
    // A newer format is rejected before the superclass reads anything, so the stream is not
    // consumed further.
    if (version > DefaultRuleViewerUI.version) {
      throw new IOException();
    }
    super.readExternal(in);
    switch (version) {
      case 1:
        // Version 1 streams carry no spacing values, so the current uiProperties values stay in
        // effect.
        break;
      case 2:
        uiProperties.setHorizontalSpace(in.readInt("horizontalSpace"));
        uiProperties.setVerticalSpace(in.readInt("verticalSpace"));
        break;
      default:
        // Versions below 1 reach here only after super.readExternal has already consumed its data.
        throw new IOException();
    }
    // The flag is read only to advance the stream; its value is discarded.
    in.readBoolean("showDetails");
  }
  
  protected void writeExternal(SerializationOutput out) throws IOException {
    out.writeByteVersion(version);
    super.writeExternal(out);
    out.writeInt(uiProperties.getHorizontalSpace(), "horizontalSpace");
    out.writeInt(uiProperties.getVerticalSpace(), "verticalSpace");
    // Always written as true. readExternal ignores it, but it keeps the record layout that readers
    // expect.
    out.writeBoolean(true, "showDetails");
  }
  
  public PreferencesPanel getPreferencesPanel() {
    // The panel receives this viewer's own properties object, not a new one.
    return new DefaultUIPanel(uiProperties);
  }

  public final int getHorizontalSpace() {
    return uiProperties.getHorizontalSpace();
  }

  public final int getVerticalSpace() {
    return uiProperties.getVerticalSpace();
  }

  public final void setHorizontalSpace(int value) {
    uiProperties.setHorizontalSpace(value);
  }

  public final void setVerticalSpace(int value) {
    uiProperties.setVerticalSpace(value);
  }  
  
  /**
   * The min, max and default accessors pass straight through to uiProperties, which defines the
   * allowed spacing ranges.
   */
  public final int getVerticalMax() {
    return uiProperties.getVerticalMax();
  }
  
  public final int getVerticalMin() {
    return uiProperties.getVerticalMin();
  }
  
  public final int getHorizontalMin() {
    return uiProperties.getHorizontalMin();
  }
  
  public final int getHorizontalMax() {
    return uiProperties.getHorizontalMax();
  }
  
  public final int getVerticalSpaceDefault() {
    return uiProperties.getVerticalSpaceDefault();
  }
  
  public final int getHorizontalSpaceDefault() {
    return uiProperties.getHorizontalSpaceDefault();
  }
  
  public Graphics getGraphics() {
    // Delegates to the viewer, so this needs a non-null viewer.
    return viewer.getGraphics();
  }
  
  public RuleUIProperties getUIProperties() {
    return uiProperties;
  }
  
  public void setUIProperties(RuleUIProperties props) {
    // Replaces the shared object. Panels created earlier still hold the old one.
    uiProperties = props;
  }
}
