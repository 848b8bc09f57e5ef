package oracle.adf.view.rich.context;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * Stand-in for ADF Faces' AdfFacesContext: a view scope kept in the session under the view id, so
 * that it lives across the postbacks of one view, and partial targets handed on to Trinidad.
 */
public class AdfFacesContext {
  public static final String VIEW_SCOPE_PREFIX = "oracle.adf.view.rich.VIEW_SCOPE:";

  public static AdfFacesContext getCurrentInstance() {
    return new AdfFacesContext();
  }

  public Map<String, Object> getViewScope() {
    FacesContext fctx = FacesContext.getCurrentInstance();
    Map<String, Object> session = fctx.getExternalContext().getSessionMap();
    // Never cleared on leaving the view here, unlike ADF's view scope.
    String key = VIEW_SCOPE_PREFIX + fctx.getViewRoot().getViewId();
    Map<String, Object> viewScope = (Map<String, Object>)session.get(key);
    if (viewScope == null) {
      viewScope = new HashMap<String, Object>();
      session.put(key, viewScope);
    }
    return viewScope;
  }

  public void addPartialTarget(UIComponent component) {
    RequestContext.getCurrentInstance().addPartialTarget(component);
  }
}
