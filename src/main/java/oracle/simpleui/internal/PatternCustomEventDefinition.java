package oracle.simpleui.internal;

/**
 * Definition of an event no element defines, such as an event name the template author wrote:
 * it goes to the listeners of its name only.
 */
public class PatternCustomEventDefinition extends PatternEventDefinition {
  public PatternCustomEventDefinition(String name, PatternElementBase owner) {
    // Every custom event gets the same scope and flags, whatever its name.
    super(name, EventScopeType.ELEMENT_SCOPE, true, true, false, owner);
  }
}
