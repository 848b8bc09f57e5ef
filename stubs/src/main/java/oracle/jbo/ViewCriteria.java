package oracle.jbo;

import java.util.Map;

/**
 * Stand-in for ADF BC's ViewCriteria: each attribute must equal the value of its bind variable;
 * a variable without a value is ignored.
 */
public class ViewCriteria {
  private final String _name;
  private final Map<String, String> _attributeVariables;
  private final VariableValueManager _variables;

  /**
   * @param name name of the view criteria
   * @param attributeVariables attribute name to the name of the bind variable it is compared with
   */
  public ViewCriteria(String name, Map<String, String> attributeVariables) {
    _name = name;
    _attributeVariables = attributeVariables;
    _variables = new VariableValueManager(attributeVariables.values());
  }

  public String getName() {
    return _name;
  }

  public VariableValueManager ensureVariableManager() {
    return _variables;
  }

  /** Whether the row meets the criteria. */
  public boolean matches(Map<String, Object> row) {
    for (Map.Entry<String, String> item : _attributeVariables.entrySet()) {
      Object value = _variables.getVariableValue(new Variable(item.getValue()));
      if (value != null && !String.valueOf(value).equals(String.valueOf(row.get(item.getKey())))) {
        return false;
      }
    }
    return true;
  }
}
