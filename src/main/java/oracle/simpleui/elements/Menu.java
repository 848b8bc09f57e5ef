package oracle.simpleui.elements;

import oracle.simpleui.PatternElement;

/**
 * Public identity of the menu element of a pattern.
 */
public interface Menu extends PatternElement {
}
