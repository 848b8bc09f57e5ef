package oracle.simpleui;

/**
 * A reference to a model attribute, or to the model's collection when the attribute is null.
 * Written in a template as modelId.attribute (or modelId).
 */
public class ModelReference {
  private final PatternModel _model;
  private final String _attributeKey;

  public ModelReference(PatternModel model, String attributeKey) {
    _model = model;
    _attributeKey = attributeKey;
  }

  public PatternModel getModel() {
    return _model;
  }

  public String getAttributeKey() {
    return _attributeKey;
  }

  public Object getReferencedValue() {
    // A collection reference (null attribute key) has no single value, so it yields null without
    // asking the model.
    return _attributeKey == null ? null : _model.getAttributeValue(_attributeKey);
  }

  public void setAttributeValue(Object value) {
    _model.setAttributeValue(_attributeKey, value);
  }
}
