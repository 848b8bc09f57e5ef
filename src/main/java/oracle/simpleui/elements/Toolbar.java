package oracle.simpleui.elements;

import oracle.simpleui.PatternElement;

/**
 * Public identity of the toolbar element of a pattern.
 */
public interface Toolbar extends PatternElement {
}
