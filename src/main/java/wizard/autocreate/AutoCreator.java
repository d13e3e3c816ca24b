package wizard.autocreate;

import wizard.rule.Option;

/**
 * isOptionEnabled is asked once per option on every AutoCreationOptions.getOptions call. Its
 * answers should stay the same while an options dialog is open, since the panel matches checkboxes
 * by those options.
 */
public interface AutoCreator {
   /**
    * Returns name of source language for this auto creator
    */
   public String getSourceLanguage();

   /**
    * Returns long name of auto creator that will be displayed to user
    */
   public String getSampleName();

   /**
    * Returns current progress value for creator
    */
   public double getProgress();

   /**
    * Sets current progress value
    *
    * @param progress new progress value
    */
   public void setProgress(double progress);

   /**
    * Returns AutoCreationContext holding common information for auto created
    * rule
    */
   public AutoCreationContext getContext();

   /**
    * This method is called to create rule from given AutoCreatorContext
    * object, using the information in the context. If exceptional condition
    * occurs (for example, it's impossible to reconstruct rule)
    * AutoCreateFailedException should be thrown.
    *
    * @param context currently executing AutoCreatorContext
    */
   public void createRule(AutoCreationContext context) throws InterruptedException, AutoCreateFailedException;

   /**
    * This method is called from auto creator implementor to add component to
    * location pair map.
    *
    * @param pair pair to add
    */
   public void addComponentLocationPair(ComponentLocationPair pair);

   /**
    * Return if mapping between component and source bound location is enabled
    */
   public boolean isComponentMappingEnabled();

   /**
    * This method is checked for appearance of given option on option panel.
    * Inner implementation for this method should analyze if given instance
    * of option should be created.
    *
    * @param option checked option
    */
   public boolean isOptionEnabled(Option option);
}
