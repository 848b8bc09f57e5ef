package oracle.binding.meta;

/**
 * Stand-in for ADF Model's AccessorDefinition: a named collection (view object instance) and its structure.
 */
public class AccessorDefinition {
  private final String _name;
  private final StructureDefinition _structure;

  public AccessorDefinition(String name, StructureDefinition structure) {
    _name = name;
    _structure = structure;
  }

  public String getName() {
    return _name;
  }

  public StructureDefinition getStructure() {
    return _structure;
  }
}
