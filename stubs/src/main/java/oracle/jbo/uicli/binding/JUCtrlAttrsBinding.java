package oracle.jbo.uicli.binding;

import java.util.Map;

import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.binding.AttributeBinding;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Stand-in for ADF Model's attribute binding: reads and writes an attribute of the iterator's
 * current row and answers its hints from the attribute definition.
 */
public class JUCtrlAttrsBinding extends DCControlBinding implements AttributeBinding {
  private final String _attribute;

  public JUCtrlAttrsBinding(DCIteratorBinding iterator, String attribute) {
    super(iterator);
    _attribute = attribute;
  }

  public Object getInputValue() {
    Map<String, Object> row = _iterator.getCurrentRow();
    return row != null ? row.get(_attribute) : null;
  }

  public void setInputValue(Object value) {
    Map<String, Object> row = _iterator.getCurrentRow();
    // A write to a read-only attribute, or with no current row, does nothing here, while ADF
    // reports an error for a read-only attribute.
    if (row != null && isUpdateable()) {
      row.put(_attribute, value);
    }
  }

  public boolean isUpdateable() {
    return !((ViewObjectImpl)getViewObject()).findAttributeDefinition(_attribute).isReadOnly();
  }

  public Object getLabel() {
    return getAttributeProperty(_attribute, "LABEL", _attribute);
  }

  public Object getTooltip() {
    return getAttributeProperty(_attribute, "TOOLTIP", null);
  }

  public Object getDisplayHeight() {
    return getAttributeProperty(_attribute, "DISPLAYHEIGHT", null);
  }

  public Object getDisplayWidth() {
    return getAttributeProperty(_attribute, "DISPLAYWIDTH", null);
  }

  public boolean isMandatory() {
    return Boolean.valueOf(String.valueOf(getAttributeProperty(_attribute, "mandatory", false)));
  }

  public boolean isAutoSubmit() {
    return Boolean.valueOf(String.valueOf(getAttributeProperty(_attribute, "AUTOSUBMIT", false)));
  }

  public Object getDisplayHint() {
    return getAttributeProperty(_attribute, "DISPLAYHINT", "Display");
  }

  /** A property of the attribute's definition, or the default when it has none. */
  private Object getAttributeProperty(String attr, String property, Object defaultValue) {
    Object value = ((ViewObjectImpl)getViewObject()).findAttributeDefinition(attr).getProperty(property);
    return value != null ? value : defaultValue;
  }
}
