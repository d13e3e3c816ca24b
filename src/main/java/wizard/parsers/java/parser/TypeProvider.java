package wizard.parsers.java.parser;

import wizard.parsers.java.scanner.Token;

/**
 * Implemented by declarations that report a type token and an array depth, such as
 * VariableDeclNode.
 */
public interface TypeProvider
{

    /**
     * A reference to the Word or Separator that defines the type of the object
     */
    public abstract Token getType();

    /// Returns the array dimensionality of this element, or zero.
    public abstract int getArrayDimension();

}
