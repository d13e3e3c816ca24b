/*
 * Property whose value comes from a named choice set. The constructor extracts the set name.
 * validate looks that name up in a NodeDictionary and caches the resulting ChoiceSet, which
 * getChoices and isCompatible then read. Until validate succeeds, getChoices yields an empty
 * array.
 */
package wizard.node;

import com.parasoft.util.AppLogger;

import java.util.StringTokenizer;

import wizard.WizardConstants;
import wizard.rule.ChoiceComponent;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;

public class ChoiceProperty extends Property {
    private static final String CHOICE_SUFFIX = " (M)";
    private static final String SET_DELIMITERS = "[]|";
    
    private String set = null;
    private ChoiceSet choices = null;
    
    public ChoiceProperty(String name, Selection languages, String set) {
        super(name, languages);
        
        // The string is split on '[', ']' and '|', and only the last token is kept; for "[a|b]"
        // the name becomes "b". An empty string leaves set null, which validate then rejects.
        if (set.length() > 0) {
            StringTokenizer parser = new StringTokenizer(set, SET_DELIMITERS);
            while (parser.hasMoreTokens()) {
                this.set = parser.nextToken();
            }
        }
    }
    
    public Object clone() {
        ChoiceProperty newObject = (ChoiceProperty)super.clone();
        if (set != null) {
	        newObject.set = new String(set);
        }
        
        return newObject;
    }

    public void setSet(String newSet) {
        set = newSet;
    }

    public String getSet() {
        return set;
    }
    
    protected void setChoiceSet(ChoiceSet choiceSet) {
    	choices = choiceSet;
    }
    
    public String getMenuName() {
    	return (name + CHOICE_SUFFIX);
    }

    public boolean validate(NodeDictionary dictionary) {
        if (set == null) {
            AppLogger.showMessage(WizardConstants.get("unspecific.property"));
            return false;
        }
        
        choices = dictionary.lookupChoices(set);
        if (null == choices) {
            AppLogger.showMessage(WizardConstants.get("couldnt.find.set") + set);
            return false;
        }
        	
        return true;
    }
    
    public String[] getChoices () {
    	if (choices == null) return new String[0];
    	return (choices.getChoices());
    }
    
    public RuleComponent createComponent(RuleFragment fragment) {
    	return new ChoiceComponent(fragment, this);
    }
    
    /**
     * Only another ChoiceProperty with the same choices in the same order counts as compatible.
     * Two properties that both lack a resolved set return empty arrays and so count as compatible.
     */
    public boolean isCompatible(Property property) {
    	String[] thisStrings = getChoices();
    	int thisLength = thisStrings.length;

    	if (property instanceof ChoiceProperty) {
    		ChoiceProperty cp = (ChoiceProperty)property;
    		String[] cpStrings = cp.getChoices();
	    	
    		if (thisLength == cpStrings.length) {
		    	for (int count = 0; count < thisLength; count ++) {
		    		if (!thisStrings[count].equals(cpStrings[count])) {
		    			return false;
		    		}
		    	}
		    	return true;
	    	}
    	}
    	return false;
    }
}
