/*
 * Declares a factory contract, extending PatternModelFactory, for building ADF Business Components
 * pattern models.
 */
package oracle.simpleui.internal.adf;

import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternModelFactory;

/**
 * Creates ADFBCPatternModel instances
 */
public interface ADFBCPatternModelFactory extends PatternModelFactory {

  /**
   * The service names a data control and voInstanceName a view object instance within it.
   */
  public ADFBCPatternModel create(PatternBase pattern, String modelId,
                                  String service, String voInstanceName);
}
