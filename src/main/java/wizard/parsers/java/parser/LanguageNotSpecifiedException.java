/*
 * Thrown by Language.getLanguage when no Language has been constructed yet.
 */
package wizard.parsers.java.parser;

public class LanguageNotSpecifiedException  extends  Exception {

}
