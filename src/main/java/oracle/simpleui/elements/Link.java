package oracle.simpleui.elements;

import oracle.simpleui.PatternElement;

/**
 * Public identity of the link element of a pattern.
 */
public interface Link extends PatternElement {
}
