package oracle.simpleui.internal;

import oracle.simpleui.PatternElement;

/**
 * Base of template declared listeners.
 */
public abstract class PatternEventListenerBase implements PatternEventListener {
  private final String _listenerEvent;
  private final PatternEventHandler _handler;
  private final String _listener;
  private final PatternElement _owner;

  /**
   * @param listenerId id of the listener
   * @param listenerEvent name of the events it gets
   * @param handler handler bean declaring the method
   * @param listener name of the handler's method
   * @param owner element the listener is declared in, or null
   */
  public PatternEventListenerBase(String listenerId, String listenerEvent, PatternEventHandler handler,
                                  String listener, PatternElement owner) {
    _listenerEvent = listenerEvent;
    _handler = handler;
    _listener = listener;
    // Owner may be null when the listener is declared outside any element.
    _owner = owner;
  }

  public String getListenerEvent() {
    return _listenerEvent;
  }

  protected PatternEventHandler getHandler() {
    return _handler;
  }

  /**
   * Name of the method on the handler bean; getHandler gives the bean itself.
   */
  protected String getListenerMethod() {
    return _listener;
  }

  public PatternElement getOwner() {
    return _owner;
  }
}
