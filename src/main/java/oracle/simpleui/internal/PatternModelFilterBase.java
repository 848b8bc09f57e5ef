/*
 * Keeps a filter's named criteria and tracks what changed since its changes were last processed,
 * using a changed flag and a set of criterion names removed. Setting a criterion drops any pending
 * delete of that name, while removing one records it. Each of the two records is reset by its own
 * call, clearCriteriaChanges or criteriaClearProcessingComplete, so code that processes the
 * changes must reset both. Applying, removing and validation are left to subclasses, and the
 * applied state is a plain flag set through setFilterApplied.
 */
package oracle.simpleui.internal;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import oracle.simpleui.PatternModel;
import oracle.simpleui.PatternModelFilter;

/**
 * Base of model filters: the filter's criteria, their pending changes and whether it is applied.
 */
public abstract class PatternModelFilterBase implements PatternModelFilter {
  private final String _filterId;
  private final String _filterName;
  private final boolean _autoApply;
  private final PatternModel _model;
  /**
   * A LinkedHashMap keeps criteria in the order they were first set, and setting a name again
   * keeps its place.
   */
  private final Map<String, Object> _criteria = new LinkedHashMap<String, Object>();
  private final Set<String> _pendingDeletes = new HashSet<String>();
  private boolean _criteriaChanged;
  private boolean _applied;

  public PatternModelFilterBase(String filterId, String filterName, boolean autoApply, PatternModel model) {
    _filterId = filterId;
    _filterName = filterName;
    _autoApply = autoApply;
    _model = model;
  }

  /** Applies the filter to its model; with clearCurrentFilters the others are no longer applied. */
  public abstract boolean applyFilter(boolean clearCurrentFilters);

  public abstract boolean removeFilter();

  public abstract boolean isFilterValid();

  public String getFilterId() {
    return _filterId;
  }

  public String getFilterName() {
    return _filterName;
  }

  public boolean isAutoApply() {
    return _autoApply;
  }

  public PatternModel getModel() {
    return _model;
  }

  /** The filter of no view criteria that every model has. */
  public boolean isDefaultFilter() {
    // Decided by the id alone, whatever criteria the filter holds.
    return "_default_filter_".equals(_filterId);
  }

  public void setFilterCriterion(String name, String value) {
    _criteria.put(name, value);
    // Removing "dept" and then setting it again leaves no pending delete for it, so it counts as
    // changed rather than deleted.
    _pendingDeletes.remove(name);
    _criteriaChanged = true;
  }

  public void removeFilterCriterion(String name) {
    // Removing a name that is not present changes neither the changed flag nor the pending
    // deletes.
    if (_criteria.remove(name) != null) {
      _pendingDeletes.add(name);
      _criteriaChanged = true;
    }
  }

  public boolean hasCriteria() {
    return !_criteria.isEmpty();
  }

  public Map<String, Object> getFilterCriteria() {
    // Returns the map itself, so edits made through it bypass the changed flag and the pending
    // deletes.
    return _criteria;
  }

  public boolean hasCriteriaChanges() {
    return _criteriaChanged;
  }

  public void clearCriteriaChanges() {
    // Leaves the pending deletes in place, since only criteriaClearProcessingComplete clears them.
    _criteriaChanged = false;
  }

  public boolean hasPendingCriteriaDeletes() {
    return !_pendingDeletes.isEmpty();
  }

  public Set<String> getPendingCriterionDeletes() {
    return _pendingDeletes;
  }

  public void criteriaClearProcessingComplete() {
    _pendingDeletes.clear();
  }

  public boolean isFilterApplied() {
    return _applied;
  }

  public void setFilterApplied(boolean applied) {
    _applied = applied;
  }
}
