/*
 * A choice property whose name is also its data-flow type; its choices are computed on request
 * through the linked DataFlowComponent.
 */
package wizard.rule.dataflow;

import wizard.node.ChoiceProperty;
import wizard.node.Selection;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;

public class DataFlowProperty extends ChoiceProperty
{
  
  public DataFlowProperty(String name, String choices)
  {
    super(name, new Selection(), choices);
    // The constructor's name argument becomes the type, so getName and getType return the same
    // value.
    type = name;
  }
  
  public Object clone()
  {
    DataFlowProperty newObject = (DataFlowProperty)super.clone();
    newObject.type = type;
    return newObject;
  }  


  public RuleComponent createComponent(RuleFragment fragment)
  {
    component = new DataFlowComponent(fragment, this);
    return component;
  }

  public String getName()
  {
    return type;
  }
  
  public String getType()
  {
    return type;
  }
  
  public void setComponent(DataFlowComponent c){
    component = c;
  }
  
  /**
   * The component link must already be set by createComponent or setComponent before this is
   * called.
   */
  public String[] getChoices()
  {
    return DataFlowComponent.getChoiceProvider(component, type).getChoices();
  }
  
  public String getSet()
  {
    return "";
  }

  
  protected DataFlowComponent component;
  protected String type;
}
