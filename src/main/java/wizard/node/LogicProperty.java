/*
 * A property that carries a logic type code and produces a LogicComponent for a rule fragment. It
 * starts with an empty language selection and always passes validation.
 */
package wizard.node;

import wizard.rule.LogicComponent;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;

public class LogicProperty extends Property {

    public final static String NL_LOGIC_PROPERTY = "LogicProperty:";
    /**
     * The type code passed to LogicComponent; it stays 0 with the no-argument constructor, which
     * matches the name that constructor uses.
     */
    int                        logicType;

   public LogicProperty() {
        super(LogicComponent.getTypeName(0),
              new Selection());
    }

   public LogicProperty(int type) {
        super(LogicComponent.getTypeName(type),
              new Selection());
        logicType = type;
    }

    public Object clone() {
        LogicProperty newObject = (LogicProperty) super.clone();
        return (Object) newObject;
    }

    public String getName() {
        // Reflects the current logicType, while getMenuName returns the name fixed at
        // construction, so after setType the two can name different types.
        return new String(NL_LOGIC_PROPERTY + LogicComponent.getTypeName(logicType));
    }

    public String getMenuName() {
        return name;
    }

    public boolean validate(NodeDictionary dictionary) {
        return true;
    }

    public RuleComponent createComponent(RuleFragment fragment) {
        LogicComponent component = new LogicComponent(fragment, logicType);
        return component;
    }

    public void setType(int type){
        logicType = type;
    }

    public int getType(){
        return logicType;
    }
}
