/*
 * A SAX handler that scans a document only as far as the first element with the given name. It
 * keeps that element's attributes and stops parsing by throwing StopParsingException, which the
 * caller catches before reading getTargetAttributes. If no such element exists, the attributes
 * stay null.
 */
package wizard.node;

import com.parasoft.app.App;
import com.parasoft.xml.StopParsingException;

import java.io.IOException;

import org.xml.sax.AttributeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class TargetFinder extends HandlerBase {
    AttributeList targetAttributes;
    String targetName;

    TargetFinder(String targetName) {
        this.targetName = targetName;
    }
    public final void startElement(String name, AttributeList attributes) {
        if (name.equals(targetName)) {
            targetAttributes = attributes;
            throw new StopParsingException();
        }
    }
    public InputSource resolveEntity(String publicId, String systemId)
        throws SAXException {
        // Delegate to the application's entity resolver, if one is available
        InputSource source = null;
        // With no application, no resolver feature, or a null answer from the resolver, null is
        // returned and the parser uses its default entity handling. IOException is wrapped because
        // this method may only throw SAXException.
        if (App.getApp() != null) {
            EntityResolver resolver
                = (EntityResolver)App.getApp().getFeature(EntityResolver.class);
            if (resolver != null) {
                try {
                    source = resolver.resolveEntity(publicId, systemId);
                }
                catch (IOException e) {
                    throw new SAXException(e);
                }
            }
        }
        return source;
    }
    public AttributeList getTargetAttributes() {
        return targetAttributes;
    }
}
