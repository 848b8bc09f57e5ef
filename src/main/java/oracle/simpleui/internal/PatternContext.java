package oracle.simpleui.internal;

import oracle.simpleui.IconStateType;
import oracle.simpleui.ImageFormatType;
import oracle.simpleui.PatternModelType;

/**
 * The context patterns are built and run in.
 */
public interface PatternContext {
  PatternRunMode getRunMode();

  PatternGenerateTargetType getTargetFormFactor();

  PatternBuilder getBuilder();

  /**
   * Maps namespaces and element types to element classes; createDefaultElement instantiates its
   * elements through this registry.
   */
  PatternRegistry getPatternRegistry();

  PatternModelFactory getFactoryForModelType(PatternModelType type);

  /**
   * The URI of an icon's image in the given format and state.
   * @param imageRoot folder of the images, or empty for /images/
   */
  String getFullImageURI(String icon, ImageFormatType format, IconStateType state, String imageRoot);
}
