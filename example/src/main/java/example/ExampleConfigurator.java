package example;

import java.util.logging.Logger;

import oracle.simpleui.DefaultPatternContextConfigurator;
import oracle.simpleui.internal.PatternContext;

/**
 * The example's pattern context configurator, named in the web application's init parameters:
 * it logs, then loads the plug-ins as the default does.
 */
public class ExampleConfigurator extends DefaultPatternContextConfigurator {
  /**
   * The test looks for this INFO message to tell that the init parameter chose this class; super
   * still loads the plug-ins.
   */
  public void configure(PatternContext context) {
    Logger.getLogger(ExampleConfigurator.class.getName()).info("Example configurator configures the pattern context");
    super.configure(context);
  }
}
