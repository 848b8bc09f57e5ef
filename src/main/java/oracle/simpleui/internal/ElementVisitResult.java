package oracle.simpleui.internal;

/**
 * Whether the generation pass goes on into an element's children.
 */
public enum ElementVisitResult { ACCEPT, REJECT }
