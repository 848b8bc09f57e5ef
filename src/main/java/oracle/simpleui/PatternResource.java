package oracle.simpleui;

/**
 * A resource bundle of a pattern.
 */
public interface PatternResource {
  String getResourceId();

  String getBundle();

  /**
   * args are the MessageFormat arguments of an id[key,arg0,arg1] reference.
   */
  String getResourceValue(String resourceKey, String... args);

  boolean containsKey(String resourceKey);
}
