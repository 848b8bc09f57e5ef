package oracle.simpleui.internal.adf;

import java.util.Iterator;

import javax.faces.component.UIComponent;

/**
 * ADF helpers of the pattern runtime.
 */
public class ADFPatternUtil {
  private ADFPatternUtil() {
  }

  /**
   * Finds the component with the given id under the root, in facets and children.
   * @return the component, or null when none has the id
   */
  public static UIComponent findComponent(UIComponent root, String id) {
    // Searches depth first, the root before its facets and children, and the first match wins.
    // Compares the plain id, not the client id; a null id throws.
    if (id.equals(root.getId())) {
      return root;
    }
    for (Iterator<UIComponent> kids = root.getFacetsAndChildren(); kids.hasNext(); ) {
      UIComponent found = findComponent(kids.next(), id);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
