package oracle.binding;

/**
 * Stand-in for ADF Model's AttributeBinding: reads and writes one attribute of the current row.
 */
public interface AttributeBinding {
  Object getInputValue();

  void setInputValue(Object value);

  boolean isUpdateable();
}
