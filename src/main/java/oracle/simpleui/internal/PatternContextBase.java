package oracle.simpleui.internal;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.simpleui.IconStateType;
import oracle.simpleui.ImageFormatType;
import oracle.simpleui.Pattern;
import oracle.simpleui.PatternContextConfigurator;
import oracle.simpleui.PatternElement;

/**
 * Base of pattern contexts: the patterns registered in it by locator.
 */
public abstract class PatternContextBase implements PatternContext, Serializable {
  protected PatternContextConfigurator _configurator;
  /**
   * Keyed by pattern id, so registering a second pattern under the same id replaces the first; the
   * linked map keeps registration order for getPatterns.
   */
  private final Map<String, Pattern> _patterns = new LinkedHashMap<String, Pattern>();

  /** The configurator that prepares this context for its first pattern. */
  protected abstract PatternContextConfigurator getConfigurator();

  public void registerPattern(PatternLocator locator, Pattern instance) {
    _patterns.put(locator.getPatternId(), instance);
  }

  public Pattern findPatternByLocator(PatternLocator locator) {
    return _patterns.get(locator.getPatternId());
  }

  /** The element at the locator, or null when there is no such pattern or element. */
  public PatternElement findPatternElementByLocator(PatternLocator locator) {
    // Every registered pattern must extend PatternBase, or this cast throws ClassCastException.
    PatternBase pattern = (PatternBase)findPatternByLocator(locator);
    return (pattern == null || locator.getElementId() == null) ? null : pattern.findPatternElementById(locator.getElementId());
  }

  public Collection<Pattern> getPatterns() {
    // A live view of the map: later registrations show up in it, and removing from it unregisters
    // the pattern.
    return _patterns.values();
  }

  public String getFullImageURI(String icon, ImageFormatType format, IconStateType state, String imageRoot) {
    // A given root is used as is, so it needs its own trailing slash. Example: icon save, state
    // ENABLED, a format with extension png and no root give /images/save.png.
    StringBuilder uri = new StringBuilder(PatternUtil.isEmpty(imageRoot) ? "/images/" : imageRoot);
    uri.append(icon);
    // ENABLED is the plain image; any other state appends its name in lower case, so state S gives
    // save-s.png.
    if (state != IconStateType.ENABLED) {
      uri.append('-').append(state.name().toLowerCase());
    }
    return uri.append('.').append(format.getExtension()).toString();
  }
}
