package wizard.expr;

import java.io.StringReader;

import wizard.expr.op.Value;
import wizard.expr.op.Variable;

// Parser used for debugging. It creates plain Variables
// by name instead of looking them up.
class ExprParserII extends ExprParser
{
   //constructor
   ExprParserII(StringReader sr)
   {
      super(sr);
   }

   //looks up a variable by name
   protected Value varLookup(String varName)
   {
      // Every call returns a new Variable, so the same name yields distinct objects.
      return (new Variable(varName));
   }

}
