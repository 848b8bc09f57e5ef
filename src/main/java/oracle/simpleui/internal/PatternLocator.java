package oracle.simpleui.internal;

/**
 * Locates a pattern, or an element of it; its string form is "patternId:elementId".
 */
public interface PatternLocator {
  /**
   * The part before the colon in the string form.
   */
  String getPatternId();

  /** The element id, or null when the pattern itself is located. */
  String getElementId();
}
