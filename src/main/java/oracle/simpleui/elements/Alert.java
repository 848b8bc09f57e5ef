package oracle.simpleui.elements;

import oracle.simpleui.PatternElement;

/**
 * Public identity of the alert element of a pattern.
 */
public interface Alert extends PatternElement {
}
