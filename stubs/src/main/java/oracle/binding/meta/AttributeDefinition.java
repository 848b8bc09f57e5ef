package oracle.binding.meta;

import java.util.Hashtable;

/**
 * Stand-in for ADF Model's AttributeDefinition: an attribute's name, Java type, read-only flag
 * and properties (DISPLAYHINT, mandatory, LABEL, CATEGORY, CONTROLTYPE, ...).
 */
public class AttributeDefinition {
  private final String _name;
  private final String _javaType;
  private final boolean _readOnly;
  private final Hashtable _properties;

  public AttributeDefinition(String name, String javaType, boolean readOnly, Hashtable properties) {
    _name = name;
    _javaType = javaType;
    _readOnly = readOnly;
    _properties = properties;
  }

  public String getName() {
    return _name;
  }

  public boolean isReadOnly() {
    return _readOnly;
  }

  public Hashtable getProperties() {
    return _properties;
  }

  public Object getProperty(String name) {
    return _properties.get(name);
  }

  public String getJavaTypeString() {
    return _javaType;
  }
}
