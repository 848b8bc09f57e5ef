package oracle.adf.view.rich.model;

/**
 * Stand-in for ADF Faces' AttributeDescriptor: only its component type names.
 */
public interface AttributeDescriptor {
  public enum ComponentType {
    inputText, selectBooleanCheckbox, inputComboboxListOfValues, inputDate, selectOneChoice,
    selectOneRadio, inputListOfValues, inputNumberSpinbox, selectManyChoice
  }
}
