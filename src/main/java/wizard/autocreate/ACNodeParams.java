/*
 * Holds a node kind code and a table of values keyed by int. The setters box values into the
 * table, and the getters return the caller's default when a key has no entry. The next link lets
 * instances form a singly linked chain.
 */
package wizard.autocreate;

import java.util.Hashtable;

public class ACNodeParams implements ACNodeConstants
{
  private int _type = TYPE_UNKNOWN;
  private Hashtable _hParams = null;
  /**
   * Link to the following entry in a chain, or null at the end. It is only set and read, never
   * followed here.
   */
  private ACNodeParams _next = null;

  /**
   * Public constructor. Table of parameters is initialized there.
   */
  public ACNodeParams(int type)
  {
    _type = type;
    init();
  }

  public int getType()
  {
    return _type;
  }

  public void setType(int type)
  {
    _type = type;
  }

  public void setBool(int key, boolean value)
  {
    Boolean aBoolMetric = new Boolean(value);
    setObjectParam(key, aBoolMetric);
  }

  public boolean getBool(int key, boolean defaultBool)
  {
    Object obj = getObjectParam(key);
    if (obj == null)
      return defaultBool;
    // All types share one key space. For example, setInt(3, 7) followed by getBool(3, false) casts
    // an Integer to Boolean and throws ClassCastException.
    return ((Boolean)obj).booleanValue();
  }

  public void setInt(int key, int value)
  {
    Integer anIntMetric = new Integer(value);
    setObjectParam(key, anIntMetric);
  }

  public int getInt(int key, int defaultInt)
  {
    Object obj = getObjectParam(key);
    if (obj == null)
      return defaultInt;
    return ((Integer)obj).intValue();
  }

  public void setString(int key, String value)
  {
    setObjectParam(key, value);
  }

  public String getString(int key, String defaultString)
  {
    Object obj = getObjectParam(key);
    if (obj == null)
      return defaultString;
    return (String)obj;
  }

  public void setObject(int key, Object obj)
  {
    setObjectParam(key, obj);
  }

  public Object getObject(int key, Object defaultValue)
  {
    Object obj = getObjectParam(key);
    if (obj == null)
      return defaultValue;
    return obj;
  }

  public ACNodeParams getNext()
  {
    return _next;
  }

  public void setNext(ACNodeParams next)
  {
    _next = next;
  }

  private void init()
  {
    _hParams = new java.util.Hashtable();
  }

  private void setObjectParam(int key, Object value)
  {
    // Null values are dropped. After setString(k, "a") and then setString(k, null), getString(k,
    // "x") still returns "a", not the default.
    if (value == null)
      return;
    _hParams.put(new Integer(key), value);
  }

  private Object getObjectParam(int key)
  {
    return _hParams.get(new Integer(key));
  }
}
