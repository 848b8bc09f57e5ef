package oracle.adf.share.logging;

import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Stand-in for Oracle ADF's ADFLogger: a java.util.logging Logger named after the class.
 */
public class ADFLogger extends Logger {
  private ADFLogger(String name) {
    super(name, null);
  }

  public static ADFLogger createADFLogger(Class clazz) {
    LogManager manager = LogManager.getLogManager();
    Logger existing = manager.getLogger(clazz.getName());
    if (existing instanceof ADFLogger) {
      return (ADFLogger)existing;
    }
    ADFLogger logger = new ADFLogger(clazz.getName());
    if (!manager.addLogger(logger)) {
      logger.setParent(Logger.getLogger(""));
    }
    return logger;
  }
}
