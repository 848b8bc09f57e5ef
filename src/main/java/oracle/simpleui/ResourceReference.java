package oracle.simpleui;

/**
 * A reference to a key of a pattern resource bundle, written in a template as id[key],
 * bundleClass[key] or this[key], optionally with MessageFormat arguments: id[key,arg0,arg1].
 */
public class ResourceReference {
  private final PatternResource _resource;
  private final String _key;
  private final String[] _args;

  public ResourceReference(PatternResource resource, String key, String... args) {
    _resource = resource;
    _key = key;
    _args = args;
  }

  public Object getReferencedValue() {
    // Resolved on every read, not cached. A reference built without arguments passes an empty
    // array, not null.
    return _resource.getResourceValue(_key, _args);
  }
}
