package oracle.jbo;

/**
 * Stand-in for ADF BC's Variable: a named bind variable.
 */
public class Variable {
  private final String _name;

  public Variable(String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }
}
