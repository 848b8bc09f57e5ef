package oracle.simpleui;

import oracle.simpleui.internal.PatternContext;

/**
 * Configures a pattern context before its first pattern is built; the web.xml init parameter
 * oracle.simpleui.CONTEXT_CONFIGURATOR_CLASS names the one to use.
 */
public interface PatternContextConfigurator {
  /**
   * PatternBase calls this only while the registry reports its plug-ins as not loaded.
   */
  void configure(PatternContext context);
}
