/*
 * Loads the plug-in manifests through the context's pattern registry; PatternBase calls this when
 * the registry is not yet loaded. A parse failure is logged as severe and not rethrown, so pattern
 * building goes on.
 */
package oracle.simpleui;

import oracle.adf.share.logging.ADFLogger;
import oracle.simpleui.internal.PatternContext;
import oracle.simpleui.internal.PatternPluginParseException;

/**
 * Default configurator: loads the plug-in manifests into the context's registry.
 */
public class DefaultPatternContextConfigurator implements PatternContextConfigurator {
  private static ADFLogger _logger = ADFLogger.createADFLogger(DefaultPatternContextConfigurator.class);

  public void configure(PatternContext context) {
    try {
      context.getPatternRegistry().loadPlugins();
    } catch (PatternPluginParseException ppe) {
      _logger.severe("Error loading pattern plugins: " + ppe.getMessage());
    }
  }
}
