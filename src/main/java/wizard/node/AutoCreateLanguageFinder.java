package wizard.node;

import com.parasoft.app.App;

import java.io.IOException;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Searches and collects languages contained within AutoCreator tags in
 * the wizard database.
 * It delegates resolveEntity() to the application's entity resolver.
 */
class AutoCreateLanguageFinder extends HandlerBase {
	/** 
	 * Contains a list of collected languages
	 */
	Vector languageClasses = new Vector();
	
	/** 
	 * AutoCreator tag name
	 */
	private static final String AUTO_CREATOR_TAG = "AutoCreator";
	
	/**
	 * Attribute for AutoCreator markup tag
	 */
	private static final String NAME_ATTRIBUTE = "name";

	/**
	 * Callback from SAX Parser.  Called when its parsing an open tag.
	 * If its AutoCreator, mark off the attribute NAME_ATTRIBUTE
	 */
	public final void startElement(String name, AttributeList attributes) {
		// If the AutoCreator tag was found, grab the value of the
		// NAME_ATTRIBUTE for its value.
		
		if (name.equals(AUTO_CREATOR_TAG)) {
			// Tag matching is exact and case-sensitive. Each non-empty name is kept in document
			// order, duplicates included.
			String str = attributes.getValue(NAME_ATTRIBUTE);
			
			// if the string isn't null and has a length greater than 0,
			// add it to languageClasses
			
			if (str != null && str.length() > 0) {
				languageClasses.add(str);
			}
		}
	}

	/**
	 * Resolves entities through the application's EntityResolver, if any.
	 */
	public InputSource resolveEntity(String publicId, String systemId)
		throws SAXException {
			
		// A null result lets the SAX parser open the system identifier itself. That happens when
		// there is no application or no registered resolver.
		InputSource source = null;
		if ( App.getApp() != null ) {
			EntityResolver resolver = (EntityResolver) App.getApp().getFeature(EntityResolver.class);
			if ( resolver != null ) {
				try {
					source = resolver.resolveEntity(publicId, systemId);
				} catch (IOException e) {
					// This callback may only throw SAXException, so I/O failures from the resolver
					// are wrapped.
					throw new SAXException(e);
				}
			}
		}
		return source;
	}

	/**
	 * Returns Vector of names for Classes of languages.
	 * @return collected specific languages in Vector form
	 */
	public Vector getClassNames() {
		// This is the handler's own Vector, not a copy, so it keeps growing if parsing continues.
		return languageClasses;
	}
}
