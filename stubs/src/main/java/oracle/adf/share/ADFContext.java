package oracle.adf.share;

import java.util.Locale;

import javax.faces.context.FacesContext;

import oracle.mds.core.MDSSession;

/**
 * Stand-in for Oracle ADF's ADFContext: the current locale and the MDS session.
 */
public class ADFContext {
  private static final ADFContext CURRENT = new ADFContext();

  public static ADFContext getCurrent() {
    return CURRENT;
  }

  /** The locale of the JSF view root when there is one, else the default locale. */
  public Locale getLocale() {
    FacesContext fctx = FacesContext.getCurrentInstance();
    if (fctx != null && fctx.getViewRoot() != null) {
      return fctx.getViewRoot().getLocale();
    }
    return Locale.getDefault();
  }

  public Object getMDSSessionAsObject() {
    // A new session each call, unlike ADF.
    return new MDSSession();
  }
}
