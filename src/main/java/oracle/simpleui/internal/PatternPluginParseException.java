package oracle.simpleui.internal;

import org.xml.sax.SAXException;

/**
 * Thrown when a plug-in manifest cannot be read.
 */
public class PatternPluginParseException extends Exception {
  public PatternPluginParseException(String message) {
    super(message);
  }

  public PatternPluginParseException(SAXException cause) {
    // Only the SAX message is used, which may be null; the exception itself is kept as the cause.
    super(cause.getMessage(), cause);
  }
}
