package oracle.javatools.resourcebundle;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Stand-in for Oracle's BundleFactory: loads a resource bundle through java.util.ResourceBundle.
 */
public class BundleFactory {
  public static ResourceBundle getBundle(String name, Locale locale, ClassLoader loader) {
    return ResourceBundle.getBundle(name, locale, loader);
  }
}
