package oracle.adf.model;

import java.util.HashMap;

import javax.faces.context.FacesContext;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.binding.BindingContainer;

/**
 * Stand-in for ADF Model's BindingContext: binding containers by view id. In a JSF request it is
 * the one the application keeps in the session attribute "data" (null when there is none);
 * outside a request (design time) one for the JVM, whose container is registered under null.
 */
public class BindingContext extends HashMap<String, DCBindingContainer> {
  public static final String SESSION_KEY = "data";
  private static final BindingContext DESIGN_TIME = new BindingContext();

  public static BindingContext getCurrent() {
    FacesContext fctx = FacesContext.getCurrentInstance();
    if (fctx == null) {
      return DESIGN_TIME;
    }
    fctx.getExternalContext().getSession(true);
    return (BindingContext)fctx.getExternalContext().getSessionMap().get(SESSION_KEY);
  }

  /** The binding container registered for the current page. */
  public BindingContainer getCurrentBindingsEntry() {
    FacesContext fctx = FacesContext.getCurrentInstance();
    String viewId = (fctx != null && fctx.getViewRoot() != null) ? fctx.getViewRoot().getViewId() : null;
    return get(viewId);
  }
}
