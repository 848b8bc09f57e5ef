package oracle.binding.meta;

import java.util.List;

/**
 * Stand-in for ADF Model's StructureDefinition: accessors and attributes of a structure.
 */
public class StructureDefinition {
  private final List<AccessorDefinition> _accessors;
  private final List<AttributeDefinition> _attributes;

  public StructureDefinition(List<AccessorDefinition> accessors, List<AttributeDefinition> attributes) {
    _accessors = accessors;
    _attributes = attributes;
  }

  /**
   * Plain list here, where ADF returns a DefinitionContainer.
   */
  public List<AccessorDefinition> getAccessorDefinitions() {
    return _accessors;
  }

  public List<AttributeDefinition> getAttributeDefinitions() {
    return _attributes;
  }
}
