package oracle.adf.model.binding;

import oracle.jbo.ViewObject;

/**
 * Stand-in for ADF Model's DCControlBinding: a binding over an iterator.
 */
public abstract class DCControlBinding {
  protected final DCIteratorBinding _iterator;

  protected DCControlBinding(DCIteratorBinding iterator) {
    _iterator = iterator;
  }

  public ViewObject getViewObject() {
    return _iterator.getViewObject();
  }
}
