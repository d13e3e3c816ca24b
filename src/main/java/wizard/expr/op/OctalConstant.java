/*
 * Constant built from octal literal text.
 */
package wizard.expr.op;

public final class OctalConstant extends Constant
{
  public OctalConstant()
  {
  }


  public OctalConstant (double value)
  {
    super (value);
  }


  /**
   * Parses the whole string in base 8, e.g. "017" gives 15 and "-10" gives -8.
   */
  public OctalConstant (String rep)
  {
    try
    {
      value = Integer.parseInt (rep, 8);
    }
    catch (NumberFormatException e)
    {
      // value stays 0
    }
  }
} // octal constant
