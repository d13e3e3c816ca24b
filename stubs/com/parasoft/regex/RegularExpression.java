// Stand-in for com.parasoft.regex.RegularExpression of the Parasoft framework (not available):
// a regular expression, backed by java.util.regex.
package com.parasoft.regex;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegularExpression {
    private Pattern pattern;
    private boolean ignoreCase;

    public static RegularExpression create() {
        return new RegularExpression();
    }

    public void setPattern(String pattern, boolean ignoreCase) throws BadRegExException {
        try {
            this.pattern = Pattern.compile(pattern, ignoreCase ? Pattern.CASE_INSENSITIVE : 0);
        } catch (PatternSyntaxException e) {
            throw new BadRegExException(e.getMessage());
        }
        this.ignoreCase = ignoreCase;
    }

    public boolean getIgnoreCase() {
        return ignoreCase;
    }

    /** Whether the pattern matches somewhere in the text; a pattern that did not compile matches nothing. */
    public boolean search(String text) {
        return pattern != null && pattern.matcher(text).find();
    }

    /** The pattern as given to setPattern. */
    public String toString() {
        return pattern == null ? null : pattern.pattern();
    }
}
