package oracle.simpleui;

/**
 * A boolean state of an element, such as disabled.
 */
public class BooleanMatrixReference {
  private final Boolean _value;

  public BooleanMatrixReference(Boolean value) {
    _value = value;
  }

  public boolean getEvaluation() {
    // A null value evaluates to false, so toString also gives "false" for it.
    return _value != null && _value.booleanValue();
  }

  public String toString() {
    return String.valueOf(getEvaluation());
  }
}
