package oracle.mds.core;

import oracle.mds.exception.MDSException;

/**
 * Stand-in for Oracle MDS's MOReference: the path of a metadata document.
 */
public class MOReference {
  private final String _path;

  private MOReference(String path) {
    _path = path;
  }

  public static MOReference create(String path) throws MDSException {
    if (path == null || !path.startsWith("/")) {
      throw new MDSException("Invalid metadata path " + path, null);
    }
    return new MOReference(path);
  }

  public String getPath() {
    return _path;
  }
}
