package oracle.simpleui.elements;

import oracle.simpleui.PatternElement;

/**
 * Public identity of elements that can be actioned by the user.
 */
public interface Actionable extends PatternElement {
  /**
   * Selection state of an actionable element.
   */
  public enum SelectionState { NONE, SELECTED, UNSELECTED }
}
