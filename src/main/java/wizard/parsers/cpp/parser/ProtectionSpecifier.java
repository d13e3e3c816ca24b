/*
 * Marker interface with no members, implemented by PublicNode, ProtectedNode and PrivateNode.
 */
package wizard.parsers.cpp.parser;

public interface ProtectionSpecifier {

}
