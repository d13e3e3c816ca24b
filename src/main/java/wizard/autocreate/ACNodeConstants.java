/*
 * Integer codes for node kinds, inherited unqualified by ACNodeParams, which starts each instance
 * at TYPE_UNKNOWN until a type is given.
 */
package wizard.autocreate;

public interface ACNodeConstants
{
  // commonly used node types
  public static final int TYPE_UNKNOWN = 1;
  public static final int VAR_DECL = 2;
  public static final int FUN_DECL = 3;
  public static final int CLASS_DECL = 4;
  public static final int FUNCTION_IMPL = 5;
  public static final int CONST_PTR = 10;
  public static final int NAME = 11;
  public static final int FUN_PARAM = 12;
  public static final int BACK_TYPE = 13;
  public static final int VAR_INIT = 14;
  public static final int FUN_BODY = 16;
  public static final int CLASS_MEMBER_FUNCTION = 17;
  public static final int CLASS_CONSTRUCTOR = 18;
}
