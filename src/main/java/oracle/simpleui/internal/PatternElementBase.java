package oracle.simpleui.internal;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.xml.transform.TransformerException;

import oracle.adf.share.logging.ADFLogger;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.simpleui.IconReference;
import oracle.simpleui.ModelMetadataReference;
import oracle.simpleui.ModelReference;
import oracle.simpleui.Pattern;
import oracle.simpleui.PatternElement;
import oracle.simpleui.PatternEvent;
import oracle.simpleui.PatternModel;
import oracle.simpleui.PatternResource;
import oracle.simpleui.ResourceReference;
import oracle.simpleui.internal.ElementAttributeDef.OPTS;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Base of all pattern elements: identity, place in the element tree, typed attribute values
 * (literals and references) and the element's part in events and UI generation.
 */
public abstract class PatternElementBase implements PatternElement {
  /**
   * The attribute definitions of an element type by attribute name.
   */
  public static class AttributeDefinition {
    private final Map<String, ElementAttributeDef> _defs = new LinkedHashMap<String, ElementAttributeDef>();

    /** @return the attribute's name */
    public String registerAttributeDefinition(ElementAttributeDef def) {
      _defs.put(def.getName(), def);
      return def.getName();
    }

    public Map<String, ElementAttributeDef> getAttributeDefs() {
      return _defs;
    }

    public ElementAttributeDef getAttributeDef(String name) {
      return _defs.get(name);
    }
  }

  private static ADFLogger _logger = ADFLogger.createADFLogger(PatternElementBase.class);
  /**
   * Matches bundle[key] or bundle[key, arg, ...]; the bundle name may contain dots. For
   * msgs.common[title,a], group 1 is msgs.common and group 2 is title,a.
   */
  private static final java.util.regex.Pattern RESOURCE_REFERENCE = java.util.regex.Pattern.compile("([\\w.]+)\\[([^\\]]+)\\]");
  /**
   * Matches model, model.attribute or model.attribute.metadata with word characters only; any
   * other text stays a literal.
   */
  private static final java.util.regex.Pattern MODEL_REFERENCE = java.util.regex.Pattern.compile("(\\w+)(?:\\.(\\w+))?(?:\\.(\\w+))?");

  private final PatternBase _pattern;
  private final String _id;
  private final String _elementNS;
  private final String _elementType;
  private final XMLElement _dslElement;
  private PatternElementBase _parent;
  private final List<PatternElementBase> _children = new ArrayList<PatternElementBase>();
  private final Map<String, Object> _values = new HashMap<String, Object>();
  private String _parentInsertionPoint;
  private ModelReference _primaryModelReference;

  public PatternElementBase(PatternBase instance, XMLElement dslPatternElement) {
    this(instance, dslPatternElement, null);
  }

  public PatternElementBase(PatternBase instance, XMLElement dslDocElement, PatternElementBase parent) {
    Element element = dslDocElement.getElement();
    _pattern = instance;
    _dslElement = dslDocElement;
    _elementNS = element.getNamespaceURI();
    _elementType = element.getLocalName();
    // _pattern must already be set because getGeneratedId reads it. The count excludes this
    // element, which is not yet registered, and a taken id still gets a number appended.
    _id = element.hasAttribute("id") ? element.getAttribute("id") : getGeneratedId(_elementType, String.valueOf(instance.getAllPatternElements().size()));
    // Attached and registered before attributes are read.
    attach(parent);
    NamedNodeMap attrs = element.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      Attr attr = (Attr)attrs.item(i);
      ElementAttributeDef def = getElementAttributeDefinition().getAttributeDef(attr.getName());
      // Internal attributes cannot come from a template; like undefined ones they are only logged.
      // The id is kept in _id rather than in the values, and namespace declarations are skipped
      // silently.
      if (def != null && !def.isAllowed(OPTS.INTERNAL)) {
        _values.put(def.getName(), interpret(def, attr.getValue()));
      } else if (!"id".equals(attr.getName()) && !attr.getName().startsWith("xmlns")) {
        _logger.warning("Warning attribute " + attr.getName() + " is not defined for " + _elementType + " " + _id + ", it is ignored");
      }
    }
  }

  public PatternElementBase(PatternBase instance, PatternElementBase parent, String id, String elementNameSpace,
                            String elementType) {
    _pattern = instance;
    _dslElement = null;
    // The id is used as given, with no check that it is unused.
    _id = id;
    _elementNS = elementNameSpace;
    _elementType = elementType;
    attach(parent);
  }

  private void attach(PatternElementBase parent) {
    _parent = parent;
    if (parent != null) {
      // Children keep creation order. The pattern registers every element, root or not.
      parent._children.add(this);
    }
    _pattern.registerElement(this);
  }

  public abstract AttributeDefinition getElementAttributeDefinition();

  public abstract ElementVisitResult processModelCreation(PatternGenerationContext context);

  public abstract ElementVisitResult processUICreation(PatternGenerationContext context);

  public abstract String getAddressableElementIdentity();

  /** Makes the element's component, or its parent's, a partial target. */
  public abstract void refresh();

  /** The value of an attribute as it is written into generated page content. */
  public abstract String getPropertyValueForUIEncoding(String attributeKey);

  public Pattern getPattern() {
    return _pattern;
  }

  public String getId() {
    return _id;
  }

  public String getElementNS() {
    return _elementNS;
  }

  public String getElementType() {
    return _elementType;
  }

  public PatternElementBase getParent() {
    return _parent;
  }

  public List<PatternElementBase> getChildren() {
    // A copy: changing it leaves the tree unchanged, so use addChild or reparent.
    return new ArrayList<PatternElementBase>(_children);
  }

  public int getChildCount() {
    return _children.size();
  }

  public boolean hasChildElements() {
    return !_children.isEmpty();
  }

  public boolean isRootElement() {
    return _parent == null;
  }

  public void addChild(PatternElementBase child) {
    if (child._parent != this) {
      child.reparent(this);
    }
  }

  /** Moves the element under a new parent. */
  public void reparent(PatternElementBase newParent) {
    // newParent must not be null. The contains check keeps a child from being listed twice.
    if (_parent != null) {
      _parent._children.remove(this);
    }
    _parent = newParent;
    if (!newParent._children.contains(this)) {
      newParent._children.add(this);
    }
  }

  public PatternLocator getElementLocator() {
    return new PatternLocatorImpl(_pattern.getPatternInstanceId(), _id);
  }

  /** Creates an element of a registered type as a child of parent. */
  public PatternElementBase createDefaultElement(PatternElementBase parent, String namespace, String elementType, String id) {
    try {
      // The registered class needs a public constructor (PatternBase, PatternElementBase, String,
      // String, String). Any failure is logged and returns null, which callers must check.
      Class<?> type = _pattern.getPatternContext().getPatternRegistry().getElementClass(namespace, elementType);
      Constructor<?> ctor = type.getConstructor(PatternBase.class, PatternElementBase.class, String.class, String.class, String.class);
      return (PatternElementBase)ctor.newInstance(_pattern, parent, id, namespace, elementType);
    } catch (Exception e) {
      _logger.severe("Error creating default element " + namespace + ":" + elementType + " " + e);
      return null;
    }
  }

  /** An id, not yet used in the pattern, from a prefix and a name. */
  public String getGeneratedId(String prefix, String name) {
    String id = prefix + name;
    // Example: prefix button, name 3 gives button3, then button31, button32 and so on until no
    // element has the id.
    for (int i = 1; _pattern.findPatternElementById(id) != null; i++) {
      id = prefix + name + i;
    }
    return id;
  }

  /** An id, not yet used in the pattern, from this element's id, a prefix and a sequence number. */
  public String getGeneratedId(String prefix, int sequence) {
    // Example: element form, prefix _col and sequence 2 give form_col2.
    return getGeneratedId(_id + prefix, String.valueOf(sequence));
  }

  /** The element's XML text in the template, or "" for an element the pattern created. */
  public String xmlText() {
    try {
      return _dslElement == null ? "" : XMLUtils.toStringXML(_dslElement.getElement(), true, false);
    } catch (TransformerException te) {
      // A serialisation failure returns the exception text instead of throwing.
      return te.toString();
    }
  }

  // ----- attribute values

  public Object getUnresolvedAttributeValue(String attributeKey) {
    return _values.get(attributeKey);
  }

  /** The attribute's value, with references resolved; the definition's default when it is not set. */
  public Object getAttributeValue(String attributeKey) {
    ElementAttributeDef def = getElementAttributeDefinition().getAttributeDef(attributeKey);
    Object value = _values.get(attributeKey);
    // Only an absent key takes the default, so an attribute set to null stays null. String
    // defaults are read like template text and can be references.
    if (!_values.containsKey(attributeKey) && def != null) {
      value = def.getDefaultValue() instanceof String ? interpret(def, (String)def.getDefaultValue()) : def.getDefaultValue();
    }
    // Resolution runs after the default is applied, so reference defaults are resolved too.
    return resolve(def, value);
  }

  public Object getAttributeValueOrDefault(String attributeKey) {
    Object value = getAttributeValue(attributeKey);
    ElementAttributeDef def = getElementAttributeDefinition().getAttributeDef(attributeKey);
    // A null resolved value, such as an unset parameter, falls back to the declared default, which
    // is not interpreted.
    return (value == null && def != null) ? def.getDefaultValue() : value;
  }

  public boolean isAttributeValueDefaultOrUndefined(String attributeKey) {
    Object value = getAttributeValue(attributeKey);
    ElementAttributeDef def = getElementAttributeDefinition().getAttributeDef(attributeKey);
    // Compares with the declared default: a String default never equals a typed Boolean or number
    // value.
    return value == null || (def != null && value.equals(def.getDefaultValue()));
  }

  /** Sets an attribute; a String is read as in a template (references, then a literal of the attribute's type). */
  public void setAttributeValue(String attributeKey, Object value) {
    ElementAttributeDef def = getElementAttributeDefinition().getAttributeDef(attributeKey);
    // Numbers and Booleans of another type are converted through their text, so Integer 3 for a
    // Double attribute becomes 3.0. Anything else, or a value without a definition, is stored as
    // given.
    if (value instanceof String && def != null) {
      value = interpret(def, (String)value);
    } else if (value != null && def != null && !def.getType().isInstance(value)
               && (value instanceof Number || value instanceof Boolean)) {
      value = toType(def, value.toString());
    }
    _values.put(attributeKey, value);
  }

  private Object interpret(ElementAttributeDef def, String raw) {
    // Parameter references stay raw and are resolved on every read.
    if (PatternUtil.isParameterReference(raw)) {
      return raw;
    }
    Matcher resourceRef = RESOURCE_REFERENCE.matcher(raw);
    // The resource form wins only when the bundle is found; otherwise the text falls through to
    // the model form.
    if (resourceRef.matches() && def.isAllowed(OPTS.RESOURCEBUNDLE_REFERENCE_ALLOWED)) {
      PatternResource resource = _pattern.findResource(resourceRef.group(1), this);
      if (resource != null) {
        // Example: title, a , b gives key title and args a and b; no comma means no args.
        String[] keyAndArgs = resourceRef.group(2).split(",");
        String[] args = new String[keyAndArgs.length - 1];
        for (int i = 0; i < args.length; i++) {
          args[i] = keyAndArgs[i + 1].trim();
        }
        return new ResourceReference(resource, keyAndArgs[0].trim(), args);
      }
    }
    Matcher modelRef = MODEL_REFERENCE.matcher(raw);
    // Group 1 must name a model of the pattern, otherwise the text is a literal.
    PatternModel model = modelRef.matches() ? _pattern.getModel(modelRef.group(1)) : null;
    if (model != null) {
      // The third part must be a PatternAttributeMetadataType constant name, or valueOf throws
      // IllegalArgumentException. When the matching option is not allowed, the text becomes a
      // literal.
      if (modelRef.group(3) != null && def.isAllowed(OPTS.MODEL_METADATA_REFERENCE_ALLOWED)) {
        return new ModelMetadataReference(model, modelRef.group(2), PatternAttributeMetadataType.valueOf(modelRef.group(3)));
      } else if (modelRef.group(3) == null && def.isAllowed(OPTS.MODEL_REFERENCE_ALLOWED)) {
        // For a bare model name the attribute key is null, meaning the model as a whole.
        return new ModelReference(model, modelRef.group(2));
      }
    }
    return toType(def, raw);
  }

  private static Object toType(ElementAttributeDef def, String literal) {
    try {
      // Boolean.valueOf never fails: any text except true, in any case, gives false.
      if (def.getType() == Boolean.class) {
        return Boolean.valueOf(literal);
      } else if (def.getType() == Integer.class) {
        return Integer.valueOf(literal);
      } else if (def.getType() == Double.class) {
        return Double.valueOf(literal);
      }
    } catch (NumberFormatException nfe) {
      _logger.warning("Warning value " + literal + " of attribute " + def.getName() + " is not a number");
    }
    return literal;
  }

  private Object resolve(ElementAttributeDef def, Object value) {
    if (value instanceof String && PatternUtil.isParameterReference((String)value)) {
      Object parameter = _pattern.getParameterValue(PatternUtil.extractParameterName((String)value));
      // String parameters get the attribute's type; other parameter values pass through unchanged.
      return (parameter instanceof String && def != null) ? toType(def, (String)parameter) : parameter;
    } else if (value instanceof ModelReference) {
      return ((ModelReference)value).getReferencedValue();
    } else if (value instanceof ModelMetadataReference) {
      return ((ModelMetadataReference)value).getReferencedValue();
    } else if (value instanceof ResourceReference) {
      return ((ResourceReference)value).getReferencedValue();
    } else if (value instanceof IconReference) {
      return ((IconReference)value).getReferencedValue();
    }
    return value;
  }

  // ----- configuration, models and events

  /**
   * Checks and completes the element's configuration once the pattern parameters are known.
   * @return whether the configuration is valid
   */
  public boolean processElementConfiguration() throws PatternParseException {
    return true;
  }

  /** Initialises the element from a model attribute or category and its metadata. */
  public void init(String attrName, PatternModel modelProvider, Map<String, Object> metadata) {
    _primaryModelReference = new ModelReference(modelProvider, attrName);
  }

  /** The model reference the element is bound by: from init, else its name attribute. */
  public ModelReference getPrimaryModelReference() {
    Object name = getUnresolvedAttributeValue("name");
    // A reference set by init takes precedence over the name attribute.
    return _primaryModelReference != null ? _primaryModelReference : (name instanceof ModelReference ? (ModelReference)name : null);
  }

  /** The model of the nearest ancestor bound to a model's collection (one row per iteration), or null. */
  public PatternModel getIteratingAncestorModel() {
    for (PatternElementBase e = _parent; e != null; e = e._parent) {
      ModelReference ref = e.getPrimaryModelReference();
      // Only a reference without an attribute key means the whole collection. Ancestors bound to a
      // single attribute are skipped.
      if (ref != null && ref.getAttributeKey() == null) {
        return ref.getModel();
      }
    }
    return null;
  }

  /** The class name of the element's own resource bundle (this[key]), or null. */
  public String getPatternElementResourceBundle() {
    return null;
  }

  /** Registers the definitions of the events the element raises or handles. */
  public void registerElementEvents(PatternBase pattern) {
    _logger.config("Element " + _id + " defines no events");
  }

  /** Handles an event of a definition the element owns and does not leave to the author. */
  public void handleElementEvent(PatternEventBase event) {
    _logger.warning("Warning element " + _id + " does not handle " + event);
  }

  /** Queues an event the element defines, raised while handling sourceEvent when that is given. */
  public void raiseDefinedEvent(String eventName, PatternEvent sourceEvent) {
    PatternEventDefinition def = _pattern.getEventDefinitionForElement(eventName, this);
    _pattern.queueEvent(sourceEvent == null ? new PatternEventBase(def, _pattern, this) : new PatternEventBase(def, _pattern, sourceEvent));
  }

  // ----- generation

  public String getDTElementId(String id) {
    // Example: instance id p1 and id name give p1_name; with suffix lbl the result is p1_name_lbl.
    return _pattern.getPatternInstanceId() + '_' + id;
  }

  public String getDTElementId(String id, String suffix) {
    return getDTElementId(id) + '_' + suffix;
  }

  /**
   * Where the element's children that name the insertion point go; by default into the element's own component,
   * or where the element itself goes when it generated none (an action set).
   */
  public ElementImplementationInsertLocator getInsertionPointLocator(String insertionPointName) {
    String uiId = getDTElementId(_id);
    // Without content of its own, the element defers to its parent's insertion point, recursing up
    // the tree.
    return _pattern.hasGeneratedUIContent(uiId) ? new ElementImplementationInsertLocator(uiId) : getDecodedParentInsertLocation(null);
  }

  public void setParentInsertionPoint(String insertionPointName) {
    _parentInsertionPoint = insertionPointName;
  }

  /** Where the element's content goes: its parent's insertion point, else the generation's sub tree root. */
  protected ElementImplementationInsertLocator getDecodedParentInsertLocation(ElementImplementationInsertLocator subTreeRoot) {
    // At the root, or when no ancestor generated content, this returns subTreeRoot, which may be
    // null.
    ElementImplementationInsertLocator locator = _parent == null ? null : _parent.getInsertionPointLocator(_parentInsertionPoint);
    return locator != null ? locator : subTreeRoot;
  }

  protected void addGeneratedUIContent(ElementImplementationDescriptor descriptor, ElementImplementationInsertLocator locator) {
    _pattern.addGeneratedUIContent(descriptor, locator);
  }
}
