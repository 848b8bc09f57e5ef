package oracle.jbo;

/**
 * Stand-in for ADF BC's ViewObject.
 */
public interface ViewObject {
  ViewCriteriaManager getViewCriteriaManager();
}
