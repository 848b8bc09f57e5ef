package oracle.adf.model;

import java.util.HashMap;

import javax.faces.context.FacesContext;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.binding.BindingContainer;

/**
 * Stand-in for ADF Model's BindingContext: the binding containers of the application, registered
 * by view id (by null outside a JSF request, e.g. at design time).
 */
public class BindingContext extends HashMap<String, DCBindingContainer> {
  private static final BindingContext CURRENT = new BindingContext();

  public static BindingContext getCurrent() {
    return CURRENT;
  }

  /** The binding container registered for the current page. */
  public BindingContainer getCurrentBindingsEntry() {
    FacesContext fctx = FacesContext.getCurrentInstance();
    String viewId = (fctx != null && fctx.getViewRoot() != null) ? fctx.getViewRoot().getViewId() : null;
    return get(viewId);
  }
}
