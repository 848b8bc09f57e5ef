package oracle.simpleui;

/**
 * An element of a pattern.
 */
public interface PatternElement {
  /**
   * The owning pattern, through which an element reaches parameters and messages.
   */
  Pattern getPattern();
}
