package oracle.simpleui.faces;

import oracle.simpleui.Pattern;
import oracle.simpleui.PatternElement;
import oracle.simpleui.internal.PatternContextBase;
import oracle.simpleui.internal.PatternLocator;
import oracle.simpleui.internal.PatternLocatorImpl;
import oracle.simpleui.internal.adf.ADFRuntimePatternContext;

/**
 * Contains a number of helper functions for use by application code.
 */
public class SimpleUIContext {
  /** Prevents instance creation */
  private SimpleUIContext() {
  }
  
  /**
   * Resolves a Pattern implementation object for the specified PID.
   */
  public static final Pattern findPattern(String patternId) {
    // The cast requires the current runtime context to be a PatternContextBase; any other
    // implementation throws ClassCastException.
    PatternContextBase pctx = (PatternContextBase)ADFRuntimePatternContext.getCurrentInstance();
    // The element id is null because only the pattern itself is being located.
    PatternLocator ploc = new PatternLocatorImpl(patternId, null);
    return pctx.findPatternByLocator(ploc);
  }
  
  
  /**
   * Resolves a PatternElement implementation object for the specified PID and EID.
   */
  public static final PatternElement findPatternElement(String patternId , String elementId) {
    PatternContextBase pctx = (PatternContextBase)ADFRuntimePatternContext.getCurrentInstance();
    // Both ids together address one element within that pattern.
    PatternLocator ploc = new PatternLocatorImpl(patternId, elementId);
    return pctx.findPatternElementByLocator(ploc);
  }
  
}
