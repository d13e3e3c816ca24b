/*
 * A template panel whose content is free text. init builds a scrollable text area with a clipboard
 * menu, and every caret change notifies the update listeners. getText returns an empty string
 * until init has run.
 */
package wizard.autocreate;

import com.parasoft.swing.ClipboardUtil;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import wizard.node.NodeDictionary;

public class AutoCreateTextPanel extends TemplatePanel
{
   private static final String NL_CENTER = "Center";

   JTextArea template;

   public void init(NodeDictionary dictionary)
   {


      template = new JTextArea();
      ClipboardUtil.addMenu(template);
      JScrollPane p = new JScrollPane(template);
      p.setBorder(new EtchedBorder());
      add( p, NL_CENTER );
      // Caret events fire on cursor moves and selections as well as edits, so listeners may be
      // called when the text has not changed.
      template.addCaretListener(new CaretListener() {
         public void caretUpdate(CaretEvent e) {
            callUpdateListeners();
         }
      });

   }

   public String getText()
   {
      if ( template == null ) {
         return "";
      }

      return template.getText();
   }

}
