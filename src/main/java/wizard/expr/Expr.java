/*
 * Holds an expression both as its source text and, when that text parses, as a Value tree that
 * getValue evaluates. Each setExpression first clears the tree and then parses the text again, so
 * the text and the tree are set together. The text "NoValue" and empty text are stored without
 * parsing; they leave the tree null but still count as valid. writeOn and readFrom store the same
 * data as a class frame: a version byte, the text, a presence flag, and then the tree if the flag
 * is set.
 */
package wizard.expr;

import com.parasoft.file.FileUtil;
import com.parasoft.java.javacc.ParseException;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;
import java.io.StringReader;

import wizard.expr.op.Value;
import wizard.rule.SetReferenceException;

public final class Expr implements Cloneable {
  static private final String GOT_PREFIX = "Got ";
  static private final String COUNT_EXPRESSION = "$count-1";
  /** Serialization format version. */
  static private final int version = 1;

  protected Value expr = null;
  protected String strExpr = new String();

  /**
   * Gives the copy its own clone of the Value tree, so changing one tree does not change the
   * other; the text String is shared, which is harmless because Strings cannot be changed.
   */
  public Object clone() {
    Expr newObject;

    try {
      newObject = (Expr)super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalArgumentException(); // clone not supported on an object
    }
    if (expr != null) {
      newObject.expr = (Value) expr.clone();
    }

    return newObject;
  }

  /** 
   * Returns a string representation of the object. 
   * 
   * @return a string representation of the object. 
   */
  public String toString() {
    return strExpr;
  }
  public String getExpression() {return strExpr;}
  public Value getExpr() {return expr;}

  /**
   * Throws NullExprException when the text was empty, was "NoValue", or was never set, because in
   * those cases no tree exists.
   */
  public double getValue() throws NullExprException {
     if (expr == null) {
      throw new NullExprException();
    }
    return expr.getValue();
  }

  /**
   * Return true If this object contains an expression.
   */
  public boolean hasValue() {return (expr != null);}

  /**
   * A null argument clears the tree but keeps the previous text; the stored text is trimmed, but
   * the parser reads the untrimmed argument.
   */
  public void setExpression(String s) throws ParseException {
    expr = null;

    if(s==null) return;

    strExpr = s.trim();  
    if (!strExpr.equals("NoValue") &&
      (strExpr.length() != 0)) {
      ExprParser parser = new ExprParser (new StringReader(s));
      expr = parser.Expression();
    }
  }

  /* Reuses the given parser instead of creating a new one */
  public void setExpression(String s, ExprParser parser) throws ParseException, SetReferenceException {
    expr = null;
    strExpr = s;  
    if (!strExpr.equals("NoValue") &&
      (strExpr.length() != 0)) {
      parser.ReInit(strExpr);
      expr = parser.Expression();
    }
  }
  /**
   * Reads the UTF8 string through FileUtil.readUTF.
   */
  protected void readExternal(SerializationInput in) throws IOException
  {
    int componentVersion = in.readByteVersion();

    // Only version 1 can be read; any other byte throws UnsupportedVersion before any field is
    // touched.
    switch(componentVersion)
    {
    default:
      throw new UnsupportedVersion(componentVersion);

    case 1:
      strExpr = FileUtil.readUTF(in, "strExpr");
   
      // Replaces a null text with an empty one, so isEmpty and isValid can call methods on
      // strExpr.
      if (strExpr == null) {
          strExpr = new String();
      }

      //read expr
      boolean hasValue = in.readBoolean("expr");
      // The field is left untouched when the flag is false; readFrom always calls this on a new
      // Expr, whose tree is still null.
      if (hasValue) {
          expr = Value.readFrom(in);
      }
      break;
    }
  }

  protected void writeExternal(SerializationOutput out) throws IOException
  {
    out.writeByteVersion(version);
    FileUtil.writeUTF(out, strExpr, "strExpr");
    if (expr == null) {
      out.writeBoolean(false, "expr");
    } else{
      out.writeBoolean(true, "expr");
      expr.writeOn(out);
    }
  }
  
  public void writeOn(SerializationOutput out) throws IOException {
    out.startClass(this);
    writeExternal(out);
    out.endClass(); 
  }

  public static Expr readFrom(SerializationInput in) throws IOException {
    Expr expr = new Expr();
    in.startClass();
    expr.readExternal(in);
    in.endClass();
    return expr;
  }
  
  // Used for debugging
  public static void main (String [] argv) {
    Value v= null;
    ExprParser parser = new ExprParser(new StringReader(COUNT_EXPRESSION));
    
    try {
      v=parser.Expression();
      // Parse errors are ignored here, so bad input prints nothing.
      System.out.println(GOT_PREFIX + v.getValue());
    } catch (com.parasoft.java.javacc.ParseException e) {
    }
  }

  public boolean isEmpty(){
    if (strExpr.length() == 0){
      return true;
    } 
    return false;
  }

  /**
   * Returns true for empty or "NoValue" text, and for any text that parsed into a tree; it is
   * false only when the text is meaningful but no tree is held.
   */
  public boolean isValid(){
    if ((strExpr.length() == 0) ||  strExpr.equals("NoValue")) {
      return true;
    }else {
      if (expr != null) {
	return true;
      }
    }
    return false;
  }

  public void accept(ExprVisitor v) {
    if (expr != null) expr.accept(v);
  }
}
