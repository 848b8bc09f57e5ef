package oracle.simpleui.internal;

/**
 * A listener declared in a template: the handler method that gets the events of one name.
 */
public interface PatternEventListener {
  /**
   * The one event name this listener is declared for.
   */
  String getListenerEvent();

  void handleEvent(PatternEventBase event);
}
