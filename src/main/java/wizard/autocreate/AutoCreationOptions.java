/*
 * Holds three boolean auto-creation options, each with a key and a localized label: include sample
 * text (on by default), ignore white space (on) and ignore names (off). getOptions returns only
 * those the creator accepts through isOptionEnabled, in that fixed order. With a null creator the
 * list is empty, but the getters and setters still work on the option values.
 */
package wizard.autocreate;

import java.util.Vector;

import wizard.WizardConstants;
import wizard.rule.BooleanOption;

public class AutoCreationOptions {

   public static final String NL_INCLUDE_SAMPLE = "includeSampleText";
   public static final String NL_IGNORE_WHITE_SPACE = "ignoreWhiteSpace";
   public static final String NL_IGNORE_NAMES = "ignoreNames";
   private static final String STR_INCLUDE_SAMPLE = WizardConstants.get("include.sample.text");
   private static final String STR_IGNORE_WHITE_SPACE = WizardConstants.get("ignore.white.space");
   private static final String STR_IGNORE_NAMES = WizardConstants.get("ignore.names");
   private BooleanOption includeSampleText;
   private BooleanOption ignoreWhiteSpace;
   private BooleanOption ignoreNames;
   private AutoCreator creator;

   /**
    * Constructor for AutoCreationOptions class, initializes common options for Auto Creation
    *
    * @param c AutoCreator for which the options are valid
    */
   public AutoCreationOptions(AutoCreator c) {
      // A null creator is allowed and makes getOptions return an empty Vector.
      creator = c;
      includeSampleText = new BooleanOption(NL_INCLUDE_SAMPLE,STR_INCLUDE_SAMPLE,true);
      ignoreWhiteSpace = new BooleanOption(NL_IGNORE_WHITE_SPACE,STR_IGNORE_WHITE_SPACE,true);
      ignoreNames = new BooleanOption(NL_IGNORE_NAMES,STR_IGNORE_NAMES,false);
   }

   public boolean getIncludeSampleText() {
      return includeSampleText.getValue();
   }

   public void setIncludeSampleText(boolean value) {
      includeSampleText.setValue(value);
   }

   public boolean getIgnoreWhiteSpace() {
      return ignoreWhiteSpace.getValue();
   }

   public void setIgnoreWhiteSpace(boolean value) {
      ignoreWhiteSpace.setValue(value);
   }

   public boolean getIgnoreNames() {
      return ignoreNames.getValue();
   }

   public void setIgnoreNames(boolean value) {
      ignoreNames.setValue(value);
   }

   /**
    * Each call returns a new Vector, so callers may change the list without affecting this object.
    * The option objects inside are shared, so setting a value through them changes these options.
    */
   public Vector getOptions() {
      Vector v = new Vector();

      if (creator != null) {
         if (creator.isOptionEnabled(includeSampleText)) {
            v.add(includeSampleText);
         }
         if (creator.isOptionEnabled(ignoreWhiteSpace)) {
            v.add(ignoreWhiteSpace);
         }
         if (creator.isOptionEnabled(ignoreNames)) {
            v.add(ignoreNames);
         }
      }

      return v;
   }
}
