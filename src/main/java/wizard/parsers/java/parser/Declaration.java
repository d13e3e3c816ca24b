/*
 * Common view of a declared member: its name, type token, modifiers and the declaration before it.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public interface Declaration {
  public String getName();

  public Token getType();

  public boolean hasModifier(String modifier);

  public Declaration getPreviousDeclaration();
}
