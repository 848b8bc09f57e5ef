package oracle.simpleui.elements;

import oracle.simpleui.PatternElement;

/**
 * Public identity of the popup element of a pattern.
 */
public interface Popup extends PatternElement {
}
