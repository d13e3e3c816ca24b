/*
 * Abstract language rules for word grouping, with one process-wide current instance: each
 * constructor call replaces it, so getLanguage returns the most recently constructed Language.
 */
package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

public abstract class Language {
	private static Language language;

	
	public Language() {
		language = this;
	}

	
	public static Language getLanguage() throws LanguageNotSpecifiedException {
		if (language == null)
			throw new LanguageNotSpecifiedException ();
		return language;
	}

		
	public abstract String [] getSingletons ();
	
	
	
	public abstract boolean isWordGroupMember (Token token);
	
	
	
	public abstract boolean canBeginWordGroup (Token token);

	
	
	public boolean isWordGroupBreak (Token token) {
		return false;
	}
    


    

}
