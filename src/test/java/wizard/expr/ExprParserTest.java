/*
 * Parses rule number expressions two ways. ExprDump prints the tree, two spaces deeper per level.
 * NumberComponent stores the prefix form with literals as doubles, so 0x1F gives 31.0 and 'a'
 * gives 97.0.
 */
package wizard.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.parasoft.java.javacc.ParseException;

import org.junit.Test;

import wizard.rule.NumberComponent;
import wizard.rule.RuleFilesTest;

public class ExprParserTest {

    @Test
    public void dumpPrintsTree() throws Exception {
        assertEquals("Or\n  LT\n    Variable\n      $$\n    Constant\n      5.0\n"
            + "  GT\n    Variable\n      $$\n    Constant\n      55.0\n",
            RuleFilesTest.stdout(() -> ExprDump.main(new String[] {"$$<5 || $$>55"})));
    }

    @Test
    public void numberComponentParsesExpression() throws Exception {
        NumberComponent nc = new NumberComponent(null, null);
        nc.setExpression("!($$ == 0x1F) && $$ != 'a' * 2 - 1");
        assertEquals("&&(!(==($$,31.0)),!=($$,-(*(97.0,2.0),1.0)))", nc.getExpr().getExpr().toString());
        try {
            nc.setExpression("$$ < < 5");
            fail();
        } catch (ParseException expected) {
            // The failed parse threw ParseException and left the earlier expression in place.
            assertEquals("!($$ == 0x1F) && $$ != 'a' * 2 - 1", nc.getExpression());
        }
    }
}
