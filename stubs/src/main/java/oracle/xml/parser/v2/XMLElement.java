package oracle.xml.parser.v2;

import org.w3c.dom.Element;

/**
 * Stand-in for Oracle's XML parser element: carries the DOM element it stands for.
 */
public class XMLElement {
  private final Element _element;

  public XMLElement(Element element) {
    _element = element;
  }

  public Element getElement() {
    return _element;
  }
}
