package wizard.parsers.java.parser;

/**
 * Marker for tokens that may follow the closing parenthesis of a cast.
 */
public interface CastArgument
{
    // Interface for the argument of a CastNode
}
