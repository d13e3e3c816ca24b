package wizard.expr.op;

public final class CharConstant extends Constant
{
  public CharConstant()
  {
  }


  /**
   * Constructs a char constant with a <code>double</code> value.
   */
  public CharConstant (double value)
  {
    super (value);
  }

  
  /**
   * Constructs a char constant from its quoted representation.
   */
  public CharConstant (String rep)
  {
    // Takes the character after the opening quote, so 'a' gives 97.0. rep needs at least two
    // characters.
    super(rep.charAt(1));
  }
} // char constant
