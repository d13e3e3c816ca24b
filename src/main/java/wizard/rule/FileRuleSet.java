/*
 * Holds the summary infos of the rules taken from one rule file, together with that file's
 * location, a version string and a correspondence level. Rules go into a vector that is created on
 * first add and never holds duplicates, and lookups match rules by their location strings. writeOn
 * writes an outer header and the class name, then writeExternal writes the fields; readFrom
 * reverses this by creating the named class through its no-argument constructor and calling
 * readExternal, which accepts inner versions 1 to 3. Two sets are equal when their location
 * strings are equal.
 */
package wizard.rule;

import com.parasoft.file.FileUtil;
import com.parasoft.util.AppLogger;
import com.parasoft.util.BaseLocation;
import com.parasoft.util.EmptyIterator;
import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;
import com.parasoft.util.StringUtil;
import com.parasoft.util.UnsupportedVersion;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * A set of rules from a particular file.
 */
public final class FileRuleSet
{
  public static final int NO_CORRESPONDENCE      = 0;
  public static final int LOOSE_CORRESPONDENCE   = 1;
  public static final int STRICT_CORRESPONDENCE  = 2;
  
  /**
   * Inner format version written by writeExternal; readExternal accepts 1 up to this value.
   */
  private static final int VERSION = 3;  // serialization version 
  
  private BaseLocation baseLoc;        // location of the ruleset
  /**
   * Cached string form of baseLoc, used by equals, locationMatches and relative path resolution.
   */
  private String location;             // string form of the ruleset location
  private String version;              // version string of the ruleset
  /**
   * Holds SummaryRuleInfo objects and stays null until the first addRule or readExternal; every
   * reader treats null as empty.
   */
  private Vector rules;                // the summary rule infos
  private int correspond;              // one of the *_CORRESPONDENCE values

  public FileRuleSet() {
  }

  public FileRuleSet(BaseLocation loc, String version, int corresp)
  {
    baseLoc = loc;
    // With a null loc, location also stays null, so locationMatches(null) is true for such a set.
    if (baseLoc != null) {
      location = loc.toString();
    }
    correspond = corresp;
    this.version = version;
  }

  public int getCorrespondence()
  {
    return correspond;
  }

  public BaseLocation getBaseLocation() {
    return baseLoc;
  }
  
  public String getLocation() {
    return location;
  }

  public String getVersion()
  {
    return version;
  }       
  
  public boolean contains(SummaryRuleInfo rule)
  {
    return rules != null && rules.contains(rule);
  }

  public int indexOfRuleAtLocation(BaseLocation ruleFile) {
    for(int i=0; rules != null && i<rules.size(); i++) {
      SummaryRuleInfo sri = (SummaryRuleInfo)rules.elementAt(i);
      try {
        String path = sri.getLocation();
        // For a relative set, the rule path is resolved against the part of location before its
        // last separator; for location "rules/main.set" with '/' as separator, the base passed on
        // is "rules".
        if (baseLoc != null && baseLoc.hasRelativePath()) {
          path = FileUtil.appendRelativePath(location.substring(0, location.lastIndexOf(File.separator)), sri.getLocation());
        }
        if (ruleFile.toString().equals(path)) {
          return i;
        }
      } catch(IOException ioe) { 
        AppLogger.logException(ioe); 
      }
    }
    // Returns -1 when nothing matches, which setRuleAt ignores, so the two calls can be chained.
    return -1;
  }

  public void setRuleAt(int index, RuleInfo ruleInfo) {
    // A negative index is a no-op; otherwise the rule is rewrapped with this set's baseLoc.
    if (index >= 0)
      rules.setElementAt(new SummaryRuleInfo(ruleInfo, baseLoc), index);
  }

  public SummaryRuleInfo getSummaryRuleInfoAt(int index) {
    return (rules != null && index < rules.size() ? (SummaryRuleInfo)rules.elementAt(index) : null);
  }
  
  public SummaryRuleInfo getEquivalent(SummaryRuleInfo ruleHere)
  {
    // Returns the first stored rule with the same location string, or null; the loop stops as soon
    // as ret is set.
    String searchLocation= ruleHere.getLocation();
		SummaryRuleInfo ret= null;
		if (rules != null)
    {
			Iterator it= rules.iterator();
			while ((ret == null) && it.hasNext())
      {
				SummaryRuleInfo current= (SummaryRuleInfo)it.next();
				if (current.getLocation().equals(searchLocation))
        {
					ret= current;
        }
      }
    }
    return ret;
  }

  public boolean equals(Object obj)
  {
    if (obj instanceof FileRuleSet) {
      FileRuleSet info= (FileRuleSet)obj;
      return StringUtil.equals(location, info.location);
    } else {
      return false;
    }
  }

  public void addRule(RuleInfo rule) {
    SummaryRuleInfo info= new SummaryRuleInfo(rule, baseLoc);
    addRule(info);
  }

  public void addRule(SummaryRuleInfo info) {
    if (rules == null) {
      rules = new Vector();
    }
    // Keeps insertion order and drops an info already present by its equals.
    if (!rules.contains(info)) {
      rules.add(info);
    }
  }

  public Iterator getRules() {
    if (rules==null) return new EmptyIterator();
    return rules.iterator();
  }

  public void readExternal(SerializationInput in)
    throws IOException, ClassNotFoundException
  {
    int ver= in.readByteVersion();
    if ((ver >= 1) && (ver <= VERSION))
    {
      switch (ver)
      {
        // Version 3 falls through into case 2, so it reads correspond and the optional base
        // location before location; version 2 reads only location.
        case 3:
          correspond = in.readInt("correspond");
          if (in.readBoolean("baseLocation")) {
            baseLoc = BaseLocation.readFrom(in);
          }
        case 2:
          location = FileUtil.readUTF(in, "location");
          break;
        default:
          throw new UnsupportedVersion(ver);
        case 1:
          break;
      }
      
      // Version 1 data stores only the optional base location, and location is derived from it;
      // correspond is not read for versions 1 and 2, so it keeps its default of 0,
      // NO_CORRESPONDENCE.
      if (ver < 2) {
        if (in.readBoolean("baseLocation")) {
          baseLoc = BaseLocation.readFrom(in);
          location = baseLoc.toString();
        }
      }
      
      // Every version ends with the version string, a count and that many rule records.
      version= FileUtil.readUTF(in, "version");
      int size= in.readInt("rulesSize");
      rules = new Vector(size);
      while (size > 0) {
        rules.add(SummaryRuleInfo.readFrom(in));
        size -= 1;
      }
    }
    else
    {
      throw new UnsupportedVersion(ver);
    }
  }

  public static FileRuleSet readFrom(SerializationInput in)
    throws IOException, ClassNotFoundException
  {
    in.startClass();
    
    // The outer header must be version 1; startClass and endClass bracket the record exactly as
    // writeOn does.
    int v = in.readByteVersion();
    if (v == 1) {
      FileRuleSet ruleSet= null;

      try {
        Class ruleSetClass= Class.forName(in.readClassName());
        ruleSet= (FileRuleSet)ruleSetClass.newInstance();
      } catch (IllegalAccessException e) {
        throw new IOException(e.getMessage());
      } catch (InstantiationException e) {
        throw new IOException(e.getMessage());
      }

      ruleSet.readExternal(in);
      in.endClass();
    
      return ruleSet;
    } else {
      throw new UnsupportedVersion(v);
    }
  }

  public void writeOn(SerializationOutput out)
    throws IOException
  {
    out.startClass(this);
    out.writeByteVersion(1);
    out.writeClassName();
    writeExternal(out);
    out.endClass();
  }

  protected void writeExternal(SerializationOutput out)
    throws IOException
  {
    // Always writes the version 3 layout, in the field order that case 3 reads back.
    out.writeByteVersion(VERSION);
    out.writeInt(correspond, "correspond");
    if (baseLoc == null) {
      out.writeBoolean(false, "baseLocation");
    } else {
      out.writeBoolean(true, "baseLocation");
      baseLoc.writeOn(out);
    }
    FileUtil.writeUTF(out, location, "location");
    FileUtil.writeUTF(out, version, "version");
    int size= 0;
    if (rules != null) {
      size= rules.size();
    }
    out.writeInt(size, "rulesSize");
    for (int i= 0; i < size; i += 1) {
      ((SummaryRuleInfo)rules.elementAt(i)).writeOn(out);
    }
  }

  public boolean locationMatches(BaseLocation f)
  {
    // A null argument matches only a set whose location is null; otherwise the string forms are
    // compared.
    if (f != null) {
      return StringUtil.equals(location, f.toString());
    } else if (location == null) {
      return true;
    } else {
      return false;
    }
  }
}
