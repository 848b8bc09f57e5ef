package oracle.simpleui.elements;

import oracle.simpleui.PatternElement;

/**
 * Public identity of the action element of a pattern.
 */
public interface Action extends PatternElement {
}
