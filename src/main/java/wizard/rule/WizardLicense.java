package wizard.rule;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Process-wide read-only switch for rule editing. It starts read-only until it is unlocked with
 * the code for the current day.
 */
public class WizardLicense
{
    /**
     * Is read-only option enabled.
     * @return        True if read-only is enabled, False otherwise.
     */
    public static boolean isReadOnly()
    {
        return readOnly;
    }

    private static boolean checkEnablingString(String s)
    {
        // The accepted code depends on the day of the year, so it changes daily. It must use the
        // same formula as enablingString.
        Calendar cal = new GregorianCalendar();
        int       code = (cal.get(Calendar.DAY_OF_YEAR) + 127) * 27 - 4;
        if (Integer.toString(code).equals(s)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Enable rule modification when read-only mode is set.
     * @param  code          Magic code to enable the change.
     * @return               True if successful, False otherwise.
     */
    public static boolean enableRuleCreation(String code)
    {
        if (checkEnablingString(code)) {
            // Once cleared, read-only is never set again by this class.
            readOnly = false;
            return true;
        }
        else {
            return false;
        }
    }

    public static String enablingString()
    {
        Calendar cal = new GregorianCalendar();
        return Integer.toString((cal.get(Calendar.DAY_OF_YEAR) + 127)* 27 - 4);
    }

    private static boolean readOnly = true;
}
