package oracle.simpleui.internal;

/**
 * Where generated UI content goes: into the descriptor of a UI id, optionally into one of its facets.
 */
public class ElementImplementationInsertLocator {
  private final String _uiId;
  private final String _facet;

  public ElementImplementationInsertLocator(String uiId) {
    this(uiId, null);
  }

  public ElementImplementationInsertLocator(String uiId, String facet) {
    _uiId = uiId;
    // A null facet makes the content a direct child of the target descriptor.
    _facet = facet;
  }

  public String getUiId() {
    return _uiId;
  }

  public String getFacet() {
    return _facet;
  }
}
