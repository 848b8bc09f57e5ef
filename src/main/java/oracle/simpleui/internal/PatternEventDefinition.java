package oracle.simpleui.internal;

/**
 * Definition of an event an element raises or handles.
 */
public class PatternEventDefinition {
  private final String _name;
  private final EventScopeType _scope;
  private final boolean _allowedByAuthor;
  private final PatternElementBase _owner;

  /**
   * @param name event name
   * @param scope which raising elements the definition applies to
   * @param disclosed whether the event is made known outside the element
   * @param allowedByAuthor whether the event is one the template author raises and listens to;
   *                        the owner handles those that are not
   * @param childEventTranslator whether the owner translates this event of its children into another
   * @param owner element that defines the event
   */
  public PatternEventDefinition(String name, EventScopeType scope, boolean disclosed, boolean allowedByAuthor,
                                boolean childEventTranslator, PatternElementBase owner) {
    _name = name;
    _scope = scope;
    _allowedByAuthor = allowedByAuthor;
    _owner = owner;
  }

  public String getName() {
    return _name;
  }

  public boolean isAllowedByAuthor() {
    return _allowedByAuthor;
  }

  public PatternElementBase getOwner() {
    return _owner;
  }

  /** Whether the definition applies to the event when raised by the given element. */
  public boolean appliesTo(PatternElementBase raisingElement) {
    // Distance counts parent steps from the raising element up to the owner: 0 when the owner
    // raised it, 1 for a direct child. Deeper descendants, such as a grandchild at 2, match only
    // with ANCESTOR_SCOPE. An element outside the owner's subtree, or null, never matches.
    int distance = 0;
    for (PatternElementBase e = raisingElement; e != null; e = e.getParent(), distance++) {
      if (e == _owner) {
        return distance <= 1 || _scope == EventScopeType.ANCESTOR_SCOPE;
      }
    }
    return false;
  }
}
