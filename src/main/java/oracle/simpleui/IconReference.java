package oracle.simpleui;

import oracle.simpleui.internal.PatternContext;

/**
 * An icon in a given state; without a state the icon is a URL used as it is.
 */
public class IconReference {
  private final Object _icon;
  private final IconStateType _state;
  private final PatternContext _context;

  public IconReference(Object icon, IconStateType state, PatternContext context) {
    _icon = icon;
    _state = state;
    _context = context;
  }

  /** The full image URI of the icon in its state, from the pattern context. */
  public Object getReferencedValue() {
    // Without a state there is nothing to resolve, so the raw icon (or null) is the URL. With a
    // state the context builds a PNG URI.
    if (_icon == null || _state == null) {
      return _icon;
    }
    return _context.getFullImageURI(_icon.toString(), ImageFormatType.PNG, _state, "");
  }
}
