package oracle.simpleui;

import java.util.List;
import java.util.Map;

/**
 * An operation of a pattern model.
 */
public interface PatternModelOperation {
  /**
   * A failure to invoke is a checked exception whose ErrorType gives the kind.
   */
  Object invoke() throws PatternModelOperationException;

  List getErrors();

  Object getResult();

  Map getParams();

  void setParams(Map params);
}
