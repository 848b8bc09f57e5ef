package oracle.simpleui.elements;

import oracle.simpleui.PatternElement;

/**
 * Public identity of the menu bar element of a pattern.
 */
public interface MenuBar extends PatternElement {
}
