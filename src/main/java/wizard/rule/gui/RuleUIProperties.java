/*
 * Holds the horizontal and vertical spacing used by rule viewers, with fixed bounds and defaults,
 * and persists it through the serialization streams. writeOn writes a class block holding the
 * class name and a versioned body. readFrom reverses that by creating the named class reflectively
 * and calling readExternal. Out-of-range values are reset to the defaults on read and on write,
 * but the setters accept any value. propertiesChanged asks the attached viewer manager, if there
 * is one, to refresh with a sizing change.
 */
package wizard.rule.gui;

import com.parasoft.gui.PreferencesPanel;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.io.IOException;

public final class RuleUIProperties
{

    /**
     * Version byte written first; readExternal rejects any larger value.
     */
    private static final int VERSION = 1;
    private final int	horizontalSpaceDefault = 15;
    private final int	verticalSpaceDefault = 7;
    private int		horizontalSpace = horizontalSpaceDefault;
    private int		verticalSpace = verticalSpaceDefault;
    /**
     * Inclusive bounds: horizontal 10 to 99, vertical 3 to 99.
     */
    private final int	h_min = 10;
    private final int	h_max = 99;
    private final int	v_min = 3;
    private final int	v_max = 99;
    private RuleViewerManager viewerManager;

    public RuleUIProperties()
    {
        viewerManager = null;
    }

    public RuleUIProperties(RuleViewerManager v)
    {
        viewerManager = v;
    }

    protected void readExternal(SerializationInput in)
	throws IOException
    {
        int version = in.readByteVersion();
        // A newer version throws here, and any older version throws at the default case, so only
        // version 1 can be read.
        if(version > VERSION)
            throw new IOException();

        switch(version)
	{
	    case VERSION:
		horizontalSpace =
		    in.readInt("horizontalSpace",
			       horizontalSpaceDefault);
		verticalSpace =
		    in.readInt("verticalSpace",
			       verticalSpaceDefault);
		// Both values are reset together even when only one is bad; for example, a horizontal
		// value of 5 with a vertical value of 20 gives 15 and 7.
		if(horizontalSpace < h_min ||
		   horizontalSpace > h_max ||
		   verticalSpace < v_min ||
		   verticalSpace > v_max)
		{
		    horizontalSpace = horizontalSpaceDefault;
		    verticalSpace = verticalSpaceDefault;
		}
                break;
            default:
                throw new IOException();
        }
    }

    protected void writeExternal(SerializationOutput out)
	throws IOException
    {
        out.writeByteVersion(VERSION);

	// The check rewrites this object's fields, not just the written values, so writing can change
	// what the getters return afterwards.
	if(horizontalSpace < h_min ||
	   horizontalSpace > h_max ||
	   verticalSpace < v_min ||
	   verticalSpace > v_max)
	{
	    horizontalSpace = horizontalSpaceDefault;
	    verticalSpace = verticalSpaceDefault;
	}
	
	out.writeInt(horizontalSpace,
		     "horizontalSpace",
		     horizontalSpaceDefault);
	out.writeInt(verticalSpace,
		     "verticalSpace",
		     verticalSpaceDefault);
    }

    public void writeOn(SerializationOutput out)
	throws IOException
    {
    	out.startClass(this);
	out.writeClassName();
	writeExternal(out);
	out.endClass();
    }

    public static RuleUIProperties readFrom(SerializationInput in)
	throws IOException
    {
	try
	{
	    in.startClass();
	    // newInstance needs an accessible no-argument constructor, which leaves viewerManager
	    // null; the caller must call setViewerManager for propertiesChanged to do anything.
	    Class propClass = Class.forName(in.readClassName());
	    RuleUIProperties properties =
		(RuleUIProperties)propClass.newInstance();
	    properties.readExternal(in);
	    in.endClass();
	    return properties;
	}
	catch(ClassNotFoundException e)
	{
	    // Reflection failures reach the caller as IOException carrying only the original message.
	    throw new IOException(e.getMessage());
	}
	catch(IllegalAccessException e)
	{
	    throw new IOException(e.getMessage());
	}
	catch(InstantiationException e)
	{
	    throw new IOException(e.getMessage());
	}
    }

    public final void setHorizontalSpace(int value)
    {
        // No range check here; a bad value is kept until the next readExternal or writeExternal
        // resets it.
        horizontalSpace = value;
    }

    public final void setVerticalSpace(int value)
    {
        verticalSpace = value;
    }

    public final int getHorizontalSpace()
    {
	return horizontalSpace;
    }
    
    public final int getVerticalSpace()
    {
	return verticalSpace;
    }

    public final int getVerticalMax()
    {
	return v_max;
    }

    public final int getVerticalMin()
    {
	return v_min;
    }

    public final int getHorizontalMin()
    {
	return h_min;
    }

    public final int getHorizontalMax()
    {
	return h_max;
    }

    public final int getVerticalSpaceDefault()
    {
	return verticalSpaceDefault;
    }

    public final int getHorizontalSpaceDefault()
    {
	return horizontalSpaceDefault;
    }
    
    public PreferencesPanel getPreferencesPanel()
    {
	return new DefaultUIPanel(this);
    }

    public void propertiesChanged()
    {
    	// Without a manager this does nothing; with one, it always passes true as the
    	// sizing-change flag.
    	if (viewerManager != null)
	    viewerManager.refreshViewers(true);
    }

    public void setViewerManager(RuleViewerManager manager)
    {
	viewerManager = manager;
    }
}
