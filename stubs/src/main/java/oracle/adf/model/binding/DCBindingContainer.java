package oracle.adf.model.binding;

import java.util.HashMap;

import oracle.adf.share.ADFContext;
import oracle.binding.BindingContainer;
import oracle.binding.OperationBinding;

/**
 * Stand-in for ADF Model's DCBindingContainer: the iterator, control and operation bindings of a page by name.
 */
public class DCBindingContainer extends HashMap<String, Object> implements BindingContainer {
  public Object getControlBinding(String name) {
    return get(name);
  }

  public OperationBinding getOperationBinding(String name) {
    Object binding = get(name);
    return binding instanceof OperationBinding ? (OperationBinding)binding : null;
  }

  public DCIteratorBinding findIteratorBinding(String name) {
    Object binding = get(name);
    return binding instanceof DCIteratorBinding ? (DCIteratorBinding)binding : null;
  }

  public DCControlBinding findCtrlBinding(String name) {
    Object binding = get(name);
    return binding instanceof DCControlBinding ? (DCControlBinding)binding : null;
  }

  public Object getLocaleContext() {
    // A plain Locale here, unlike ADF, which gives a LocaleContext.
    return ADFContext.getCurrent().getLocale();
  }
}
