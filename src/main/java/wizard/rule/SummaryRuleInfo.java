/*
 * Builds a small serializable summary of a RuleInfo: its location as a string, its metadata
 * version, its enabled flag and a formatted timestamp. If a parent location is given, the location
 * is stored relative to it. Instances come from the public constructor or from readFrom. readFrom
 * checks an outer class header, creates an empty instance through the private constructor and
 * fills it with readExternal. writeOn writes the same header and then writeExternal's data, always
 * in the newest inner layout. Two summaries are equal when their location strings match.
 */
package wizard.rule;

import com.parasoft.file.FileUtil;
import com.parasoft.util.BaseLocation;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.StringUtil;
import com.parasoft.util.TimeUtil;
import com.parasoft.util.UnsupportedVersion;

import java.io.IOException;

public final class SummaryRuleInfo
{
    /**
     * If the rule has no location, location stays null. With a parent location it is stored
     * relative to that parent; otherwise it is stored as the rule location's full string form.
     */
    public SummaryRuleInfo(RuleInfo rule, BaseLocation parentLocation)
    {
        BaseLocation ruleLocation = rule.getLocation();
        if (ruleLocation != null) {
            if (parentLocation == null) {
                this.location = ruleLocation.toString();
            }
            else {
                this.location = parentLocation.getRelativePath(ruleLocation);
            }
        }
        this.version = rule.getMetaData().getVersion();
        this.enabled = rule.isEnabled();
        this.timestamp = TimeUtil.formatTimeInMillis(rule.getTimeInMillis(), RuleInfo.DEFAULT_TIME, 1, 2);
    }

    public String getLocation()
    {
        return this.location;
    }

    public String getVersion()
    {
        return this.version;
    }

    public String getTimestamp()
    {
        return this.timestamp;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * Only location is compared; the version, enabled flag and timestamp play no part in equality.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof SummaryRuleInfo) {
            SummaryRuleInfo info = (SummaryRuleInfo) obj;
            return StringUtil.equals(this.location, info.location);
        }
        return false;
    }

    /**
     * Serialization Support.
     * @param input source of input
     * @throws IOException exception during read
     * @throws ClassNotFoundException if class is not found
     */
    public void readExternal(SerializationInput input) throws IOException, ClassNotFoundException
    {
        // The inner data version must be 1 to 3; anything else fails before any field is read.
        int version = input.readByteVersion();
        switch (version) {
            case 1:
            case 2:
            case 3:
                break;
            default:
                throw new UnsupportedVersion(version);
        }

        // The cases fall through so newer layouts read their extra leading fields first. Version 3
        // reads timestamp and then location, version 2 reads only location, and version 1 reads
        // neither here.
        switch (version) {
            case 3:
                this.timestamp = FileUtil.readUTF(input, "timestamp");
            case 2:
                this.location = FileUtil.readUTF(input, "location");
            case 1:
                break;
        }

        // Version 1 streams hold the location as a serialized BaseLocation, not a string, so it is
        // converted with toString. For versions 1 and 2 the timestamp stays null.
        if (version < 2) {
            BaseLocation loc = BaseLocation.readFrom(input);
            this.location = loc.toString();
        }
        // These two trailing fields are shared by every version and must stay last to match
        // writeExternal.
        this.version = FileUtil.readUTF(input, "version");
        this.enabled = input.readBoolean("enabled");
    }

    /**
     * Deserialize into new object instance.
     * @param input source of deserialization
     * @return a new instance
     * @throws IOException exception during read
     * @throws ClassNotFoundException if class is not found
     */
    public static SummaryRuleInfo readFrom(SerializationInput input) throws IOException, ClassNotFoundException
    {
        // This outer header (class marker, version byte 1, class name) is separate from the inner
        // data version that readExternal reads. Both must match what writeOn and writeExternal
        // write.
        input.startClass();
        int v = input.readByteVersion();
        if (v != 1) {
            throw new UnsupportedVersion(v);
        }
        SummaryRuleInfo info = null;
        try {
            String className = input.readClassName();
            if (!SummaryRuleInfo.class.getName().equals(className)) {
                throw new IOException("Unexpected class: " + className);
            }
            // The instance is created reflectively from inside this class, which reaches the
            // private no-argument constructor. The two reflection failures are rethrown as
            // IOException, while ClassNotFoundException passes to the caller.
            Class<?> ruleInfoClass = Class.forName(className);
            info = (SummaryRuleInfo) ruleInfoClass.newInstance();
        }
        catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        catch (InstantiationException e) {
            throw new IOException(e);
        }
        info.readExternal(input);
        input.endClass();
        return info;
    }

    /**
     * Serialize this object
     * @param output destination of serialization
     * @throws IOException exception during write
     */
    public void writeOn(SerializationOutput output) throws IOException
    {
        output.startClass(this);
        output.writeByteVersion(1);
        output.writeClassName();
        writeExternal(output);
        output.endClass();
    }

    /**
     * Serialize the data of this object
     * @param output destination of serialization
     * @throws IOException exception during write
     */
    protected void writeExternal(SerializationOutput output) throws IOException
    {
        // The field order here must match the version 3 read order in readExternal: timestamp,
        // location, version, enabled.
        output.writeByteVersion(VERSION);
        FileUtil.writeUTF(output, this.timestamp, "timestamp");
        FileUtil.writeUTF(output, this.location, "location");
        FileUtil.writeUTF(output, this.version, "version");
        output.writeBoolean(this.enabled, "enabled");
    }

    private SummaryRuleInfo()
    {
    }

    /**
     * These package-visible fields are filled either by the public constructor or by readExternal.
     */
    String location;
    String version;
    boolean enabled;
    String timestamp;

    private static final int VERSION = 3;
}
