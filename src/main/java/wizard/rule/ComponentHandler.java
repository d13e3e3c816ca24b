/*
 * Serializes and rebuilds editable components as self-describing records. writeOn writes a version
 * byte and the concrete class name. It then runs the subclass's writeExternal into a separate
 * in-memory buffer, so the payload's byte length can be written ahead of the bytes. readFrom
 * reverses this: it reads the header, loads and instantiates the named class, and passes the
 * buffered bytes to its readExternal. readExternal here reads exactly the one version byte that
 * writeExternal writes, so overrides must read and write in the same order. The abstract methods
 * are the GUI hooks for editing a component and reporting its output.
 */
package wizard.rule;

import com.parasoft.util.AppLogger;
import com.parasoft.util.ObjectSerializationInputStream;
import com.parasoft.util.ObjectSerializationOutputStream;
import com.parasoft.util.PSByteArrayOutputStream;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.UnsupportedVersion;

import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.swing.JDialog;

import wizard.rule.gui.FragmentViewer;

public abstract class ComponentHandler implements Cloneable
{
	/**
	 * Format version 1, used both in the outer record header and as the first byte of the payload.
	 */
	private final static int VERSION = 1;
	protected ComponentHandler() {
	}
	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// Object.clone makes a shallow copy, so subclasses must copy their own mutable fields; if
		// the copy fails the error is logged and null is returned.
		ComponentHandler newObject = null;
		try {
			newObject = (ComponentHandler)super.clone();
		} catch (CloneNotSupportedException e) {
			AppLogger.logException(e);
		}
		return newObject;
	}
	protected void readExternal(SerializationInput in)
		throws IOException, ClassNotFoundException
	{
		//read its version number
		int version = in.readByteVersion();
		// Only version 1 is accepted here; any other value, older or newer, throws
		// UnsupportedVersion.
		switch (version) {
			case VERSION:
				break;
			default:
				throw new UnsupportedVersion(version);
		}
	}
	public static ComponentHandler readFrom(SerializationInput in)
		throws IOException
	{
		in.startClass();
		int metaVersion = in.readByteVersion();
		// This header check is looser than readExternal's: 0 or 1 passes, while 2 is rejected.
		if (metaVersion > VERSION) {
			throw new UnsupportedVersion(metaVersion);
		}
		String className = in.readClassName();
		int size = in.readInt("outputSize");
		// A negative length would make the array allocation below fail, so it is turned into an
		// IOException first.
		if (size < 0) {
			throw new IOException("Invalid output size: " + size);
		}
		try {
			// The class is loaded without running its static initializers, and it is refused
			// unless it is a ComponentHandler subtype.
			Class theClass = Class.forName(className, false, ComponentHandler.class.getClassLoader());
			if (!ComponentHandler.class.isAssignableFrom(theClass)) {
				throw new IOException("Not a component handler class: " + className);
			}
			// Needs a no-argument constructor reachable from this package; otherwise the
			// reflection error is rethrown below as an IOException.
			ComponentHandler handler = (ComponentHandler)theClass.newInstance();
			byte[] data = new byte[size];
			in.readFully(data, "output");
			// The whole payload is read and the outer record closed before the handler parses it,
			// so a handler that reads too few bytes cannot misalign the outer stream.
			in.endClass();
			ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
			handler.readExternal(new ObjectSerializationInputStream(byteStream));
			return handler;
		}
		catch (ClassNotFoundException e) {
			throw new IOException(e.getMessage());
		}
		catch (InstantiationException e) {
			throw new IOException(e.getMessage());
		}
		catch (IllegalAccessException e) {
			throw new IOException(e.getMessage());
		}
	}
	protected void writeExternal(SerializationOutput out) throws IOException {
		out.writeByteVersion(VERSION);
	}
	public void writeOn(SerializationOutput out) throws IOException
	{
		out.startClass(this);
		//write own version number:
		out.writeByteVersion(VERSION);
		//write classname
		out.writeClassName();
		// The payload is buffered first so its size can be written before it, and it is flushed
		// before size() so no pending bytes go uncounted.
		PSByteArrayOutputStream outputBuffer = new PSByteArrayOutputStream();
		SerializationOutput objectOut = new ObjectSerializationOutputStream(outputBuffer);
		writeExternal(objectOut);
		objectOut.flush();
		out.writeInt(outputBuffer.size(), "outputSize");
		outputBuffer.writeOn(out, "output");
		out.endClass();
	}
	/**
	 * Creates the dialog used to edit the component.
	 */
	public abstract JDialog createDialog(MouseEvent evt, FragmentViewer viewer);
	/**
	 * Checks if there has been some output, whether or not it is valid.
	 */
	public abstract boolean hasOutput();
	/**
	 * Checks if there has been at least one valid output.
	 */
	public abstract boolean hasValidOutput();
	public abstract String getNameForComponent();
}
