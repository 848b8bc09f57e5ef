package oracle.adf.controller;

import java.util.Map;

import javax.faces.context.FacesContext;

/**
 * Stand-in for ADF Controller's ControllerContext: the current view port and scope dirtying.
 */
public class ControllerContext {
  public static ControllerContext getInstance() {
    return new ControllerContext();
  }

  public ViewPortContext getCurrentViewPort() {
    return new ViewPortContext();
  }

  /** Stores the scope in the session again, so that a replicating session sees its changes. */
  public void markScopeDirty(Map<String, Object> scope) {
    Map<String, Object> session = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
    for (Map.Entry<String, Object> entry : session.entrySet()) {
      if (entry.getValue() == scope) {
        session.put(entry.getKey(), scope);
        return;
      }
    }
  }
}
