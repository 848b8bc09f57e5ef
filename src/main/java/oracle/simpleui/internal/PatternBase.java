package oracle.simpleui.internal;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.simpleui.Pattern;
import oracle.simpleui.PatternElement;
import oracle.simpleui.PatternMessage;
import oracle.simpleui.PatternModel;
import oracle.simpleui.PatternModelFilter;
import oracle.simpleui.PatternResource;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A pattern built from a template document: its models, resource bundles, handlers, listeners and
 * element tree; its parameters and messages; the event queue of the runtime and the generation pass
 * of design time. Subclasses supply the technology specific parts.
 */
public abstract class PatternBase implements Pattern {
  public static final String NAMESPACE = "http://xmlns.oracle.com/simpleui";
  /** Name of the event raised to its listeners when the runtime phase begins. */
  public static final String INITIALIZATION_EVENT = "initialize";

  private static ADFLogger _logger = ADFLogger.createADFLogger(PatternBase.class);
  /**
   * Children with these names in the SimpleUI namespace configure the template and are not
   * elements. The same names in another namespace are treated as elements.
   */
  private static final List<String> NON_ELEMENT_NODES = Arrays.asList("models", "resourceBundle", "handler", "listener");

  private final PatternContextBase _context;
  private final String _instanceId;
  private String _internalId;
  private String _instanceClientId;
  private boolean _valid = true;
  private boolean _configurationComplete;
  private final List<PatternMessage> _messages = new ArrayList<PatternMessage>();
  private final Map<String, PatternModel> _models = new LinkedHashMap<String, PatternModel>();
  private final Map<String, PatternResource> _resources = new HashMap<String, PatternResource>();
  private final Map<String, PatternResource> _bundleResources = new HashMap<String, PatternResource>();
  private final Map<String, PatternEventHandler> _handlers = new HashMap<String, PatternEventHandler>();
  private final List<PatternEventListener> _listeners = new ArrayList<PatternEventListener>();
  private final Map<String, PatternElementBase> _elements = new LinkedHashMap<String, PatternElementBase>();
  private final List<PatternElementBase> _rootElements = new ArrayList<PatternElementBase>();
  private final List<PatternEventDefinition> _eventDefinitions = new ArrayList<PatternEventDefinition>();
  private final Map<String, Object> _parameters = new HashMap<String, Object>();
  /**
   * Pending events. _dispatching marks an active loop, so events raised during dispatch join this
   * queue instead of being handled in a nested call.
   */
  private final LinkedList<PatternEventBase> _eventQueue = new LinkedList<PatternEventBase>();
  private boolean _dispatching;
  private ElementImplementationDescriptor _rootDescriptor;
  private final Map<String, ElementImplementationDescriptor> _descriptors = new HashMap<String, ElementImplementationDescriptor>();

  /**
   * Builds the pattern from its template; a pattern whose template cannot be interpreted is not
   * valid and holds the error as a message.
   * @param ctx context the pattern lives in
   * @param instanceId id of the pattern instance (the pattern tag's id)
   * @param template template document, null when it could not be read
   * @param templateFile path of the template
   */
  public PatternBase(PatternContextBase ctx, String instanceId, Document template, String templateFile) {
    _context = ctx;
    _instanceId = instanceId;
    // A missing template makes the pattern invalid without adding any message.
    if (template == null) {
      _valid = false;
      return;
    }
    try {
      parse(template);
    } catch (PatternParseException ppe) {
      // Whatever was registered before the failure stays in place; the pattern only becomes
      // invalid.
      addMessage(new PatternMessage(PatternMessage.SEVERITY_ERROR, "SimpleUI: Error in template " + templateFile, ppe.getMessage()));
      validationFailed();
    }
  }

  protected abstract void parseModel(Document doc) throws PatternParseException;

  protected abstract PatternResource generateResource(String id, String bundle);

  protected abstract PatternEventHandler generateHandler(String id, String handler);

  protected abstract PatternEventListener createListenerForEvent(String listenerId, String listenerEvent, PatternEventHandler handler,
                                                                 String listener, PatternElement owner);

  protected abstract void registerMagicResourceBundles();

  /** Stores the parameters the pattern's user supplied. */
  public abstract void parsePatternParameters();

  /** Hands the pattern's messages to the user. */
  public abstract void processMessages();

  /** Adds the wrapper of one form factor's content when more than one is generated; returns its insert id or null. */
  protected abstract String generatePolymorphicWrapper(boolean isPolymorphic, int targetIteration, String targetTestName);

  private void parse(Document template) throws PatternParseException {
    Element root = template.getDocumentElement();
    _internalId = root.getAttribute("id");
    // Element classes come from the registry, so the plug-ins must be loaded before models and
    // elements are parsed.
    if (!_context.getPatternRegistry().isLoaded()) {
      _context.getConfigurator().configure(_context);
    }
    parseModel(template);
    for (Element e : elements(template, "resourceBundle")) {
      registerResource(generateResource(e.getAttribute("id"), e.getAttribute("bundle")), 1);
    }
    registerMagicResourceBundles();
    for (Element e : elements(template, "handler")) {
      // A second handler with the same id silently replaces the first.
      _handlers.put(e.getAttribute("id"), generateHandler(e.getAttribute("id"), e.getAttribute("bean")));
    }
    // Maps each DOM node to the element created from it, so that a listener's owner can be found
    // afterwards.
    Map<Node, PatternElementBase> created = new HashMap<Node, PatternElementBase>();
    parseElements(root, null, created);
    // Listeners come after the elements because their owner is the nearest enclosing element.
    for (Element e : elements(template, "listener")) {
      PatternEventHandler handler = _handlers.get(e.getAttribute("handler"));
      if (handler == null) {
        // An unknown handler fails the whole parse, so the pattern is invalid and this text
        // becomes its message.
        throw new PatternParseException("Listener " + e.getAttribute("id") + " names an unknown handler " + e.getAttribute("handler"));
      }
      Node owner = e.getParentNode();
      // Walks up to the nearest node that became an element. The root itself is never in created,
      // so a listener with no element above it gets a null owner.
      while (owner != null && !created.containsKey(owner)) {
        owner = owner.getParentNode();
      }
      _listeners.add(createListenerForEvent(e.getAttribute("id"), e.getAttribute("event"), handler, e.getAttribute("listener"),
                                            created.get(owner)));
    }
    // Iterates a copy, so registration may add elements without a ConcurrentModificationException;
    // elements added during the loop are not visited.
    for (PatternElementBase element : new ArrayList<PatternElementBase>(_elements.values())) {
      element.registerElementEvents(this);
    }
    for (PatternModel model : _models.values()) {
      model.resolveAttributes();
    }
  }

  private static List<Element> elements(Document doc, String name) {
    List<Element> result = new ArrayList<Element>();
    // Searches the whole document in document order, so these nodes are found at any depth. This
    // needs a namespace-aware parse.
    NodeList nodes = doc.getElementsByTagNameNS(NAMESPACE, name);
    for (int i = 0; i < nodes.getLength(); i++) {
      result.add((Element)nodes.item(i));
    }
    return result;
  }

  private void parseElements(Element parentNode, PatternElementBase parent, Map<Node, PatternElementBase> created)
    throws PatternParseException {
    for (Node node = parentNode.getFirstChild(); node != null; node = node.getNextSibling()) {
      // Text and comments are skipped, and so are configuration nodes together with their whole
      // subtree.
      if (!(node instanceof Element) || (NAMESPACE.equals(node.getNamespaceURI()) && NON_ELEMENT_NODES.contains(node.getLocalName()))) {
        continue;
      }
      Class<?> type;
      try {
        type = _context.getPatternRegistry().getElementClass(node.getNamespaceURI(), node.getLocalName());
      } catch (ClassNotFoundException cnfe) {
        throw new PatternParseException(cnfe);
      }
      // The subtree below an unknown element is not parsed either, because the recursion is
      // skipped.
      if (type == null) {
        _logger.warning("Warning no plug-in defines element " + node.getNamespaceURI() + ":" + node.getLocalName() + ", it is ignored");
        continue;
      }
      PatternElementBase element = createElement(type, (Element)node, parent);
      created.put(node, element);
      if (parent == null) {
        // Generation starts only from these top-level elements.
        _rootElements.add(element);
      }
      parseElements((Element)node, element, created);
    }
  }

  private PatternElementBase createElement(Class<?> type, Element node, PatternElementBase parent) throws PatternParseException {
    try {
      try {
        // The constructor that takes a parent is preferred. Otherwise the two-argument one is used
        // and the element is attached by reparent.
        Constructor<?> ctor = type.getConstructor(PatternBase.class, XMLElement.class, PatternElementBase.class);
        return (PatternElementBase)ctor.newInstance(this, new XMLElement(node), parent);
      } catch (NoSuchMethodException nsme) {
        PatternElementBase element =
          (PatternElementBase)type.getConstructor(PatternBase.class, XMLElement.class).newInstance(this, new XMLElement(node));
        if (parent != null) {
          element.reparent(parent);
        }
        return element;
      }
    } catch (InvocationTargetException ite) {
      // Unwraps the cause so that the message is the element's own. A cause that is an Error stays
      // wrapped.
      throw new PatternParseException(ite.getCause() instanceof Exception ? (Exception)ite.getCause() : ite);
    } catch (Exception e) {
      throw new PatternParseException(e);
    }
  }

  // ----- identity, messages and validity

  public String getPatternInstanceId() {
    return _instanceId;
  }

  /** The id the template gives the pattern. */
  public String getPatternInternalId() {
    return _internalId;
  }

  public PatternContext getPatternContext() {
    return _context;
  }

  public String getInstanceClientId() {
    return _instanceClientId;
  }

  protected void setInstanceClientId(String clientId) {
    _instanceClientId = clientId;
  }

  public void addMessage(PatternMessage message) {
    _messages.add(message);
  }

  public List<PatternMessage> getMessages() {
    return _messages;
  }

  protected void clearMessages() {
    _messages.clear();
  }

  public void validationFailed() {
    _valid = false;
  }

  public boolean isValid() {
    return _valid;
  }

  public boolean isConfigurationComplete() {
    return _configurationComplete;
  }

  // ----- models, resources, parameters

  protected void registerModel(PatternModel model) {
    // A second model with the same id replaces the first, but keeps the first one's position in
    // iteration.
    _models.put(((PatternModelBase)model).getModelId(), model);
  }

  /** The model of the given id, or null. */
  public PatternModel getModel(String modelId) {
    return _models.get(modelId);
  }

  /**
   * Registers a resource bundle under its id.
   * @param priority priority of the bundle; bundles are found by id, so it does not change lookups
   * @throws PatternParseException when the id is already registered
   */
  protected void registerResource(PatternResource resource, int priority) throws PatternParseException {
    if (_resources.containsKey(resource.getResourceId())) {
      throw new PatternParseException("Resource bundle id " + resource.getResourceId() + " is defined more than once");
    }
    _resources.put(resource.getResourceId(), resource);
  }

  /**
   * The resource of a reference's bundle part: "this" (the element's own bundle), a registered id or a bundle class name.
   * @return the resource, or null when the name is none of these
   */
  PatternResource findResource(String name, PatternElementBase element) {
    // "this" means the element's own bundle. A registered id wins over a bundle class name.
    String bundle = "this".equals(name) ? element.getPatternElementResourceBundle() : name;
    if (_resources.containsKey(bundle)) {
      return _resources.get(bundle);
    }
    // A name without a dot can only be an id, so an unregistered one gives null.
    if (bundle == null || bundle.indexOf('.') < 0) {
      return null;
    }
    if (!_bundleResources.containsKey(bundle)) {
      // A class-named bundle is created once, with the class name as its id, and then reused.
      _bundleResources.put(bundle, generateResource(bundle, bundle));
    }
    return _bundleResources.get(bundle);
  }

  protected void storeParameter(String name, Object value) {
    _parameters.put(name, value);
  }

  public Object getParameterValue(String name) {
    return _parameters.get(name);
  }

  // ----- elements

  void registerElement(PatternElementBase element) {
    // A later element with the same id replaces the earlier one.
    _elements.put(element.getId(), element);
  }

  public PatternElement findPatternElementById(String id) {
    return _elements.get(id);
  }

  /** The pattern's elements by locator string (patternId:elementId). */
  public Map<String, PatternElement> getAllPatternElements() {
    Map<String, PatternElement> all = new LinkedHashMap<String, PatternElement>();
    for (PatternElementBase element : _elements.values()) {
      // Keyed by locator string, such as "p1:s1" for element s1 of instance p1.
      all.put(element.getElementLocator().toString(), element);
    }
    return all;
  }

  /**
   * Configures every element, once the pattern parameters are stored; an element whose
   * configuration fails leaves the pattern invalid with its message.
   */
  public boolean processElementConfiguration() {
    // Parameters are stored first so that element configuration can read them.
    parsePatternParameters();
    // Every element is configured even after one has failed, so all errors are reported together.
    for (PatternElementBase element : new ArrayList<PatternElementBase>(_elements.values())) {
      try {
        element.processElementConfiguration();
      } catch (PatternParseException ppe) {
        addMessage(new PatternMessage(PatternMessage.SEVERITY_ERROR, "SimpleUI: Error configuring " + element.getId(), ppe.getMessage()));
        validationFailed();
      }
    }
    // Set even when the pattern is invalid; the return value gives the validity.
    _configurationComplete = true;
    return _valid;
  }

  /** Applies the models' autoApply filters. */
  public void beginRuntimePhase() {
    for (PatternModel model : _models.values()) {
      for (PatternModelFilter filter : ((PatternModelBase)model).getFilters()) {
        if (((PatternModelFilterBase)filter).isAutoApply()) {
          ((PatternModelFilterBase)filter).applyFilter(false);
        }
      }
      // Runs for every model, including one with no autoApply filter.
      model.applyFilters();
    }
  }

  // ----- events

  public void registerElementEventDefinition(PatternEventDefinition definition) {
    _eventDefinitions.add(definition);
  }

  /** The definition of the named event that applies to the element, or null. */
  public PatternEventDefinition getEventDefinitionForElement(String eventName, PatternElementBase element) {
    // The first matching definition in registration order wins.
    for (PatternEventDefinition def : _eventDefinitions) {
      if (def.getName().equals(eventName) && def.appliesTo(element)) {
        return def;
      }
    }
    return null;
  }

  public void queueInvokedEvent(String eventName, PatternElementBase raisingElement) {
    queueInvokedEvent(eventName, raisingElement, null);
  }

  /** Queues an event raised by the user on an element; a name no definition applies to is a custom event. */
  public void queueInvokedEvent(String eventName, PatternElementBase raisingElement, EventObject wrappedEvent) {
    PatternEventDefinition def = getEventDefinitionForElement(eventName, raisingElement);
    // A name with no applicable definition still reaches the listeners as a custom event.
    PatternEventBase event = new PatternEventBase(def != null ? def : new PatternCustomEventDefinition(eventName, raisingElement), this,
                                                  raisingElement);
    event.setWrappedEvent(wrappedEvent);
    queueEvent(event);
  }

  /** Queues an event; events are handled in order, those raised while handling one after it. */
  public void queueEvent(PatternEventBase event) {
    _eventQueue.add(event);
    // An event queued during dispatch is appended and handled after the current one, so the order
    // stays first in, first out.
    if (_dispatching) {
      return;
    }
    _dispatching = true;
    try {
      while (!_eventQueue.isEmpty()) {
        dispatchEvent(_eventQueue.removeFirst());
      }
    } finally {
      // Reset even when a listener throws. Events still in the queue then wait until the next
      // queueEvent call dispatches them.
      _dispatching = false;
    }
  }

  private void dispatchEvent(PatternEventBase event) {
    PatternEventDefinition def = event.getDefinition();
    // The owning element handles the event before any listener does.
    if (!def.isAllowedByAuthor() && def.getOwner() != null) {
      def.getOwner().handleElementEvent(event);
    }
    for (PatternEventListener listener : _listeners) {
      // Every listener with a matching event name is called, in registration order, whatever
      // element raised the event.
      if (event.getName().equals(listener.getListenerEvent())) {
        listener.handleEvent(event);
      }
    }
  }

  /** Raises the initialization event to its listeners. */
  public void processInitializationEvent() {
    // The event has neither an owner nor a raising element, so only listeners handle it.
    queueEvent(new PatternEventBase(new PatternCustomEventDefinition(INITIALIZATION_EVENT, null), this, (PatternElementBase)null));
  }

  // ----- generation

  public ElementImplementationDescriptor getRootUIDescriptor() {
    if (_rootDescriptor == null) {
      // Created lazily with the instance id. Its own tag is never written by toMarkup.
      _rootDescriptor = new ElementImplementationDescriptor(_instanceId, "pattern", NAMESPACE);
    }
    return _rootDescriptor;
  }

  /**
   * Generates the pattern's page content for the form factors; with more than one, each one's
   * content is wrapped (generatePolymorphicWrapper).
   * @return the root of the content
   */
  public ElementImplementationDescriptor generate(List<PatternGenerateTargetType> targets) {
    // Each call starts from an empty tree, so generating twice does not duplicate content.
    _rootDescriptor = null;
    _descriptors.clear();
    int iteration = 1;
    for (PatternGenerateTargetType target : targets) {
      // isPolymorphic is true only when there is more than one target; the iteration counts from
      // 1. A null wrapper id places the root elements at the root.
      String wrapperId = generatePolymorphicWrapper(targets.size() > 1, iteration++, target.toString());
      PatternGenerationContext context =
        new PatternGenerationContext(target, wrapperId == null ? null : new ElementImplementationInsertLocator(wrapperId));
      // Every root element is generated once per target, so UI ids repeat, and _descriptors keeps
      // the last target's descriptor for each id.
      for (PatternElementBase element : _rootElements) {
        generate(element, context);
      }
    }
    return getRootUIDescriptor();
  }

  private void generate(PatternElementBase element, PatternGenerationContext context) {
    // Model creation comes before UI creation. A REJECT result skips the element's whole subtree.
    element.processModelCreation(context);
    if (element.processUICreation(context) == ElementVisitResult.ACCEPT) {
      for (PatternElementBase child : element.getChildren()) {
        generate(child, context);
      }
    }
  }

  /** Whether content with the UI id has been generated. */
  boolean hasGeneratedUIContent(String uiId) {
    return _descriptors.containsKey(uiId);
  }

  /** Adds content at the locator's descriptor (and facet); at the root when the locator is null. */
  protected void addGeneratedUIContent(ElementImplementationDescriptor descriptor, ElementImplementationInsertLocator locator) {
    ElementImplementationDescriptor parent = locator == null ? getRootUIDescriptor() : _descriptors.get(locator.getUiId());
    // A null locator always resolves to the root, so reaching this point means the locator named
    // an unknown id; the content then falls back to the root.
    if (parent == null) {
      _logger.warning("Warning no generated content with id " + locator.getUiId() + ", " + descriptor.getId() + " is added at the root");
      parent = getRootUIDescriptor();
    }
    parent.addChild(descriptor, locator == null ? null : locator.getFacet());
    // Registered after insertion so that later content can be placed into it. A repeated id
    // replaces the earlier entry.
    _descriptors.put(descriptor.getId(), descriptor);
  }
}
