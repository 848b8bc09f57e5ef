package oracle.simpleui.internal.elements.api;

import oracle.simpleui.PatternElement;

/**
 * Identity of the element types that a model's attributes and categories are turned into.
 */
public interface GroupTypeElement extends PatternElement {
}
