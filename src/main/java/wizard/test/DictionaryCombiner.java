/*
 * Declares a class built from the application object that keeps no state.
 */
package wizard.test;

import wizard.app.WizardApp;

public class DictionaryCombiner {
  public DictionaryCombiner(WizardApp app) {

  }
}
