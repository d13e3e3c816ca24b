/*
 * Builds a rule from a written rule file, shows it in a viewer inside a visible frame, and exports
 * the diagram through the viewer's UI to a PNG, then reads the image back.
 */
package wizard.rule.gui;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wizard.node.NodeDictionary;
import wizard.rule.RuleFilesTest;

/** A host's "export image" of a rule diagram, on a viewer built as WizardConsole builds one (needs a display). */
public class RuleImageTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void writesDiagramAsPng() throws Exception {
        NodeDictionary html = RuleFilesTest.dictionary("HTML");
        wizard.rule.Rule rule = wizard.rule.Rule.getRule(
                RuleFilesTest.writeRule(temp.getRoot(), html, "a", "A", true), html);
        // The UI and viewer refer to each other: the viewer gets the UI when built, and the UI is
        // told its viewer afterwards, so writeIOImage can draw that viewer.
        DefaultRuleViewerUI ui = new DefaultRuleViewerUI(new RuleUIProperties());
        RuleViewer viewer = new RuleViewer(null, ui);
        ui.setViewer(viewer);
        JFrame frame = new JFrame();
        frame.add(viewer);
        frame.setSize(400, 300);
        frame.setVisible(true);
        try {
            viewer.setRuleFragment(rule.getRuleFragment());
            File png = new File(temp.getRoot(), "a.png");
            assertTrue(ui.writeIOImage(png, "png"));
            BufferedImage image = ImageIO.read(png);
            // Both sides must exceed 20 pixels, so an empty or tiny export fails.
            assertTrue(image.getWidth() > 20 && image.getHeight() > 20);
        } finally {
            // Disposed in finally so a failed assertion does not leave the frame open.
            frame.dispose();
        }
    }
}
