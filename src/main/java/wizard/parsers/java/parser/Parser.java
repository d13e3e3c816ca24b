/*
 * Empty abstract base type that declares no members or behavior.
 */
package wizard.parsers.java.parser;

public abstract class Parser {

}
