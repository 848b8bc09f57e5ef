package oracle.adfinternal.view.faces.model.binding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.binding.meta.AttributeDefinition;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Stand-in for ADF Faces' tree binding: the rows of its iterator and the hints of each attribute.
 */
public class FacesCtrlHierBinding extends DCControlBinding {
  public FacesCtrlHierBinding(DCIteratorBinding iterator) {
    super(iterator);
  }

  public List<Map<String, Object>> getCollectionModel() {
    return _iterator.getAllRowsInRange();
  }

  /** Attribute name to its hints: label, tooltip, displayHeight, displayWidth, updateable, mandatory, displayHint, AUTOSUBMIT. */
  public Map getHints() {
    Map<String, Object> hints = new HashMap<String, Object>();
    for (AttributeDefinition def : ((ViewObjectImpl)getViewObject()).getAttributeDefinitions()) {
      String attr = def.getName();
      Map<String, Object> attrHints = new HashMap<String, Object>();
      attrHints.put("label", getAttributeProperty(attr, "LABEL", attr));
      attrHints.put("tooltip", getAttributeProperty(attr, "TOOLTIP", null));
      attrHints.put("displayHeight", getAttributeProperty(attr, "DISPLAYHEIGHT", null));
      attrHints.put("displayWidth", getAttributeProperty(attr, "DISPLAYWIDTH", null));
      attrHints.put("updateable", !def.isReadOnly());
      attrHints.put("mandatory", Boolean.valueOf(String.valueOf(getAttributeProperty(attr, "mandatory", false))));
      attrHints.put("displayHint", getAttributeProperty(attr, "DISPLAYHINT", "Display"));
      attrHints.put("AUTOSUBMIT", Boolean.valueOf(String.valueOf(getAttributeProperty(attr, "AUTOSUBMIT", false))));
      hints.put(attr, attrHints);
    }
    return hints;
  }
}
