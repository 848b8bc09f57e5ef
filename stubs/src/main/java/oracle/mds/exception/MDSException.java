package oracle.mds.exception;

/**
 * Stand-in for Oracle MDS's MDSException: a metadata document could not be read.
 */
public class MDSException extends Exception {
  public MDSException(String message, Throwable cause) {
    super(message, cause);
  }
}
