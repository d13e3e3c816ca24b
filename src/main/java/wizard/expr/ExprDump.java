/*
 * Prints an expression tree to standard output, one node per line, indented to match its depth.
 * The visitor prints each node's simple class name through action, then raises the shared tab
 * count by two while it visits the node's operands, and lowers it again afterwards. Leaf nodes
 * (Constant and the variable kinds) print one extra line, two spaces deeper, holding their value
 * or text. The String constructor parses with ExprParserII, so variables are not looked up but
 * made by name. Parse or visit errors are printed as a stack trace rather than thrown.
 */
package wizard.expr;

import java.io.StringReader;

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

/** 
 * Dump expression to console for debugging. 
 * 
 */ 
public class ExprDump implements ExprVisitor { 
    private static final String USAGE_MESSAGE = 
        "Usage: java wizard.expr.ExprDump '<String>' <EOL>" + 
        "where <String> is a valid number expression<EOL>"; 
    private static final String SAMPLE_EXPRESSION_MESSAGE = 
        "Sample expression:<EOL> " + 
        "$$<5 || $$>55<EOL>" + 
        "(Don't forget to enclose it in single quotes. " + 
        "If the expression has single quotes within it, then wrap the expression " + 
        "in double quotes)"; 
    /**
     * Current indent in spaces; every increase is matched by a decrease, so it returns to its
     * starting value after each subtree.
     */
    protected int tab = 0; 
    
    public ExprDump(Value expr) {
        expr.accept(this); 
    }

    public ExprDump (String exprString) { 
        try { 
            ExprParserII parser = 
                new ExprParserII(new StringReader(exprString)); 
            Value expr = null; 
            // Restarts the parser on a fresh reader over the same text before parsing.
            parser.ReInit(new StringReader(exprString)); 
            expr = parser.Expression(); 
            expr.accept(this); 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
    } 
    
    public static void main(String[] args) { 
        // Any argument count other than one prints the usage and exits with status 0, so no parse
        // is tried.
        if (args.length != 1) { 
            System.out.println(USAGE_MESSAGE + "\n" + SAMPLE_EXPRESSION_MESSAGE); 
            System.exit(0); 
        } 
        new ExprDump(args[0].toString()); 
    } 
    
    protected void printTab() { 
        StringBuffer b = new StringBuffer(); 
        for (int t = 0; t < tab; t++) { 
            b.append(" "); 
        } 
        System.out.print(b); 
    } 
    
    /**
     * getClass().toString() gives "class " plus the full name, and the text after the last '.' is
     * the simple name; for example "class wizard.expr.op.Sum" becomes "Sum".
     */
    protected void action(Value v) { 
        String nodeName = v.getClass().toString(); 
        nodeName = 
                nodeName.substring(nodeName.lastIndexOf('.') + 1, nodeName.length()); 
        printTab(); 
        System.out.println(nodeName); 
    } 
    
    protected void visitUnary(UnaryOp u) { 
        tab += 2; 
        u.getOp().accept(this); 
        tab -= 2; 
    } 
    
    /**
     * Visits op1 before op2, so the left operand is printed first.
     */
    protected void visitBinary(BinaryOp b) { 
        tab += 2; 
        b.getOp1().accept(this); 
        b.getOp2().accept(this); 
        tab -= 2; 
    } 
    
    protected void visitVariable(Value x) { 
        action(x); 
        tab += 2; 
        printTab(); 
        System.out.println(x.toString()); 
        tab -= 2; 
    } 
    
    public void visit(And x) { 
        action(x); 
        visitBinary(x); 
    } 
    
    /**
     * For a Sum of two Constants, the tree prints "Sum" at indent 0, each "Constant" at indent 2,
     * and each number at indent 4.
     */
    public void visit(Constant x) { 
        action(x); 
        tab += 2; 
        printTab(); 
        System.out.println(x.getValue()); 
        tab -= 2; 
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
        visitVariable(x); 
    } 
    
    public void visit(VariableReference x) { 
        visitVariable(x); 
    } 

    public void visit(FunctionReference x) { 
        visitVariable(x); 
    } 

    public void visit(Instanceof x) { 
        action(x); 
        visitBinary(x); 
    } 
    
    public void visit(NotOp x) { 
        action(x); 
        visitUnary(x); 
    } 
}
