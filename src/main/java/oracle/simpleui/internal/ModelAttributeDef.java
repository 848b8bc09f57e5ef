/*
 * Holds one model attribute's name and a metadata map keyed by metadata type names. The map starts
 * empty, and callers can either change it in place or replace it as a whole.
 */
package oracle.simpleui.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Definition of a model attribute: its name and metadata (keys are PatternAttributeMetadataType names).
 */
public class ModelAttributeDef {
  private final String _attributeName;
  private Map<String, Object> _attributeMetadata = new HashMap<String, Object>();

  public ModelAttributeDef(String attributeName) {
    _attributeName = attributeName;
  }

  public String getAttributeName() {
    return _attributeName;
  }

  /**
   * Returns the live map, so puts made by callers change this definition.
   */
  public Map<String, Object> getAttributeMetadata() {
    return _attributeMetadata;
  }

  public void setAttributeMetadata(Map<String, Object> attributeMetadata) {
    _attributeMetadata = attributeMetadata;
  }
}
