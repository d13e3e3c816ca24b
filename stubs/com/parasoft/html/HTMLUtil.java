// Stand-in for com.parasoft.html.HTMLUtil of the Parasoft framework (not available):
// escapes text for HTML.
package com.parasoft.html;

public class HTMLUtil {
    /** The text with &, <, > and " escaped; null gives "". */
    public static String toHTML(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder html = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    html.append("&amp;");
                    break;
                case '<':
                    html.append("&lt;");
                    break;
                case '>':
                    html.append("&gt;");
                    break;
                case '"':
                    html.append("&quot;");
                    break;
                default:
                    html.append(c);
            }
        }
        return html.toString();
    }
}
