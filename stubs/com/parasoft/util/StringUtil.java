// Stand-in for com.parasoft.util.StringUtil of the Parasoft framework (not available):
// the string helpers RuleWizard calls.
package com.parasoft.util;

import java.util.StringTokenizer;

public class StringUtil {
    /** Null-safe equality. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int compareTo(String a, String b, boolean ignoreCase) {
        return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
    }

    /** s with every occurrence of target replaced by replacement. */
    public static String replace(String s, String target, String replacement) {
        return s.replace(target, replacement);
    }

    /** The tokens of s between any of the delimiter characters (empty tokens are skipped). */
    public static String[] strtok(String s, String delimiters) {
        StringTokenizer tokenizer = new StringTokenizer(s, delimiters);
        String[] tokens = new String[tokenizer.countTokens()];
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = tokenizer.nextToken();
        }
        return tokens;
    }
}
