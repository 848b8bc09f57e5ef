package oracle.simpleui.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Registry of the pattern element types that plug-in manifests (META-INF/simpleuiPlugin.xml) declare:
 * <pre>
 * &lt;plugin xmlns="http://xmlns.oracle.com/simpleui/plugin"&gt;
 *   &lt;element namespace="http://xmlns.oracle.com/simpleui" name="field" class="..FieldImpl"/&gt;
 * &lt;/plugin&gt;
 * </pre>
 */
public abstract class PatternRegistry implements Serializable {
  public static final String PLUGIN_NAMESPACE = "http://xmlns.oracle.com/simpleui/plugin";

  /**
   * Maps "namespace#name" to a class name. A later manifest declaring the same pair replaces the
   * earlier class.
   */
  private final Map<String, String> _elementClasses = new HashMap<String, String>();

  protected PatternRegistry() {
  }

  /** Loads the plug-in manifests the application holds. */
  public abstract void loadPlugins() throws PatternPluginParseException;

  /** The class loader element classes are loaded with. */
  public abstract ClassLoader obtainScopedClassLoader();

  /** Reads one manifest, after checking it against the schema. */
  protected void loadPluginsByURLRef(URL manifest, Schema schema) throws IOException, PatternPluginParseException {
    try {
      InputStream in = manifest.openStream();
      // The stream is closed even when validation fails. An invalid manifest throws before any of
      // its elements is registered.
      try {
        schema.newValidator().validate(new StreamSource(in, manifest.toString()));
      } finally {
        in.close();
      }
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Needed for getElementsByTagNameNS; without it no element would match the plug-in
      // namespace.
      factory.setNamespaceAware(true);
      // Opens the manifest a second time, by its URL, for parsing.
      Document doc = factory.newDocumentBuilder().parse(manifest.toString());
      NodeList elements = doc.getElementsByTagNameNS(PLUGIN_NAMESPACE, "element");
      for (int i = 0; i < elements.getLength(); i++) {
        Element e = (Element)elements.item(i);
        _elementClasses.put(key(e.getAttribute("namespace"), e.getAttribute("name")), e.getAttribute("class"));
      }
    } catch (SAXException se) {
      throw new PatternPluginParseException(se);
    } catch (javax.xml.parsers.ParserConfigurationException pce) {
      // Only the message is kept; this exception is not attached as the cause.
      throw new PatternPluginParseException(pce.getMessage());
    }
  }

  public boolean isLoaded() {
    // Stays false after manifests that declare no element.
    return !_elementClasses.isEmpty();
  }

  /**
   * The class of an element type.
   * @return the class, or null when no plug-in declares the type
   */
  public Class<?> getElementClass(String namespace, String name) throws ClassNotFoundException {
    String className = _elementClasses.get(key(namespace, name));
    // Loading initializes the class. A declared class that the scoped loader cannot find throws
    // ClassNotFoundException.
    return className == null ? null : Class.forName(className, true, obtainScopedClassLoader());
  }

  private static String key(String namespace, String name) {
    // For example, namespace "ns" and name "field" give "ns#field".
    return namespace + '#' + name;
  }
}
