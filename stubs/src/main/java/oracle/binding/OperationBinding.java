package oracle.binding;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for ADF Model's OperationBinding: runs an operation with its parameters.
 */
public interface OperationBinding {
  Map getParamsMap();

  Object execute();

  List getErrors();

  Object getResult();
}
