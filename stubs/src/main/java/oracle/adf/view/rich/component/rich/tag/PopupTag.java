package oracle.adf.view.rich.component.rich.tag;

import javax.faces.webapp.UIComponentELTag;

import oracle.adf.view.rich.component.rich.RichPopup;

/**
 * Stand-in for the ADF Faces popup tag: puts a RichPopup in the page.
 */
public class PopupTag extends UIComponentELTag {
  public String getComponentType() {
    return RichPopup.COMPONENT_TYPE;
  }

  public String getRendererType() {
    return null;
  }
}
