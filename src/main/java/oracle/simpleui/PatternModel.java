package oracle.simpleui;

import java.util.Set;

/**
 * A model a pattern's elements are bound to.
 */
public interface PatternModel {
  String getService();

  PatternModelType getType();

  Object getAttributeValue(String attributeName);

  void setAttributeValue(String attributeName, Object value);

  /** Reads the definitions of the model's attributes. */
  void resolveAttributes();

  boolean isValidOperationForModel(String operationName, boolean registeredOnly);

  PatternModelOperation getInvokableOperationForModel(String operationName);

  Set<String> getSupportedMetadataTypes();

  boolean isFilterable();

  String dereferenceFilterName(String filterName);

  /** Re-runs the model's query when its filters changed. */
  void applyFilters();

  void markForFilterApply();
}
