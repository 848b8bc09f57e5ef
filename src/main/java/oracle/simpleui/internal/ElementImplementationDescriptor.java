/*
 * Builds a tree of page tags and prints it as markup. Generation creates descriptors, links them
 * with addChild, either directly or into a named facet, and records binding requirements on them.
 * toMarkup then walks the tree depth first, printing each descriptor's binding comments, then its
 * tag with attributes, then facets, then direct children.
 */
package oracle.simpleui.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.simpleui.PatternModel;

/**
 * A piece of generated page content: a tag (name in a namespace qualifier) with its attributes,
 * children and facets, and the model bindings it needs.
 */
public class ElementImplementationDescriptor {
  /**
   * Maps namespace URIs to tag prefixes; a qualifier not listed here, such as the SimpleUI
   * namespace of the root, prints the bare tag name.
   */
  private static final Map<String, String> PREFIXES = new LinkedHashMap<String, String>();

  static {
    PREFIXES.put("http://xmlns.oracle.com/adf/faces/rich", "af");
    PREFIXES.put("http://java.sun.com/jsf/core", "f");
    PREFIXES.put("http://java.sun.com/jsp/jstl/core", "c");
  }

  private final String _id;
  private final String _name;
  private final String _qualifier;
  /**
   * Insertion-ordered, so attributes print in the order they were added; setting a name again
   * replaces its value in place.
   */
  private final Map<String, String> _attributes = new LinkedHashMap<String, String>();
  private final List<ElementImplementationDescriptor> _children = new ArrayList<ElementImplementationDescriptor>();
  /**
   * Facet lists are created on first use and print in the order their facets were first added.
   */
  private final Map<String, List<ElementImplementationDescriptor>> _facets =
    new LinkedHashMap<String, List<ElementImplementationDescriptor>>();
  private final List<String> _modelRequirements = new ArrayList<String>();
  private ElementImplementationDescriptor _parent;

  public ElementImplementationDescriptor(String id, String name, String qualifier) {
    _id = id;
    _name = name;
    _qualifier = qualifier;
  }

  public String getId() {
    return _id;
  }

  public String getName() {
    return _name;
  }

  /** Sets an attribute; an empty value sets nothing. */
  public void addImplementationAttribute(String attributeName, String value) {
    // Empty values are skipped, so optional element attributes without a value produce no markup
    // attribute at all.
    if (PatternUtil.isNotEmpty(value)) {
      _attributes.put(attributeName, value);
    }
  }

  /** Sets an attribute to the UI encoding of an element attribute's value. */
  public void addImplementationAttribute(String attributeName, PatternElementBase element, String elementAttributeName) {
    addImplementationAttribute(attributeName, element.getPropertyValueForUIEncoding(elementAttributeName));
  }

  /** Records that the content needs an operation of the model. */
  public void addModelDescriptor(PatternModel model, boolean isCollectionLevelOperation, String attribute, String operation) {
    // Only the operation and the model's string form are kept, as text like "operation of model",
    // which later appears in a binding comment.
    _modelRequirements.add(operation + " of " + model);
  }

  /** The bindings the content needs. */
  public List<?> getBindingRequirements() {
    // Returns the live list, not a copy.
    return _modelRequirements;
  }

  public ElementImplementationDescriptor getParent() {
    return _parent;
  }

  public void setParent(ElementImplementationDescriptor parent) {
    _parent = parent;
  }

  public void addDirectChild(ElementImplementationDescriptor child) {
    addChild(child, null);
  }

  /** Adds a child, into the named facet when facet is not null. */
  public void addChild(ElementImplementationDescriptor child, String facet) {
    if (facet == null) {
      _children.add(child);
    } else {
      if (!_facets.containsKey(facet)) {
        _facets.put(facet, new ArrayList<ElementImplementationDescriptor>());
      }
      _facets.get(facet).add(child);
    }
    // Sets the back link, so getParent reflects the last descriptor this child was added to.
    child.setParent(this);
  }

  public List<ElementImplementationDescriptor> getChildren() {
    return Collections.unmodifiableList(_children);
  }

  /** The page markup of this descriptor's children, each binding requirement as a comment before its tag. */
  public String toMarkup() {
    // The descriptor itself is not printed, only its children at zero indent; this is why the
    // generated output starts directly with the first child tag.
    StringBuilder out = new StringBuilder();
    for (ElementImplementationDescriptor child : _children) {
      child.appendMarkup(out, "");
    }
    return out.toString();
  }

  private void appendMarkup(StringBuilder out, String indent) {
    for (Object requirement : getBindingRequirements()) {
      // XML comments may not contain a double hyphen, so each "--" becomes "- -" before it is
      // printed.
      out.append(indent).append("<!-- binding: ").append(String.valueOf(requirement).replace("--", "- -")).append(" -->\n");
    }
    String tag = PREFIXES.containsKey(_qualifier) ? PREFIXES.get(_qualifier) + ':' + _name : _name;
    out.append(indent).append('<').append(tag);
    for (Map.Entry<String, String> attr : _attributes.entrySet()) {
      out.append(' ').append(attr.getKey()).append("=\"").append(escape(attr.getValue())).append('"');
    }
    // A descriptor with no children and no facets closes itself, for example <af:commandButton
    // .../>.
    if (_children.isEmpty() && _facets.isEmpty()) {
      out.append("/>\n");
      return;
    }
    out.append(">\n");
    // Facets print before direct children: the f:facet tag is two spaces deeper than its owner and
    // the facet content four spaces deeper.
    for (Map.Entry<String, List<ElementImplementationDescriptor>> facet : _facets.entrySet()) {
      out.append(indent).append("  <f:facet name=\"").append(facet.getKey()).append("\">\n");
      for (ElementImplementationDescriptor child : facet.getValue()) {
        child.appendMarkup(out, indent + "    ");
      }
      out.append(indent).append("  </f:facet>\n");
    }
    for (ElementImplementationDescriptor child : _children) {
      child.appendMarkup(out, indent + "  ");
    }
    out.append(indent).append("</").append(tag).append(">\n");
  }

  private static String escape(String value) {
    // The ampersand is replaced first so that the entities added by the later replacements are not
    // escaped again; a<b"c becomes a&lt;b&quot;c.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }
}
