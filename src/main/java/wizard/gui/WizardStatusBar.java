package wizard.gui;

import com.parasoft.gui.StatusBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import wizard.WizardConstants;

/**
 * A simple status bar with a status light.
 */

public class WizardStatusBar extends StatusBar
{			
	private static final String name	= WizardConstants.get("status.bar");
	protected Box box;
	protected JPanel statusLight;
	protected boolean isLightVisible;
	/**
	 * There are two separate struts because one component can occupy only one position in a
	 * container: one sits before the progress meter and one before the light.
	 */
	protected Component strut = Box.createHorizontalStrut(4);
	protected Component strut2 = Box.createHorizontalStrut(4);
		
	public WizardStatusBar()
	{
		super(new GridBagLayout());

		GridBagLayout bag =(GridBagLayout)getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.insets.left = 1;
		c.insets.right = 1;
		c.insets.top = 2;
		c.insets.bottom = 2;
		c.gridy = 0;
		c.gridx = 0;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;

		box = new Box(BoxLayout.X_AXIS);
		box.add(Box.createHorizontalGlue());
		// The inherited message is centred between two glues.
		box.add(message);
		box.add(Box.createHorizontalGlue());

		// The light is built here but added only on the first call to setStatusLight.
		statusLight = new JPanel();
		Color gray = new Color(150,150,150);
		statusLight.setBorder(
			BorderFactory.createLineBorder(gray));

		bag.setConstraints(box, c);
		add(box);

		isLightVisible = false;
	}
	
	public final String getName()
	{
		return(name);
	}
		
	/**
	 * Returns an integer which can be used to determine this StatusBar's
	 * relative position to other Hideables. The value is 1 for status bars.
	 *
	 * @return 1 always 
	 */

	public int getIndex()
	{
		// Orders the status bar among hideables; the file viewer returns 2.
		return(1);
	}

	/**
	 * Sets the color of the status light. If the status light is not
	 * visible, it is made so.
	 */
	 
	public void setStatusLight(Color color)
	{
		statusLight.setBackground(color);
		// The flag stops the strut and light from being added a second time; later calls only
		// change the colour.
		if(!isLightVisible)
		{
			box.add(strut);
			box.add(statusLight);
			isLightVisible = true;
		}
		box.invalidate();
		box.validate();
	}

	/**
	 * Removes the status light from the status bar.
	 */
	 
	public void removeStatusLight()
	{
		if(isLightVisible)
		{
			box.remove(strut);
			box.remove(statusLight);
			box.invalidate();
			box.validate();
			isLightVisible = false;
		}
	}

	/**
	 * Display a progress meter.	 
	 */
	 
	public void showProgress()
	{
		// The light is taken out and added back after the progress meter, so it stays at the right
		// end.
		if(isLightVisible)
		{
			box.remove(strut);
			box.remove(statusLight);
		}

		box.add(strut2);
		box.add(progress);
		if(isLightVisible)
		{
			box.add(strut);
			box.add(statusLight);
		}
		box.invalidate();
		box.validate();
	}

	/**
	 * Hide the progress meter.	 
	 */
	 
	public void hideProgress()
	{
		// Removing a component that is not in the box does nothing, so calling this without a
		// matching showProgress has no effect.
		box.remove(progress);
		box.remove(strut2);
		box.invalidate();
		box.validate();
	}
}
