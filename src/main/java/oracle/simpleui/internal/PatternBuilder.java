package oracle.simpleui.internal;

/**
 * Edits patterns; runtime contexts have none.
 */
public interface PatternBuilder {
}
