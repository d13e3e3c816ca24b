/*
 * Keeps the most recently constructed instance in the static theKing, which
 * WebKingAttachment.update uses to compile generated files; modifyDialog and compileCode have
 * empty bodies.
 */
package wizard.code;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import wizard.rule.CodeComponent;
import wizard.rule.gui.RuleViewer;

public class WebKingGenerator
    implements CodeGenerator
{
    static WebKingGenerator theKing;
    
    public WebKingGenerator()
    {
	theKing = this;
    }

    //
    // CodeGenerator methods
    //

    public void modifyDialog( MouseEvent mouse, RuleViewer viewer, CodeComponent code )
    {
    }

    void compileCode( File f ) throws IOException
    {
    }
}
