package oracle.jbo.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.binding.meta.AttributeDefinition;
import oracle.jbo.CategoryManager;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;

/**
 * Stand-in for ADF BC's ViewObjectImpl: an in-memory view object with attribute definitions,
 * rows, view criteria and categories.
 */
public class ViewObjectImpl implements ViewObject {
  private final String _name;
  private final List<AttributeDefinition> _attributes;
  private final List<Map<String, Object>> _rows = new ArrayList<Map<String, Object>>();
  private final ViewCriteriaManager _criteria = new ViewCriteriaManager();
  private CategoryManager _categories;

  public ViewObjectImpl(String name, List<AttributeDefinition> attributes) {
    _name = name;
    _attributes = attributes;
  }

  public String getName() {
    return _name;
  }

  public List<AttributeDefinition> getAttributeDefinitions() {
    return _attributes;
  }

  public AttributeDefinition findAttributeDefinition(String name) {
    for (AttributeDefinition def : _attributes) {
      if (def.getName().equals(name)) {
        return def;
      }
    }
    return null;
  }

  /** Adds a row, with values in the order of the attribute definitions. */
  public void addRow(Object... values) {
    Map<String, Object> row = new LinkedHashMap<String, Object>();
    for (int i = 0; i < values.length; i++) {
      row.put(_attributes.get(i).getName(), values[i]);
    }
    _rows.add(row);
  }

  /** The rows that meet the applied view criteria. */
  public List<Map<String, Object>> executeQuery() {
    // Returns the matching rows directly, unlike ADF, where executeQuery returns nothing and the
    // rows are read afterwards through the row set; rows here are plain maps.
    List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
    for (Map<String, Object> row : _rows) {
      if (_criteria.matches(row)) {
        result.add(row);
      }
    }
    return result;
  }

  public ViewCriteriaManager getViewCriteriaManager() {
    return _criteria;
  }

  public Object ensureCategoryManager() {
    if (_categories == null) {
      _categories = new CategoryManager();
    }
    return _categories;
  }
}
