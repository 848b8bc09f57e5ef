package oracle.adf.model.binding;

import oracle.binding.meta.AttributeDefinition;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ViewObjectImpl;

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

  /** A property of an attribute's definition, or the default when it has none. */
  protected Object getAttributeProperty(String attr, String property, Object defaultValue) {
    AttributeDefinition def = ((ViewObjectImpl)getViewObject()).findAttributeDefinition(attr);
    Object value = def.getProperty(property);
    return value != null ? value : defaultValue;
  }
}
