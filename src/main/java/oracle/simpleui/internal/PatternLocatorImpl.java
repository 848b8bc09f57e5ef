/*
 * Holds a pattern id and an optional element id, parsed from and printed back to the form
 * patternId:elementId.
 */
package oracle.simpleui.internal;

/**
 * Locator of a pattern or pattern element.
 */
public class PatternLocatorImpl implements PatternLocator {
  private final String _patternId;
  private final String _elementId;

  public PatternLocatorImpl(String patternId, String elementId) {
    _patternId = patternId;
    _elementId = elementId;
  }

  /**
   * @param locator the string form "patternId:elementId"
   */
  public PatternLocatorImpl(String locator) {
    // Splits at the first colon only: "p1:a:b" gives pattern "p1" and element "a:b", and a string
    // with no colon is all pattern id with a null element id.
    int split = locator.indexOf(':');
    _patternId = split < 0 ? locator : locator.substring(0, split);
    _elementId = split < 0 ? null : locator.substring(split + 1);
  }

  public String getPatternId() {
    return _patternId;
  }

  public String getElementId() {
    return _elementId;
  }

  public String toString() {
    return _elementId == null ? _patternId : _patternId + ':' + _elementId;
  }
}
