/*
 * Walks a whole expression tree in pre-order: for each node it calls action first, and then it
 * visits the operands, op1 before op2. Leaf nodes (Constant and the variable kinds) get only the
 * action call. A subclass can override action for work on every node, or override a single visit
 * to change what happens at that node type, including stopping the descent below it.
 */
package wizard.expr;

import wizard.expr.op.And;
import wizard.expr.op.BinaryOp;
import wizard.expr.op.Constant;
import wizard.expr.op.Difference;
import wizard.expr.op.EQ;
import wizard.expr.op.FunctionReference;
import wizard.expr.op.GE;
import wizard.expr.op.GT;
import wizard.expr.op.Instanceof;
import wizard.expr.op.LE;
import wizard.expr.op.LT;
import wizard.expr.op.Mod;
import wizard.expr.op.NE;
import wizard.expr.op.NotOp;
import wizard.expr.op.Or;
import wizard.expr.op.Product;
import wizard.expr.op.Quotient;
import wizard.expr.op.Sum;
import wizard.expr.op.UnaryOp;
import wizard.expr.op.Value;
import wizard.expr.op.Variable;
import wizard.expr.op.VariableReference;

public class ExprVisitorAdaptor implements ExprVisitor {

  /**
   * Does nothing by default; this is the single hook that every visit calls before it descends.
   */
  protected void action(Value v) {
  }
  /**
   * Descends into the single operand without calling action on this node, because the visit that
   * called it has done so already.
   */
  protected void visitUnary(UnaryOp u) {
     u.getOp().accept(this);
  }
  
  protected void visitBinary(BinaryOp b) {
    b.getOp1().accept(this);
    b.getOp2().accept(this);
  }

  public void visit(And x) {
    action(x);
    visitBinary(x);
  }

  /**
   * Constants have no operands, so nothing more is visited.
   */
  public void visit(Constant x) {
    action(x);
  }

  public void visit(Difference x) {
    action(x);
    visitBinary(x);
  }

  public void visit(EQ x) {
    action(x);
    visitBinary(x);
  }

  public void visit(GE x) {
    action(x);
    visitBinary(x);
  }

  public void visit(GT x) {
    action(x);
    visitBinary(x);
  }

  public void visit(LE x) {
    action(x);
    visitBinary(x);
  }

  public void visit(LT x) {
    action(x);
    visitBinary(x);
  }

  public void visit(NE x) {
    action(x);
    visitBinary(x);
  }

  public void visit(Or x) {
    action(x);
    visitBinary(x);
  }

  public void visit(Product x) {
    action(x);
    visitBinary(x);
  }

  public void visit(Quotient x) {
    action(x);
    visitBinary(x);
  }

  public void visit(Mod x) {
    action(x);
    visitBinary(x);
  }

  public void visit(Sum x) {
    action(x);
    visitBinary(x);
  }

  public void visit(Variable x) {
    action(x);    
  } 

  public void visit(VariableReference x) {
    action(x);    
  } 
  
  public void visit(FunctionReference x) {
    action(x);    
  } 
  
  /**
   * Instanceof is handled as a binary node, so both of its operands are walked.
   */
  public void visit(Instanceof x) {
    action(x);    
    visitBinary(x);
  } 

  public void visit(NotOp x) {
    action(x);    
    visitUnary(x);
  } 
}
