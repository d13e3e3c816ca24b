/*
 * Lets a token hand out the WordGroup it stands for; WordGroup returns itself.
 */
package wizard.parsers.java.parser;

public interface WordGroupProvider {
	WordGroup getWordGroup();
}
