package oracle.jbo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for ADF BC's VariableValueManager: the values of a view criteria's bind variables.
 */
public class VariableValueManager {
  private final Map<String, Object> _values = new LinkedHashMap<String, Object>();

  public VariableValueManager(Iterable<String> names) {
    for (String name : names) {
      // Each variable starts without a value, so ADF's default values for bind variables are not
      // applied.
      _values.put(name, null);
    }
  }

  public void setVariableValue(String name, Object value) {
    if (!_values.containsKey(name)) {
      throw new IllegalArgumentException("No bind variable " + name);
    }
    _values.put(name, value);
  }

  public Variable[] getDeclaredVariables() {
    Variable[] vars = new Variable[_values.size()];
    int i = 0;
    for (String name : _values.keySet()) {
      vars[i++] = new Variable(name);
    }
    return vars;
  }

  public Object getVariableValue(Variable var) {
    return _values.get(var.getName());
  }
}
