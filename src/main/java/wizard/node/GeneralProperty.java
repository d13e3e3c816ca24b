/*
 * Abstract Property with an empty language Selection, shown in menus as "Create " followed by its
 * name.
 */
package wizard.node;

public abstract class GeneralProperty extends Property {
    private static final String CREATE_PREFIX = "Create ";

    public GeneralProperty(String name) {
        super(name, new Selection());
    }
    
    public Object clone() {
        GeneralProperty newObject = (GeneralProperty)super.clone();
        
        return newObject;
    }
    
    public String getMenuName() {
    	return CREATE_PREFIX + name;
    }

}
