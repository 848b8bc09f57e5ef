package oracle.jbo;

/**
 * Stand-in for ADF BC's Category: a named group of attributes with its label, tooltip and order.
 */
public class Category {
  private final String _name;
  private final String _label;
  private final String _tooltip;
  private final int _fieldOrder;

  public Category(String name, String label, String tooltip, int fieldOrder) {
    _name = name;
    _label = label;
    _tooltip = tooltip;
    _fieldOrder = fieldOrder;
  }

  public String getName() {
    return _name;
  }

  /**
   * The locale argument is ignored here and the fixed label comes back, whereas ADF BC resolves a
   * localized label for it.
   */
  public String getLabel(Object localeContext) {
    return _label;
  }

  public String getTooltip(Object localeContext) {
    return _tooltip;
  }

  public int getFieldOrder(Object localeContext) {
    return _fieldOrder;
  }
}
