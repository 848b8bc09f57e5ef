package oracle.adf.model.binding;

import java.util.List;
import java.util.Map;

import oracle.jbo.ViewObject;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Stand-in for ADF Model's DCIteratorBinding: the rows of a view object's last query and a current row.
 */
public class DCIteratorBinding {
  private final ViewObjectImpl _viewObject;
  private List<Map<String, Object>> _rows;
  private int _current;

  public DCIteratorBinding(ViewObjectImpl viewObject) {
    _viewObject = viewObject;
    executeQuery();
  }

  public ViewObject getViewObject() {
    return _viewObject;
  }

  /** Runs the view object's query with its applied view criteria; the first row becomes current. */
  public void executeQuery() {
    _rows = _viewObject.executeQuery();
    _current = 0;
  }

  /**
   * A list of maps here, unlike ADF, which gives a Row array.
   */
  public List<Map<String, Object>> getAllRowsInRange() {
    return _rows;
  }

  public Map<String, Object> getCurrentRow() {
    return (_current >= 0 && _current < _rows.size()) ? _rows.get(_current) : null;
  }

  public int getCurrentRowIndex() {
    return _current;
  }

  public void setCurrentRowIndex(int index) {
    if (index < 0 || index >= _rows.size()) {
      throw new IllegalArgumentException("No row at " + index);
    }
    _current = index;
  }
}
