package oracle.simpleui;

import java.util.EventObject;

/**
 * An event of a pattern, as handed to the listener methods of handler beans.
 */
public interface PatternEvent {
  /**
   * Listeners are matched on this name by exact, case-sensitive comparison.
   */
  String getName();

  Pattern getPattern();

  /** The element that raised the event, or null for the pattern's own events. */
  PatternElement getSourceElement();

  /** The JSF event a "wrappedEvent" wraps, else null. */
  EventObject getWrappedEvent();
}
