package oracle.simpleui;

/**
 * Thrown when a pattern model operation cannot be invoked.
 */
public class PatternModelOperationException extends Exception {
  /** Kinds of operation errors. */
  public enum ErrorType { DEFINITION_ERROR }

  /**
   * ErrorType has the single value DEFINITION_ERROR, so an instance carries that value or null.
   */
  private final ErrorType _errorType;

  public PatternModelOperationException(ErrorType errorType, String message) {
    super(message);
    _errorType = errorType;
  }

  public ErrorType getErrorType() {
    return _errorType;
  }
}
