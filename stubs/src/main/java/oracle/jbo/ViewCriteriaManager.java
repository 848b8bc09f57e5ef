package oracle.jbo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for ADF BC's ViewCriteriaManager: the view criteria of a view object and which are applied.
 */
public class ViewCriteriaManager {
  private final Map<String, ViewCriteria> _all = new LinkedHashMap<String, ViewCriteria>();
  private final Set<String> _applied = new LinkedHashSet<String>();

  public void putViewCriteria(String name, ViewCriteria vc) {
    _all.put(name, vc);
  }

  public ViewCriteria getViewCriteria(String name) {
    return _all.get(name);
  }

  public void applyViewCriteria(ViewCriteria vc, boolean append) {
    if (!append) {
      _applied.clear();
    }
    _applied.add(vc.getName());
  }

  public void removeApplyViewCriteriaName(String name) {
    _applied.remove(name);
  }

  public String[] getAllViewCriteriaNames() {
    return _all.keySet().toArray(new String[0]);
  }

  /** The names of the view criteria that are not applied. */
  public String[] getAvailableViewCriteriaNames() {
    List<String> available = new ArrayList<String>(_all.keySet());
    available.removeAll(_applied);
    return available.toArray(new String[0]);
  }

  /** Whether the row meets every applied view criteria. */
  public boolean matches(Map<String, Object> row) {
    for (String name : _applied) {
      if (!_all.get(name).matches(row)) {
        return false;
      }
    }
    return true;
  }
}
