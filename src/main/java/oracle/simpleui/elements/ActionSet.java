package oracle.simpleui.elements;

import oracle.simpleui.PatternElement;

/**
 * Public identity of the action set element of a pattern.
 */
public interface ActionSet extends PatternElement {
}
