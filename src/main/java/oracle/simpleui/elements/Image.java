package oracle.simpleui.elements;

import oracle.simpleui.PatternElement;

/**
 * Public identity of the image element of a pattern.
 */
public interface Image extends PatternElement {
}
