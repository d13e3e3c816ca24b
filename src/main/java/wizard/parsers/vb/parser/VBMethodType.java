/*
 * Common accessors for name, return type and keyword of method-like nodes.
 */
package wizard.parsers.vb.parser;

public interface VBMethodType
{
    public  String  getName();
    public  String  getReturnType();
    public  String  getTypeName();
}
