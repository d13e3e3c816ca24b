/*
 * Constant built from hexadecimal literal text.
 */
package wizard.expr.op;

public final class HexConstant extends Constant
{
  public HexConstant()
  {
  }


  public HexConstant (double value)
  {
    super (value);
  }

  
  /**
   * Skips two prefix characters and keeps a leading minus: "-0x1F" becomes "-1F", giving -31, and
   * "0x1F" gives 31. Bad digits, empty digits, or values beyond the int range return null.
   */
  public static HexConstant create (String rep)
  {
    String rep2 = null;

    if (rep.startsWith ("-"))
    {
      rep2 = "-" + rep.substring (3, rep.length ());
    }
    else
    {
      rep2 = rep.substring (2, rep.length ());
    }

    try
    {
      return (new HexConstant (Integer.parseInt (rep2, 16)));
    }
    catch (NumberFormatException e)
    {
      return (null);
    }
  }
}
