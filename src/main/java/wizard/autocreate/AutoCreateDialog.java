/*
 * Collects a sample text, a creator choice and that creator's options into a shared
 * AutoCreationContext, then asks the context to build a rule and hands it to a RuleOpener. The
 * combo box and options button change the context while the dialog is open, and OK copies the text
 * in before creation.
 */
package wizard.autocreate;

import com.parasoft.gui.OkCancelDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import wizard.WizardConstants;
import wizard.rule.RuleOpener;

/**
 * Asks for the sample, the creator and its options, and opens the rule auto-created from them.
 */
public class AutoCreateDialog extends OkCancelDialog {

   private static final String STR_TITLE = WizardConstants.get("auto.create.rules");

   private AutoCreationContext context;
   private RuleOpener opener;
   private AutoCreateTextPanel textPanel = new AutoCreateTextPanel();

   public AutoCreateDialog(AutoCreationContext c, RuleOpener o) {
      super(STR_TITLE);
      context = c;
      opener = o;
      JPanel top = new JPanel();
      // The creator chooser appears only when there is more than one creator to pick from.
      if (c.creatorCount() > 1) {
         Vector names = new Vector();
         for (int i = 0; i < c.creatorCount(); i++) {
            // Each entry is the class simple name without "AutoCreator", so XAutoCreator is listed
            // as X; entries keep list order, so a combo index is also a creator index.
            names.add(c.getCreators().get(i).getClass().getSimpleName().replace("AutoCreator", ""));
         }
         final JComboBox creators = new JComboBox(names);
         creators.setSelectedIndex(c.getCreators().indexOf(c.getCurrentCreator()));
         creators.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               context.setCurrentCreator(creators.getSelectedIndex());
            }
         });
         top.add(creators);
      }
      top.add(new OptionsButton(top, c));
      getContentPane().add("North", top);
      textPanel.init(c.getDictionary());
      textPanel.setPreferredSize(new Dimension(450, 300));
      getContentPane().add("Center", textPanel);
   }

   protected void onOk() {
      // The sample must be in the context before createRule runs.
      context.setSample(textPanel.getText());
      try {
         // On failure the message is shown and the method returns, skipping the base OK handling
         // and the opener so the text can be edited and retried; an interrupt returns the same way
         // without a message.
         context.createRule();
      } catch (AutoCreateFailedException e) {
         JOptionPane.showMessageDialog(this, e.getMessage(), STR_TITLE, JOptionPane.ERROR_MESSAGE);
         return;
      } catch (InterruptedException e) {
         return;
      }
      super.onOk();
      opener.openRule(context);
   }
}
