package oracle.jbo.uicli.binding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.binding.OperationBinding;

/**
 * Stand-in for ADF Model's action binding: runs an iterator operation (first, previous, next,
 * last, iteratorExecute, setCurrentRowWithKeyValue with its "rowKey" parameter, the value of the
 * row's first attribute).
 */
public class JUCtrlActionBinding implements OperationBinding {
  private final DCIteratorBinding _iterator;
  private final String _operation;
  private final Map _params = new LinkedHashMap();
  private final List _errors = new ArrayList();
  private Object _result;

  public JUCtrlActionBinding(DCIteratorBinding iterator, String operation) {
    _iterator = iterator;
    _operation = operation;
  }

  public Map getParamsMap() {
    return _params;
  }

  public Object execute() {
    _errors.clear();
    _result = null;
    try {
      int current = _iterator.getCurrentRowIndex();
      int last = _iterator.getAllRowsInRange().size() - 1;
      if ("first".equals(_operation)) {
        _iterator.setCurrentRowIndex(0);
      } else if ("previous".equals(_operation)) {
        _iterator.setCurrentRowIndex(current - 1);
      } else if ("next".equals(_operation)) {
        _iterator.setCurrentRowIndex(current + 1);
      } else if ("last".equals(_operation)) {
        _iterator.setCurrentRowIndex(last);
      } else if ("iteratorExecute".equals(_operation)) {
        _iterator.executeQuery();
      } else if ("setCurrentRowWithKeyValue".equals(_operation)) {
        // Compares the parameter's string with the string of each row's first attribute value,
        // whereas ADF expects a serialized row key string here.
        Object key = String.valueOf(_params.get("rowKey"));
        List<Map<String, Object>> rows = _iterator.getAllRowsInRange();
        for (int i = 0; i < rows.size(); i++) {
          if (key.equals(String.valueOf(rows.get(i).values().iterator().next()))) {
            _iterator.setCurrentRowIndex(i);
          }
        }
      } else {
        throw new UnsupportedOperationException("Unsupported operation " + _operation);
      }
      _result = _iterator.getCurrentRow();
    } catch (RuntimeException e) {
      _errors.add(e);
    }
    return _result;
  }

  public List getErrors() {
    return _errors;
  }

  public Object getResult() {
    return _result;
  }
}
