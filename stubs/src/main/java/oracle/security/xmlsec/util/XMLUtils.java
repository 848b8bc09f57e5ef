package oracle.security.xmlsec.util;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * Stand-in for Oracle's XMLUtils: serializes a DOM node to text.
 */
public class XMLUtils {
  /**
   * @param node node to write
   * @param indent whether to indent the output
   * @param declaration whether to write the XML declaration
   */
  public static String toStringXML(Node node, boolean indent, boolean declaration) throws TransformerException {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
    t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, declaration ? "no" : "yes");
    StringWriter out = new StringWriter();
    t.transform(new DOMSource(node), new StreamResult(out));
    return out.toString();
  }
}
