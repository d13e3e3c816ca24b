/*
 * Lets class-like declarations such as ClassNode report their name, which ClassMemberNode compares
 * to spot constructors.
 */
package wizard.parsers.java.parser;

public interface ClassType {
  public String getName();
}
