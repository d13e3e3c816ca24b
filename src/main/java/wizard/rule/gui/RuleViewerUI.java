package wizard.rule.gui;

import com.parasoft.app.App;
import com.parasoft.gui.PreferencesPanel;
import com.parasoft.gui.ResultWindow;
import com.parasoft.util.AppLogger;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import wizard.WizardConstants;
import wizard.rule.RuleComponent;
import wizard.rule.RuleFragment;

/**
 * <code>RuleViewerUI</code> is the drawing strategy for
 * a <code>wizard.rule.RuleFragment</code>. It glues together
 * the drawing rules (UI classes) and maintains instances
 * of the two-dimensional size of a <code>RuleFragment</code> and
 * the current selections within the fragment. The class also
 * implements mouse processing for selections and popups.
 */
public abstract class RuleViewerUI {

	private static final String STR_OUT_OF_MEMORY = WizardConstants.get("out.of.memory") ;
	
	// Storage/Retrieval Constants
	
	private static final int VERSION = 1;
	
	protected FragmentViewer viewer;
	
	protected ResultWindow resultWindow;
	
	// offset of the drawing within the viewer
	protected int originX;
	
	protected int originY;

	protected Dimension size;

	// for most components, 12 point font should work
	protected static final double DEFAULT_FONT_SIZE = 12.0;
	
	public RuleViewerUI(FragmentViewer viewer) {
		this.viewer=viewer;
		resultWindow=null;
		size = new Dimension();
	}

	public void setResultWindow(ResultWindow rw) {
		resultWindow=rw;
	}

	public void setViewer(FragmentViewer viewer) {
		this.viewer = viewer;
	}
	
	public FragmentViewer getViewer() {
		return this.viewer;
	}
		
	/**
	 * Get the <code>RuleFragment</code> managed by this
	 * <code>RuleViewerUI</code>.
	 */
	protected RuleFragment getRuleFragment() {
		return viewer.getRuleFragment();
	}
	
	/**
	 * Get the head <code>RuleComponent</code> for the fragment
	 * managed by this <code>RuleViewerUI</code>.
	 */
	protected RuleComponent getHead() {
		RuleFragment fragment = viewer.getRuleFragment();
		if (fragment != null)
			return fragment.getHead();
		else
			return null;
	}

	/**
	 * <code>RuleViewerUI</code> factories are required to implement
	 * this method.
	 */
	public abstract RuleComponentUI createUI(RuleComponent component);

	/**
	 * Get (and possibly create) the UI for a particular rule component.
	 */
	protected RuleComponentUI getUI(RuleComponent c) {
		RuleComponentUI ui = c.getUI();
		if (ui == null) {
			ui = createUI(c);
			c.setUI(ui);
		}
		return ui;
	}

	/**
	 * Determine what the size of all UI's in the fragment would be	
	 * for the specified <code>Graphics</code> instance.
	 */
	protected void resetSize(Graphics graphics) {

		RuleComponent c = getHead();
		if (c != null) {
			RuleComponentUI ui = getUI(c);
			
			// The font must be set before setDimensions, because the measurement depends on it and
			// paint draws with the same 12 point font.
			setDefaultFontSize(graphics);
			
			ui.setDimensions(graphics);

			// The layout is measured at x 0 and y equal to the left vertical offset plus the
			// distance from top. The returned Dimension replaces size, which paint, find and
			// getSize then rely on.
			size = ui.getDrawer().setOrigin(graphics, 0, ui.getLeftVertOffset(graphics) + ui.getDistanceFromTop(graphics));
			
			// add a little padding
			size.width += 10;
			size.height += 10;
		}
	}
	
	/**
	 * Uses the size from the last resetSize or createImage. Until one of them runs, size is 0 by
	 * 0.
	 */
	public void paint(Graphics graphics) {
		
		RuleComponent c = getHead();
		if (c != null) {
			RuleComponentUI ui = getUI(c);
			
			setDefaultFontSize(graphics);
			
			Dimension viewSize = viewer.getViewportSize();

			// Centers the drawing when the viewport is larger, keeping the 5 pixel margin from the
			// padding. A viewport 400 wide with size 300 gives originX 55.
			if (viewSize.width > size.width)
				originX = (viewSize.width - size.width  ) / 2 + 5;
			else
				originX = 5;
			
			if (viewSize.height > size.height)
				originY = (viewSize.height - size.height) / 2 + 5;
			else
				originY = 5;

			ui.getDrawer().paint(graphics, originX, originY);
		}
	}
	
	/**
	 * Remeasures and replaces size, so a later paint centers with these dimensions. Returns null
	 * when the viewer has no graphics context, the fragment has no head, or the viewer returns no
	 * image.
	 */
	public BufferedImage createImage() {
		
		// measure with the viewer's graphics context, then paint into
		// an image created by the viewer
		Graphics graphics = viewer.getGraphics();
		if (graphics == null)
			return null;
		
		setDefaultFontSize(graphics);
		
		RuleComponent c = getHead();
		BufferedImage image = null;
		if (c != null) {
			RuleComponentUI ui = getUI(c);
			
			ui.setDimensions(graphics);
			
			// save this font since the viewer measurement info is based on it
			// and we'd like the new Graphics we create to have it too
			Font currentFont = graphics.getFont();
			
			size = ui.getDrawer().setOrigin(graphics, 0,
			ui.getLeftVertOffset(graphics) + ui.getDistanceFromTop(graphics));
			
			// add a little padding
			size.width += 10;
			size.height += 10;
			
			// One pixel larger than the padded size, and never below 1 by 1 even when the measured
			// size is zero or negative.
			image = (BufferedImage)viewer.createImage(Math.max(1, size.width + 1), Math.max(1, size.height + 1));
			
			if (image == null)
				return null;
			
			Graphics g2 = image.createGraphics();
			
			// have the Graphics instance match the viewer's color
			Color old = g2.getColor();
			g2.setColor(viewer.getBackgroundColor());
			g2.fillRect(0, 0, size.width, size.height);
			g2.setColor(old);
			
			setDefaultFontSize(g2);
			
			// use the font from the viewer
			g2.setFont(currentFont);
			
			// Drawn at the 5 pixel padding offset rather than centered, since the image is sized
			// to the drawing.
			ui.getDrawer().paint(g2, 5, 5);
			g2.dispose();
			
		}
		
		return image;
	}
	
	/***	Image file support	***
	 *
	 * javax.imageio.ImageIO.write() is looked up and
	 * invoked at runtime via reflection.
	 */

	// what to use to write image files
	private static final String IMAGE_IO_CLASS_NAME =
	    "javax.imageio.ImageIO";
	private static final String WRITE_METHOD_NAME =
	    "write";

	/**
	 * Returns false when the image cannot be built, including on out of memory, which is shown in
	 * a dialog. Also returns false when any write step throws, after the failure has been
	 * reported.
	 */
	public boolean writeIOImage(File imageFile, String imageFormat) {

	    BufferedImage image = null;
	    String imageFileName = imageFile.getAbsolutePath();

	    try {
            image = createImage();
        } catch (OutOfMemoryError err) {
            JOptionPane.showMessageDialog(
                App.getAppConsole(), STR_OUT_OF_MEMORY);
        }
	    if (image == null)
	        return false;

	    try {

	        // Creating the file first makes an unusable path fail here with an IOException, which
	        // is then shown as a bad file name.
	        if (!imageFile.exists())
	            imageFile.createNewFile();

	        Class imageIOClass = Class.forName(IMAGE_IO_CLASS_NAME);
	        Class[] params = new Class[3];
	        params[0] = RenderedImage.class;
	        params[1] = String.class;
	        params[2] = File.class;

	        Method writeMethod =
	            imageIOClass.getDeclaredMethod(WRITE_METHOD_NAME, params);

	        Object[] args = new Object[3];
	        args[0] = image;
	        args[1] = imageFormat;
	        args[2] = imageFile;

            // write is static, so the receiver argument is ignored.
            writeMethod.invoke(imageIOClass, args);
	        return true;

	    }
	    catch(FileNotFoundException e) {
	        writeIOImageException(e, imageFileName);
	    }
	    catch(IllegalArgumentException e) {
	        writeIOImageException(e, imageFileName);
	    }
	    catch(IOException e) {
	        writeIOImageException(e, imageFileName);
	    }
	    catch(ClassNotFoundException e) {
	        writeIOImageException(e, imageFileName);
	    }
	    catch(NoSuchMethodException e) {
	        writeIOImageException(e, imageFileName);
	    }
	    catch(InvocationTargetException e) {
	        writeIOImageException(e, imageFileName);
	    }
	    catch(IllegalAccessException e) {
	        writeIOImageException(e, imageFileName);
	    }

	    return false;

	}

	private void writeIOImageException(Throwable e, String imageFileName) {
        // Path and argument problems get the bad file name message without logging. An IOException
        // raised inside ImageIO.write arrives wrapped in InvocationTargetException, so it is
        // logged and shown as text instead.
        if ((e instanceof FileNotFoundException) ||
            (e instanceof IllegalArgumentException) ||
            (e instanceof IOException)) {
            String message = new String(
                WizardConstants.get(
                    "bad.filename.compound", new Object[] {imageFileName}));
            AppLogger.showMessage(message, JOptionPane.ERROR_MESSAGE);
            return;
        }
		AppLogger.logException(e);
        AppLogger.showMessage(e.toString(), JOptionPane.ERROR_MESSAGE);
	}

/***	End image file support */

	public Dimension getSize() {
		return size;
	}

	// find the UI associated with a particular point on the screen
	public RuleComponentUI find(int x, int y, Graphics g) {
		RuleComponent c = this.getHead();
		// Screen coordinates are shifted by the origin from the last paint. A click at (60, 20)
		// with origin (55, 5) is looked up at (5, 15).
		if (c != null)
			return getUI(c).find(x - originX, y - originY, g);
		else
			return null;
	}
	
	public boolean process(MouseEvent e, Graphics g) {
		RuleComponentUI ui = this.find(e.getX(), e.getY(), g);
		
		if (ui == null) {
			// clicked on background -- remove current selections
			clearCurrentSelections();
			return false;
		} else {
			// The hit component replaces any previous selection, so a click leaves exactly one
			// selected.
			clearCurrentSelections();
			this.addCurrentSelection(ui, true);
			ui.process(e);

			return true;
		}
	}
	
	public boolean popup(MouseEvent e, Graphics g) {
		RuleComponentUI ui = this.find(e.getX(), e.getY(), g);
		
		if (ui != null) {
			ui.popup(viewer, e);
			return true;
		} else {
			return false;
		}
	}
	
	/*** Selection Stuff ***/
	
	private final Vector currentSelections = new Vector();

	/**
	 * This is the live vector, so changes made by callers alter the selection held here.
	 */
	public Vector getCurrentSelections() {
		return currentSelections;
	}
	
	/**
	 * There is no duplicate check, so adding a UI that is already selected lists it twice. The
	 * viewer is refreshed on every call.
	 */
	public void addCurrentSelection(RuleComponentUI ui, boolean scrollToComponent) {
		ui.setSelected(true);
		currentSelections.add(ui);
		if (scrollToComponent)
			viewer.scrollToComponent(ui, false);
		viewer.refreshViewer();
	}
	
	/**
	 * Refreshes the viewer even when nothing was selected.
	 */
	public void clearCurrentSelections() {
		
		Iterator iter = currentSelections.iterator();
		while (iter.hasNext()) {
			RuleComponentUI r = (RuleComponentUI)iter.next();
			r.setSelected(false);
		}
		
		currentSelections.clear();
		viewer.refreshViewer();
	}


	/*** Storage and Retrieval Methods ***/

	protected void readExternal(SerializationInput in) throws IOException {
		
		int version = in.readByteVersion();
		
		// Any other stored version fails with an IOException that has no message.
		if (version != VERSION)
			throw new IOException();
	}
	
	protected void writeExternal(SerializationOutput out) throws IOException {
		out.writeByteVersion(VERSION);
	}
	
	/**
	 * Writes the class frame that readFrom expects. A subclass extending writeExternal must read
	 * the same fields in the same order in readExternal, after the version byte.
	 */
	public void writeOn(SerializationOutput out) throws IOException {
		out.startClass(this);
		writeExternal(out);
		out.endClass();
	}

	/**
	 * Polymorphically read an instance of <code>RuleViewerUI</code> from
	 * a <code>SerializationInput</code> instance.
	 */
	public static RuleViewerUI readFrom(SerializationInput in) throws IOException {
		try {
			in.startClass();		
			String className = in.readClassName();

			Class viewerClass = Class.forName(className);

			// Needs an accessible no-argument constructor in the concrete subclass, because this
			// class declares only the viewer constructor.
			RuleViewerUI ui = (RuleViewerUI) viewerClass.newInstance();

			ui.readExternal(in);
			in.endClass();

			return ui;

		} catch (ClassNotFoundException e) {
			
			throw new IOException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new IOException(e.getMessage());
		} catch (InstantiationException e) {
			throw new IOException(e.getMessage());
		}
	}

	protected void setDefaultFontSize(Graphics graphics) {
		// Keeps the current family and style, forcing the size to 12 points.
		Font font = new Font(graphics.getFont().getName(),graphics.getFont().getStyle(),(int)DEFAULT_FONT_SIZE);
		graphics.setFont(font);
	}
	
	public abstract PreferencesPanel getPreferencesPanel();
}
