package oracle.simpleui;

/**
 * A message of a pattern, shown as a FacesMessage by processMessages.
 */
public class PatternMessage {
  /** Message severities. */
  public enum Severity { SEVERITY_INFO, SEVERITY_WARN, SEVERITY_ERROR, SEVERITY_FATAL }

  /**
   * Shortcut so callers can write PatternMessage.SEVERITY_ERROR, as PatternBase does.
   */
  public static final Severity SEVERITY_ERROR = Severity.SEVERITY_ERROR;

  private final Severity _severity;
  private final String _summary;
  private final String _detail;

  /**
   * All three values are kept as given, and none of them is checked for null.
   */
  public PatternMessage(Severity severity, String summary, String detail) {
    _severity = severity;
    _summary = summary;
    _detail = detail;
  }

  public Severity getSeverity() {
    return _severity;
  }

  public String getSummary() {
    return _summary;
  }

  public String getDetail() {
    return _detail;
  }

  /**
   * @return the id of the element the message is for; messages of this runtime are for the
   *         whole pattern, so null
   */
  public String getAssociatedElementId() {
    return null;
  }
}
