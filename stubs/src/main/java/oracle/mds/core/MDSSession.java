package oracle.mds.core;

import java.io.InputStream;

import javax.faces.context.FacesContext;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.mds.exception.MDSException;

/**
 * Stand-in for Oracle MDS's MDSSession: reads a document by its path from the web application's
 * resources, or from the classpath when there is no web application.
 */
public class MDSSession {
  public MetadataObject getMetadataObject(MOReference ref) throws MDSException {
    String path = ref.getPath();
    FacesContext fctx = FacesContext.getCurrentInstance();
    InputStream in = (fctx != null) ? fctx.getExternalContext().getResourceAsStream(path)
                                    : Thread.currentThread().getContextClassLoader().getResourceAsStream(path.substring(1));
    if (in == null) {
      throw new MDSException("Metadata document not found: " + path, null);
    }
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      return new MetadataObject(factory.newDocumentBuilder().parse(in));
    } catch (Exception e) {
      throw new MDSException("Metadata document cannot be parsed: " + path, e);
    } finally {
      try { in.close(); } catch (java.io.IOException e) { }
    }
  }
}
