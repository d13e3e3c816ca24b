/*
 * Header node that uses the localized "no.category" text as its title when no category applies.
 */
package wizard.rule.gui;

import wizard.WizardConstants;

class CategoryNode extends HeaderNode{
  static private final String STR_NO_CATEGORY = WizardConstants.get ("no.category");

  CategoryNode(String h, String dName){
    super(h, dName );
  }

  String getTitleForNone(){
    return STR_NO_CATEGORY;
  }
}
