package wizard.rule;

import com.parasoft.java.javacc.ParseException;

import java.io.StringReader;

import wizard.WizardConstants;
import wizard.expr.ExprParser;
import wizard.expr.op.Value;
import wizard.expr.op.Variable;

/**
 * A version of the ExprParser meant to parser numerical expressions for the
 * new condition UI. This version can parse set references and $$.
 */
class NumberExprParser extends ExprParser {
	/**
	 * The parser starts with empty input; the real text is supplied later through ReInit(String).
	 */
	NumberExprParser(NumberComponent nc) {
		super(new StringReader(""));
		this.nc = nc;
	}

	/**
	 * Each $$ only increments ct and returns a placeholder variable. A name of the form $name_L
	 * becomes the variable "name(L)". Any other name goes to the base lookup.
	 */
	protected Value varLookup(String varName) throws ParseException {
		// check to see if it's a $$
		if (varName.equals(NL_DDOLLAR)) {
			// hack. we just want to remember how many of these objects there
			// are
			// so the base class needs to return a value - any value. So we
			// return a variable.
			ct++;
			return new Variable(NL_DDOLLAR);
		}

		// check to see if it's a set reference
		int posUnderscore = varName.indexOf(NL_UNDERSCORE);
		// Names fall back to the base lookup when there is no underscore, when the underscore sits
		// at index 0 or 1 (leaving no set name after the leading character), or when it is the
		// last character.
		if (posUnderscore == -1 || posUnderscore <= 1
				|| posUnderscore > varName.length() - 2) {
			return super.varLookup(varName);
		}

		// check to see if it's a valid set reference
		String setRefName = varName.substring(1, posUnderscore);
		// getTypeForName returns -1 for an unknown set name, and that rejects the whole
		// expression.
		if (SetReferenceReader.getTypeForName(setRefName) == -1) {
			// it's not a valid reference, reject it.
			throw new ParseException(setRefName + " "
					+ WizardConstants.get("is.an.illegal.variable.name"));
		}

		// if we get here we found a set ref like $property_D
		String label = varName.substring(posUnderscore + 1, posUnderscore + 2);
		// Only the single character after the underscore becomes the label. For "$property_D" the
		// underscore is at 9, giving "property" and "D", so the variable is "property(D)".
		return new Variable(setRefName + "(" + label + ")");
	}

	int getCt() {
		return ct;
	}

	/**
	 * Replace ReInit() with our own version.
	 */
	public void ReInit(String string) throws SetReferenceException {
		// Set references are rewritten into $type_label form before the base parser sees the text.
		super.ReInit(resolveSetReferences(string));
	}

	protected String resolveSetReferences(String string)
			throws SetReferenceException {
		SetReferenceValidator reader = new SetReferenceValidator(string, nc) {
			// Replaces the reference at index with "$" + type name + "_" + label. It drops
			// type-name length + 3 characters of the original text; for an 8-character type name,
			// 11 characters are replaced.
			public int action(int index, int type, String label)
					throws SetReferenceException {
				// modify string in regular expression form since that's what
				// the
				// ExprParser wants to see
				StringBuffer tempBuffer = new StringBuffer();
				tempBuffer.append(this.buffer.toString().substring(0, index));
				String replacement = NL_DOLLAR + getTypeName(type) + NL_UNDERSCORE + label;
				tempBuffer.append(replacement);

				int length = this.buffer.toString().length();
				String typeName = getTypeName(type);
				// A null type name counts as length 0 when computing how much text to skip.
				int typeNameLength = typeName != null ? typeName.length() : 0;
				tempBuffer.append(this.buffer.toString().substring(index
						+ typeNameLength + 3, length));

				this.buffer = tempBuffer;

				// Validation runs after the buffer has already been rewritten, so a thrown
				// exception leaves the buffer modified.
				validate(type, label);
				// Scanning resumes just past the inserted text, so the replacement itself is never
				// scanned again.
				return index + replacement.length();
			}
		};
		return reader.resolve();

	}

	/** The basic component used to get the values for substitution */
	protected NumberComponent nc;
	/** Static flags used to identify specific types of variables */
	protected static final String NL_DOLLAR = "$";

	protected static final String NL_DDOLLAR = "$$";

	protected static final String NL_OPEN_PAREN = "(";

	protected static final String NL_CLOSE_PAREN = ")";

	protected static final String NL_UNDERSCORE = "_";

	/**
	 * Only varLookup changes this, and this class never resets it, so the count carries over
	 * across ReInit calls.
	 */
	int ct = 0; // number of $$ variables seen, passed off to the caller
}
