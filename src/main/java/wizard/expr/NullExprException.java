package wizard.expr;

/**
 * Checked exception thrown by Expr.getValue when no tree was parsed, e.g. for blank or "NoValue"
 * text.
 */
public class NullExprException extends java.lang.Exception
{
   /**
    *  Constructs a <code>NullExprException</code> with no detail message
    */
   public NullExprException(){ super();}

   /**
    *  Constructs a <code>NullExprException</code> with
    *    the specified detail message.
    *
    *  @param  s   the detail message
    */
   public NullExprException(String s){ super(s);}
}
