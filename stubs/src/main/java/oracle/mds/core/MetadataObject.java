package oracle.mds.core;

import org.w3c.dom.Document;

/**
 * Stand-in for Oracle MDS's MetadataObject: a parsed metadata document.
 */
public class MetadataObject {
  private final Document _document;

  MetadataObject(Document document) {
    _document = document;
  }

  public Document getDocument() {
    return _document;
  }
}
