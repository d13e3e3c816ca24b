/*
 * Carries a rule component through the application clipboard as a serialized byte array captured
 * when the item is made, and rebuilds a fresh component from those bytes on paste. It offers a
 * single DataFlavor, created lazily and shared by all instances, and hands back the item itself as
 * the transfer data.
 */
package wizard.rule;

import com.parasoft.app.App;
import com.parasoft.util.AppLogger;
import com.parasoft.util.ObjectSerializationInputStream;
import com.parasoft.util.ObjectSerializationOutputStream;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class RuleClipboardItem implements Transferable, Serializable {
	private static final String NL_CODEWIZARD_RULE = "CodeWizard Rule";
	/**
	 * Null when serialization failed or the no-argument constructor was used; getComponent then
	 * returns null.
	 */
	byte[] data;
	protected static DataFlavor[] flavors;
	public RuleClipboardItem() {
		initFlavors();
	}
	public RuleClipboardItem(RuleComponent component) {
		try {
			ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
			SerializationOutput oo =
			 new ObjectSerializationOutputStream(outputBuffer);
			component.writeOn(oo);
			oo.flush();
			data = outputBuffer.toByteArray();
		} catch (IOException e) {
			AppLogger.logException(e);
			data = null;
		}
	}
	/**
	 * Sets the current clipboard to a new RuleClipboardItem for the given RuleComponent.
	 */
	public static void setClipboard(RuleComponent component) {
    App.getApp().setClipboard(new RuleClipboardItem(component));
	}
	public DataFlavor[] getTransferDataFlavors() {
		initFlavors();
		return flavors;
	}
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		initFlavors();
		return flavor.equals(flavors[0]);	
	}	
	public Object getTransferData(DataFlavor flavor) 
	  throws UnsupportedFlavorException, IOException {
		initFlavors();
		// Only the one flavor is accepted, and the payload is this item, so the receiver calls
		// getComponent to obtain the component.
		if (flavor.equals(flavors[0])) {
			return this;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}
	/** 
	 * Given a RuleFragment and parent RuleComponent, returns a RuleComponent
	 * read from the serialized data held by this item, or null if it
	 * cannot be read.
	 */
	public RuleComponent getComponent(RuleFragment fragment, PropertyComponent parent) {
		try {
			// The paste flag stays set only while reading, and the finally clause clears it even
			// on failure; a null data array makes ByteArrayInputStream throw NullPointerException,
			// which is caught below to return null.
			RuleUtil.isPaste = true;
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			SerializationInput in = new ObjectSerializationInputStream(bis);
			RuleComponent c = RuleComponent.readFrom(fragment, parent, in);
			return c;
		} catch (NullPointerException e) {
			return null;
		} catch (IOException e) { 
			return null;
		}
		finally { RuleUtil.isPaste = false; }	
	}
	public void initFlavors() {
		if (flavors == null) {
			flavors = new DataFlavor[1];
			flavors[0] = new DataFlavor(getClass(), NL_CODEWIZARD_RULE);}	
	}
}
