package oracle.binding.meta;

/**
 * Stand-in for ADF Model's DataControlDefinition: the structure of a data control.
 */
public class DataControlDefinition {
  private final StructureDefinition _structure;

  public DataControlDefinition(StructureDefinition structure) {
    _structure = structure;
  }

  public StructureDefinition getStructure() {
    return _structure;
  }
}
