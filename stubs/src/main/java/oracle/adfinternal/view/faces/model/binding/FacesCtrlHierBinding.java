package oracle.adfinternal.view.faces.model.binding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.binding.meta.AttributeDefinition;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.uicli.binding.JUCtrlAttrsBinding;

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

  /** Attribute name to its hints (label, tooltip, displayHeight, displayWidth, updateable, mandatory, displayHint, AUTOSUBMIT), as its attribute binding answers them. */
  public Map getHints() {
    Map<String, Object> hints = new HashMap<String, Object>();
    for (AttributeDefinition def : ((ViewObjectImpl)getViewObject()).getAttributeDefinitions()) {
      JUCtrlAttrsBinding attr = new JUCtrlAttrsBinding(_iterator, def.getName());
      Map<String, Object> attrHints = new HashMap<String, Object>();
      attrHints.put("label", attr.getLabel());
      attrHints.put("tooltip", attr.getTooltip());
      attrHints.put("displayHeight", attr.getDisplayHeight());
      attrHints.put("displayWidth", attr.getDisplayWidth());
      attrHints.put("updateable", attr.isUpdateable());
      attrHints.put("mandatory", attr.isMandatory());
      attrHints.put("displayHint", attr.getDisplayHint());
      attrHints.put("AUTOSUBMIT", attr.isAutoSubmit());
      hints.put(def.getName(), attrHints);
    }
    return hints;
  }
}
