package oracle.jbo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ADF BC's CategoryManager: the categories of a view object by name.
 */
public class CategoryManager {
  private final Map<String, Category> _categories = new HashMap<String, Category>();

  public void addCategory(Category category) {
    _categories.put(category.getName(), category);
  }

  public Category findCategory(String name) {
    return _categories.get(name);
  }
}
