package oracle.adf.controller;

import javax.faces.context.FacesContext;

/**
 * Stand-in for ADF Controller's ViewPortContext: the current view.
 */
public class ViewPortContext {
  public String getViewId() {
    return FacesContext.getCurrentInstance().getViewRoot().getViewId();
  }
}
