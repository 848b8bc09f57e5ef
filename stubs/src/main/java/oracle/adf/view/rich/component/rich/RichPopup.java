package oracle.adf.view.rich.component.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Stand-in for ADF Faces' RichPopup: a component that renders its children only while shown.
 */
public class RichPopup extends UIComponentBase {
  public static final String COMPONENT_TYPE = "oracle.adf.RichPopup";

  public String getFamily() {
    return COMPONENT_TYPE;
  }

  /**
   * This stub ignores the hints, which ADF Faces uses to position the popup, and only records the
   * flag that encodeChildren checks.
   */
  public void show(PopupHints hints) {
    getStateHelper().put("shown", Boolean.TRUE);
  }

  public void hide() {
    getStateHelper().put("shown", Boolean.FALSE);
  }

  public boolean isShown() {
    return Boolean.TRUE.equals(getStateHelper().get("shown"));
  }

  public boolean getRendersChildren() {
    return true;
  }

  public void encodeBegin(FacesContext context) throws IOException {
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("div", this);
    writer.writeAttribute("id", getClientId(context), null);
    writer.writeAttribute("class", isShown() ? "popup shown" : "popup hidden", null);
  }

  public void encodeChildren(FacesContext context) throws IOException {
    if (isShown()) {
      for (UIComponent child : getChildren()) {
        child.encodeAll(context);
      }
    }
  }

  public void encodeEnd(FacesContext context) throws IOException {
    context.getResponseWriter().endElement("div");
  }

  /** Hints on how to show the popup. */
  public static class PopupHints {
  }
}
