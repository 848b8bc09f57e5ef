package oracle.simpleui;

import oracle.simpleui.internal.PatternAttributeMetadataType;
import oracle.simpleui.internal.PatternModelBase;

/**
 * A reference to an item of a model attribute's metadata, written in a template as
 * modelId.attribute.TYPE (a PatternAttributeMetadataType name, e.g. m1.Salary.LABEL).
 */
public class ModelMetadataReference {
  private final PatternModel _model;
  private final String _attributeKey;
  private final PatternAttributeMetadataType _type;

  public ModelMetadataReference(PatternModel model, String attributeKey, PatternAttributeMetadataType type) {
    _model = model;
    _attributeKey = attributeKey;
    _type = type;
  }

  public PatternModel getModel() {
    return _model;
  }

  public String getAttributeKey() {
    return _attributeKey;
  }

  public Object getReferencedValue() {
    // The metadata lookup exists only on PatternModelBase. A model of another PatternModel
    // implementation fails here with a ClassCastException.
    return ((PatternModelBase)_model).getAttributeMetadataValue(_attributeKey, _type);
  }
}
