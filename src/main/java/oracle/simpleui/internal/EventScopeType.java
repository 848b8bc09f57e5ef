package oracle.simpleui.internal;

/**
 * Which raising elements an event definition applies to: ELEMENT_SCOPE, its owner and the owner's own children; ANCESTOR_SCOPE, its owner and all the owner's descendants.
 */
public enum EventScopeType { ELEMENT_SCOPE, ANCESTOR_SCOPE }
