/*
 * Holds one raised event: its definition, which supplies the name, the pattern it belongs to, the
 * element that raised it and, optionally, the underlying UI event it wraps. The second constructor
 * takes the raising element from an earlier event, so an event raised while handling another
 * reports the same source element.
 */
package oracle.simpleui.internal;

import java.util.EventObject;

import oracle.simpleui.Pattern;
import oracle.simpleui.PatternElement;
import oracle.simpleui.PatternEvent;

/**
 * An event queued on a pattern.
 */
public class PatternEventBase implements PatternEvent {
  private final PatternEventDefinition _definition;
  private final Pattern _pattern;
  private final PatternElementBase _sourceElement;
  /**
   * Not final and not set by either constructor, so it stays null until setWrappedEvent is called.
   */
  private EventObject _wrappedEvent;

  public PatternEventBase(PatternEventDefinition definition, Pattern pattern, PatternElementBase source) {
    _definition = definition;
    _pattern = pattern;
    _sourceElement = source;
  }

  /** An event raised while handling the source event. */
  public PatternEventBase(PatternEventDefinition definition, Pattern pattern, PatternEvent source) {
    _definition = definition;
    _pattern = pattern;
    // The source event's element must be a PatternElementBase, or this cast throws
    // ClassCastException.
    _sourceElement = (PatternElementBase)source.getSourceElement();
  }

  public String getName() {
    return _definition.getName();
  }

  public PatternEventDefinition getDefinition() {
    return _definition;
  }

  public Pattern getPattern() {
    return _pattern;
  }

  public PatternElement getSourceElement() {
    return _sourceElement;
  }

  public EventObject getWrappedEvent() {
    return _wrappedEvent;
  }

  public void setWrappedEvent(EventObject wrappedEvent) {
    _wrappedEvent = wrappedEvent;
  }

  public String toString() {
    // A null source element stands for the pattern itself, giving for example "PatternEvent save
    // from pattern".
    return "PatternEvent " + getName() + " from " + (_sourceElement == null ? "pattern" : _sourceElement.getId());
  }
}
