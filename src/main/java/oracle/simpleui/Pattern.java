package oracle.simpleui;

/**
 * A pattern instance built from a template.
 */
public interface Pattern {
  void addMessage(PatternMessage message);

  /**
   * In PatternBase this is null for a parameter that was never stored.
   */
  Object getParameterValue(String name);
}
