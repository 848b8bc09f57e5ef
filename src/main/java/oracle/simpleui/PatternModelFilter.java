package oracle.simpleui;

/**
 * A named filter of a pattern model with its criteria.
 */
public interface PatternModelFilter {
  /**
   * Criteria are set one at a time by name, as plain strings.
   */
  void setFilterCriterion(String name, String value);
}
