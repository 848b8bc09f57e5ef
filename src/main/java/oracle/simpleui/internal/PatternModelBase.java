package oracle.simpleui.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.simpleui.Pattern;
import oracle.simpleui.PatternModel;
import oracle.simpleui.PatternModelFilter;

/**
 * Base of pattern models: identity, the registry of attribute definitions and the filters.
 */
public abstract class PatternModelBase implements PatternModel {
  private String _modelId;
  private String _serviceName;
  private PatternBase _pattern;
  /**
   * Insertion ordered, so describeModel lists attributes as registered. Registering a name again
   * replaces its definition but keeps its place.
   */
  private final Map<String, ModelAttributeDef> _attributes = new LinkedHashMap<String, ModelAttributeDef>();
  /**
   * Keyed by filter id: adding a filter with an id already used replaces the earlier one in its
   * place.
   */
  private final Map<String, PatternModelFilter> _filters = new LinkedHashMap<String, PatternModelFilter>();
  private final Map<String, Object> _operationRequirements = new HashMap<String, Object>();

  public String getModelId() {
    return _modelId;
  }

  public void setModelId(String modelId) {
    _modelId = modelId;
  }

  public String getService() {
    return _serviceName;
  }

  public void setServiceName(String serviceName) {
    _serviceName = serviceName;
  }

  public Pattern getPattern() {
    return _pattern;
  }

  public void setPattern(PatternBase pattern) {
    _pattern = pattern;
  }

  public void registerAttribute(ModelAttributeDef def) {
    _attributes.put(def.getAttributeName(), def);
  }

  public boolean isValidAttribute(String attributeName) {
    return _attributes.containsKey(attributeName);
  }

  public ModelAttributeDef getDefinitionForAttribute(String attributeName) {
    return _attributes.get(attributeName);
  }

  /** The definitions of the model's attributes by name. */
  public Map<String, ModelAttributeDef> describeModel() {
    // The live registry map, not a copy; changes made through it change the registered attributes.
    return _attributes;
  }

  /** The name the model's binding uses for a supplied attribute name. */
  public String dereferenceAttributeName(String suppliedName) {
    return suppliedName;
  }

  /** The name the model's binding layer uses for the model itself. */
  public String dereferenceModelName() {
    // The model id serves as the binding name here.
    return _modelId;
  }

  /** The name of the attribute that holds the data of the supplied attribute name. */
  public String getActualModelAttributeName(String suppliedName) {
    return suppliedName;
  }

  /** The EL variable of the row in an iterating component. */
  public String getModelRowIterationIdentifier() {
    return "row";
  }

  /** An item of an attribute's metadata, from its registered definition. */
  public Object getAttributeMetadataValue(String attributeName, PatternAttributeMetadataType metadataType) {
    ModelAttributeDef def = getDefinitionForAttribute(attributeName);
    // Metadata is keyed by the enum constant's name. Gives null when the attribute is not
    // registered or has no such entry.
    return def == null ? null : def.getAttributeMetadata().get(metadataType.name());
  }

  public void addFilter(PatternModelFilter filter) {
    // A filter that does not extend PatternModelFilterBase throws ClassCastException.
    _filters.put(((PatternModelFilterBase)filter).getFilterId(), filter);
  }

  /** The filter of the given id, or null. */
  public PatternModelFilterBase getFilter(String filterId) {
    return (PatternModelFilterBase)_filters.get(filterId);
  }

  public List<PatternModelFilter> getFilters() {
    // A copy in the order added, so callers cannot change the registered filters through it.
    return new ArrayList<PatternModelFilter>(_filters.values());
  }

  public List<PatternModelFilter> getAppliedFilters() {
    // A new list on each call, in the order the filters were added.
    List<PatternModelFilter> applied = new ArrayList<PatternModelFilter>();
    for (PatternModelFilter filter : _filters.values()) {
      if (((PatternModelFilterBase)filter).isFilterApplied()) {
        applied.add(filter);
      }
    }
    return applied;
  }

  /** Operation name to the requirement registered for it (operations a generated UI binds). */
  public Map<String, Object> getRegisteredOperationRequirements() {
    // The live map, not a copy.
    return _operationRequirements;
  }
}
