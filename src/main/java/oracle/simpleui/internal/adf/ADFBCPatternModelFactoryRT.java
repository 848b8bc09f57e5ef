/*
 * Implements the factory by constructing a new ADFBCPatternModel on every call, with no caching or
 * shared state.
 */
package oracle.simpleui.internal.adf;

import oracle.simpleui.internal.PatternBase;

/**
 * Creates ADFBCPatternModel instances at runtime
 */
public class ADFBCPatternModelFactoryRT implements ADFBCPatternModelFactory {

  public ADFBCPatternModel create(PatternBase pattern, String modelId, String dcName, String voName) {
    // dcName becomes the model's service and voName its collection; the constructor also attaches
    // an ADFBCPatternModelFilter.
    return new ADFBCPatternModel(pattern, modelId, dcName, voName);
  }
}
