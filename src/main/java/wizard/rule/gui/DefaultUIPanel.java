/*
 * Builds a preferences panel for editing the horizontal and vertical pixel spacing held by a
 * RuleUIProperties object. Each axis has a text field and a slider bounded by the properties' min
 * and max. Moving a slider rewrites its text field, and the reset button puts the defaults back
 * into both. On saving, the text fields are what counts: isOkToClose parses and range-checks them
 * into temporary values, and apply writes back only the values that differ and then notifies once.
 */
package wizard.rule.gui;

import com.parasoft.gui.PreferencesPanel;
import com.parasoft.swing.ClipboardUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import wizard.WizardConstants;

public class DefaultUIPanel extends PreferencesPanel {

    /** Append space and left parens. */
    private static final String NL_OPEN_PAREN = " (";

    RuleUIProperties properties;
    JTextField horizontalInput;
    JTextField verticalInput;
    JSlider horizontalSlider;
    JSlider verticalSlider;
    JPanel spacePanel;
    JButton resetButton;

    /**
     * These hold the last values that passed validation in isOkToClose. apply reads them right
     * after that call, so they are only used when it returned true.
     */
    private int tempHorizontalValue = 0;
    private int tempVerticalValue = 0;

    /**
     * These bounds are read once at construction. They set both the slider ranges and the limits
     * for typed input, so later changes to the properties' limits are not seen by this panel.
     */
    private final int h_min;
    private final int h_max;
    private final int v_min;
    private final int v_max;

    DefaultUIPanel(RuleUIProperties props) {
        super(new GridBagLayout());

        properties = props;
        h_min = props.getHorizontalMin();
        h_max = props.getHorizontalMax();
        v_min = props.getVerticalMin();
        v_max = props.getVerticalMax();

        GridBagLayout bag = (GridBagLayout)getLayout();
        GridBagConstraints c = new GridBagConstraints();

        c.insets.left = 10;
        c.insets.right = 10;
        c.insets.top = 40;
        c.insets.bottom = 40;

        c.weightx = 0;
        c.weighty = 1.0f;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;

        // The sliders start at the current spacing. JSlider throws IllegalArgumentException for a
        // start value outside min..max, so the stored spacing must lie within its own bounds.
        horizontalSlider = new JSlider(h_min, h_max, props.getHorizontalSpace());
        verticalSlider = new JSlider(v_min, v_max, props.getVerticalSpace());

        // Pixel spacing
        spacePanel = new JPanel(bag);
        spacePanel.setBorder(new TitledBorder(WizardConstants.get("pixel.spacing")));

        GridBagLayout spaceBag = (GridBagLayout)getLayout();
        GridBagConstraints sc = new GridBagConstraints();
        horizontalInput = new JTextField(Integer.toString(props.getHorizontalSpace()), 3);
        ClipboardUtil.addMenu(horizontalInput);
        verticalInput = new JTextField(Integer.toString(props.getVerticalSpace()), 3);
        ClipboardUtil.addMenu(verticalInput);
        horizontalInput.setHorizontalAlignment(JTextField.RIGHT);
        verticalInput.setHorizontalAlignment(JTextField.RIGHT);
        JLabel label1 = new JLabel(WizardConstants.get("horizontal"));
        JLabel label2 = new JLabel(WizardConstants.get("vertical"));
        resetButton = new JButton(WizardConstants.get("reset.to.default"));
        // Each row is a right-aligned label, then a left-aligned field, then a slider whose
        // REMAINDER ends the row. gridwidth goes back to 1 before the second row so its label does
        // not take a whole row.
        sc.insets = new Insets(2,2,2,2);
        sc.anchor = GridBagConstraints.EAST;
        spaceBag.setConstraints(label1, sc);
        spacePanel.add(label1);
        sc.anchor = GridBagConstraints.WEST;
        spaceBag.setConstraints(horizontalInput, sc);
        spacePanel.add(horizontalInput);
        sc.gridwidth = GridBagConstraints.REMAINDER;
        spaceBag.setConstraints(horizontalSlider, sc);
        spacePanel.add(horizontalSlider);
        sc.gridwidth = 1;
        sc.anchor = GridBagConstraints.EAST;
        spaceBag.setConstraints(label2, sc);
        spacePanel.add(label2);
        sc.anchor = GridBagConstraints.WEST;
        spaceBag.setConstraints(verticalInput, sc);
        spacePanel.add(verticalInput);
        sc.gridwidth = GridBagConstraints.REMAINDER;
        spaceBag.setConstraints(verticalSlider, sc);
        spacePanel.add(verticalSlider);
        // The reset button keeps gridwidth REMAINDER from the row above, so it sits alone and
        // centred on its own row.
        sc.anchor = GridBagConstraints.CENTER;
        bag.setConstraints(resetButton, sc);
        spacePanel.add(resetButton);

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        // Only the spacing panel stretches in both directions. It keeps the 10-pixel side and
        // 40-pixel top and bottom insets set on c above.
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        bag.setConstraints(spacePanel, c);
        add(spacePanel);

        // Only the slider-to-field direction is wired. Typing in a field does not move its slider,
        // and the field text is what isOkToClose validates.
        horizontalSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JSlider s = (JSlider)e.getSource();
                horizontalInput.setText(Integer.toString(s.getValue()));
            }
        });

        verticalSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JSlider s = (JSlider)e.getSource();
                verticalInput.setText(Integer.toString(s.getValue()));
            }
        });

        // The fields are set first, then the sliders. Each setValue fires the slider listener,
        // which writes the same number into the field again.
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                horizontalInput.setText(Integer.toString(properties.getHorizontalSpaceDefault()));
                verticalInput.setText(Integer.toString(properties.getVerticalSpaceDefault()));
                horizontalSlider.setValue(properties.getHorizontalSpaceDefault());
                verticalSlider.setValue(properties.getVerticalSpaceDefault());
            }
        });
    }

    /**
     * For example, range(0, 50) returns " (0-50)", which is appended to the error prompt.
     */
    protected String range(int min, int max) {
        return new String(NL_OPEN_PAREN
                        + Integer.toString(min)
                        + '-'
                        + Integer.toString(max)
                        + ')');
    }

    /**
     * @override
     */
    public boolean isOkToClose() {
        boolean ok = true;

        try {
            // An out-of-range number is turned into a NumberFormatException so it shares the error
            // path with non-numeric text. With bounds 0-50, "60" and "abc" both show the dialog
            // and set ok to false. Each axis is checked on its own, so two bad fields give two
            // dialogs.
            int h = Integer.parseInt(horizontalInput.getText());

            if (h < h_min || h > h_max) {
                throw new NumberFormatException();
            }

            tempHorizontalValue = h;
        } catch (NumberFormatException n) {
            String message = WizardConstants.get("enter.horizontal") + range(h_min, h_max);
            JOptionPane.showMessageDialog(null, message, "", JOptionPane.ERROR_MESSAGE);
            ok = false;
        }

        try {
            int v = new Integer(verticalInput.getText());

            if (v < v_min || v > v_max) {
                throw new NumberFormatException();
            }

            tempVerticalValue = v;
        } catch (NumberFormatException n) {
            String message = WizardConstants.get("enter.horizontal") + range(v_min, v_max);
            JOptionPane.showMessageDialog(null, message, "", JOptionPane.ERROR_MESSAGE);
            ok = false;
        }

        return ok;

    }

    /**
     * @override
     */
    public void apply() {
        // Validation runs again here, so invalid input shows its dialogs and nothing is saved.
        if (isOkToClose()) {
            boolean changed = false;
            if(tempHorizontalValue != properties.getHorizontalSpace()) {
               changed = true;
               properties.setHorizontalSpace(tempHorizontalValue);
            }
            if(tempVerticalValue != properties.getVerticalSpace()) {
               changed = true;
               properties.setVerticalSpace(tempVerticalValue);
            }
            // propertiesChanged fires at most once, even when both axes changed. It does not fire
            // at all when the values equal the stored ones.
            if(changed) {
               properties.propertiesChanged();
            }
        }
    }
}
