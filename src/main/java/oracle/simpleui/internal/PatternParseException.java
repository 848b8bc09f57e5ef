package oracle.simpleui.internal;

/**
 * Thrown when a pattern template cannot be interpreted.
 */
public class PatternParseException extends Exception {
  public PatternParseException(String message) {
    super(message);
  }

  public PatternParseException(Exception cause) {
    // The message is cause.toString(), so it starts with the cause's class name; a null cause
    // throws.
    super(cause.toString(), cause);
  }
}
