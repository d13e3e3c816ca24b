// Stand-in for com.parasoft.regex.RegularExpression of the Parasoft framework (not available):
// a regular expression; create() gives one backed by java.util.regex.
package com.parasoft.regex;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class RegularExpression {
    public static RegularExpression create() {
        return new JavaRegularExpression();
    }

    public abstract void setPattern(String pattern, boolean ignoreCase) throws BadRegExException;

    public abstract boolean getIgnoreCase();

    /** Whether the pattern matches somewhere in the text. */
    public abstract boolean search(String text);

    /** The pattern as given to setPattern. */
    public abstract String toString();

    private static class JavaRegularExpression extends RegularExpression {
        private Pattern pattern;
        private boolean ignoreCase;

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

        public boolean search(String text) {
            return pattern != null && pattern.matcher(text).find();
        }

        public String toString() {
            return pattern == null ? null : pattern.pattern();
        }
    }
}
