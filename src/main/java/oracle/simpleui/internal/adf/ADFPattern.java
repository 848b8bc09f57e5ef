package oracle.simpleui.internal.adf;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;

import oracle.adf.share.logging.ADFLogger;
import oracle.simpleui.PatternElement;
import oracle.simpleui.PatternMessage;
import oracle.simpleui.PatternModel;
import oracle.simpleui.PatternModelFilter;
import oracle.simpleui.PatternModelType;
import oracle.simpleui.PatternResource;
import oracle.simpleui.internal.ElementImplementationInsertLocator;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternContextBase;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternEventHandler;
import oracle.simpleui.internal.PatternEventListener;
import oracle.simpleui.internal.PatternModelBase;
import oracle.simpleui.internal.PatternParseException;
import oracle.simpleui.internal.PatternRunMode;
import oracle.simpleui.internal.PatternUtil;
import oracle.simpleui.view.rich.pattern.faces.component.PatternComponent;

import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.util.ComponentReference;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ADF/JSF binding of PatternBase. It parses the model section of the usage document, turns queued
 * pattern messages into FacesMessages, and finds runtime components by visiting the component
 * tree.
 */
public class ADFPattern extends PatternBase {
  protected static final String USAGE_NODE_ADFVO                  = "adfViewObject";
  protected static final String USAGE_NODE_MANAGED                = "localObject";
  protected static final String USAGE_ATTRIBUTE_ADFVO_VOINSTANCE  = "viewObjectInstance";
  protected static final String USAGE_ATTRIBUTE_ADFVO_DC          = "dataControl";
  protected static final String USAGE_ATTRIBUTE_MANAGED_OBJECT    = "object";
  
  private static ADFLogger _logger = ADFLogger.createADFLogger(ADFPattern.class);
  /**
   * Transient, so it is not serialized. Once restored, it stays null until setRequestParameterSet
   * is called again.
   */
  private transient Map<String, Object> _requestParameterSet;
  /**
   * Set together with the instance client id. The one-argument findComponentById dereferences it
   * whenever that client id is already non-null.
   */
  private ComponentReference _patternComponentRef;

  public ADFPattern(PatternContextBase ctx, String instanceId, Document template, String templateFile) {
    super(ctx, instanceId, template, templateFile);
  }

  protected PatternResource generateResource(String id, String bundle) {
    return new ADFPatternResource(id, bundle);
  }  

  protected PatternEventHandler generateHandler(String id, String handler) {
    return new ADFPatternHandler(id, handler);
  }
  
  /**
   * Only the first models element is read. A missing section is not an error; it is only logged at
   * config level.
   */
  protected void parseModel(Document doc) throws PatternParseException {
    NodeList modelRootNL = doc.getElementsByTagNameNS("http://xmlns.oracle.com/simpleui", "models");

    if (modelRootNL.getLength() > 0) {
      Element modelRoot = (Element)modelRootNL.item(0); 
      
      // Registration order is grouped by type: every adfViewObject entry is registered before any
      // localObject entry, whatever their order in the document.
      loopAndProcess(modelRoot, ADFPattern.USAGE_NODE_ADFVO);
      loopAndProcess(modelRoot, ADFPattern.USAGE_NODE_MANAGED);
    }

    if (modelRootNL.getLength() > 1) {
      _logger.warning("Warning, more than one <model> section is defined within the pattern usage document. Any defintions not in the first section will be ignored.");
    } else if (modelRootNL.getLength() < 1) {
      _logger.config("Configuration information: No <model> section defined in this pattern usage");
    }
  }

  /**
   * The queue is cleared only after every message has been added. If the loop throws part way
   * through, the messages stay queued.
   */
  public void processMessages() {
    List<PatternMessage> queue = getMessages();

    for (PatternMessage msg : queue) {
      String msgForId = msg.getAssociatedElementId();
      PatternElementBase msgFor = null;
      String elementClientId = null;

      // A message with no element id, or with an id that resolves to no element, keeps a null
      // client id. JSF then treats it as a global message.
      if (msgForId != null) {
        msgFor = (PatternElementBase)findPatternElementById(msgForId);

        if (msgFor != null) {
          elementClientId = msgFor.getAddressableElementIdentity();
        } 
      }
      
      FacesMessage fmsg = new FacesMessage(msg.getSummary(), msg.getDetail());

      // Any severity other than error, warn or fatal, info included, becomes SEVERITY_INFO.
      switch (msg.getSeverity()) {
        case SEVERITY_ERROR:
          fmsg.setSeverity(FacesMessage.SEVERITY_ERROR);
          break;
        case SEVERITY_WARN:
          fmsg.setSeverity(FacesMessage.SEVERITY_WARN);
          break;
        case SEVERITY_FATAL:
          fmsg.setSeverity(FacesMessage.SEVERITY_FATAL);
          break;        
        default:
          fmsg.setSeverity(FacesMessage.SEVERITY_INFO);
          break;
      }
      
      FacesContext fctx = FacesContext.getCurrentInstance();
      fctx.addMessage(elementClientId, fmsg);
    }

    clearMessages();
  }

  /**
   * Returns null when isPolymorphic is false. The af:group is generated only when targetIteration
   * is 1, so iteration 1 must come first; later tests are inserted into that group by its id.
   * Example: instance "p1" with internal id "7" and iteration 2 gives group "p1_7" and test
   * "p1_7_2".
   */
  protected String generatePolymorphicWrapper(boolean isPolymorphic, int targetIteration, 
                                           String targetTestName) {
    String testId = null;
    
    if (isPolymorphic) {
      String polymorphicGroupId = getPatternInstanceId()+"_"+getPatternInternalId();
      
      // Currently this means generate a UI structure consisting of a <af:group> w/ children of 
      // <c:if> and actual element. 
      // If this is the first time this polymorphic element is used, generate the group supporting units
      if (targetIteration == 1) {
        // generate group
        ADFElementImplementationDescriptor polymorphicGroupDescriptor = 
          new ADFElementImplementationDescriptor(polymorphicGroupId, "group", "http://xmlns.oracle.com/adf/faces/rich");
        polymorphicGroupDescriptor.addImplementationAttribute("id", polymorphicGroupId);
        addGeneratedUIContent(polymorphicGroupDescriptor, null);
      }
      // generate test
      testId = polymorphicGroupId + "_" + targetIteration;
      ADFElementImplementationDescriptor testDescriptor = 
        new ADFElementImplementationDescriptor(testId, "if", 
                                               "http://java.sun.com/jsp/jstl/core");
      
      // targetTestName goes in verbatim between single quotes. For example, "detail" gives
      // ${backingBeanScope.SimpleUIProxyBean.target =='detail'}.
      StringBuilder testEl = new StringBuilder("${backingBeanScope.SimpleUIProxyBean.target =='");
      testEl.append(targetTestName).append("'}");
      testDescriptor.addImplementationAttribute("test", testEl.toString());
      addGeneratedUIContent(testDescriptor, new ElementImplementationInsertLocator(polymorphicGroupId));
    }
    
    return testId;
  }

  protected PatternEventListener createListenerForEvent(String listenerId, String listenerEvent,
                                                        PatternEventHandler handler,
                                                        String listener, 
                                                        PatternElement owner) {
    return new ADFPatternEventListener(listenerId, listenerEvent, handler, listener, owner);
  }
  
  /*
   * Non API helper methods
   */
  private void loopAndProcess(Element modelRoot, String tagName) throws PatternParseException {
      NodeList modelRefsNL = modelRoot.getElementsByTagNameNS("http://xmlns.oracle.com/simpleui", tagName);
      int modelCount = modelRefsNL.getLength();
      
      for (int i = 0; i < modelCount; i++) {
        Element modelRefE = (Element)modelRefsNL.item(i);
        PatternModel derivedModel = null;
        
        if (tagName.equals(ADFPattern.USAGE_NODE_ADFVO)) {
          derivedModel = processADFBCVOElement(modelRefE);
        } else if (tagName.equals(ADFPattern.USAGE_NODE_MANAGED)) {
          derivedModel = processLocalObjectElement(modelRefE);
        }
        
        registerModel(derivedModel);
      } 
  }
  
  /**
   * Requires id, viewObjectInstance and dataControl to be present. The instance and data control
   * must also be non-empty; the id is only checked for presence. Otherwise a PatternParseException
   * is thrown. The cast assumes the context returns an ADFBCPatternModelFactory for ADFBC_VO.
   */
  private PatternModel processADFBCVOElement(Element modelElement) throws PatternParseException {
    boolean parsedOK = true;
    PatternModel bcModel = null;
    
    if (modelElement.hasAttribute("id") &&
        modelElement.hasAttribute(ADFPattern.USAGE_ATTRIBUTE_ADFVO_VOINSTANCE) &&
        modelElement.hasAttribute(ADFPattern.USAGE_ATTRIBUTE_ADFVO_DC)) {
      
      String modelId = modelElement.getAttribute("id");
      String vo = modelElement.getAttribute(ADFPattern.USAGE_ATTRIBUTE_ADFVO_VOINSTANCE);
      String dc = modelElement.getAttribute(ADFPattern.USAGE_ATTRIBUTE_ADFVO_DC);
      if (!PatternUtil.isEmpty(vo) && !PatternUtil.isEmpty(dc)) {
        ADFBCPatternModelFactory factory =  
          (ADFBCPatternModelFactory)getPatternContext().getFactoryForModelType(PatternModelType.ADFBC_VO);
        bcModel = factory.create(this, modelId, dc, vo);
        // process optional filter entries for this pattern model
        processAndAddFilters(modelElement, bcModel, ADFBCPatternModelFilter.class);
      } else {
        parsedOK = false;
      }
    } else {
      // Bad data
      parsedOK = false;
    }

    if (!parsedOK) {
      throw new PatternParseException("Malformed or incomplete <" + ADFPattern.USAGE_NODE_ADFVO + 
                                      "> entry in pattern");
    }
    
    return bcModel;
  }

  /**
   * The id only has to be present. The object attribute must also be non-empty, or a
   * PatternParseException is thrown.
   */
  private PatternModel processLocalObjectElement(Element modelElement) throws PatternParseException {
    boolean parsedOK = true;
    PatternModel mbModel = null;
    
    if (modelElement.hasAttribute("id") &&
        modelElement.hasAttribute(ADFPattern.USAGE_ATTRIBUTE_MANAGED_OBJECT)) {
      String modelId = modelElement.getAttribute("id");
      String bean = modelElement.getAttribute(ADFPattern.USAGE_ATTRIBUTE_MANAGED_OBJECT);
      if (PatternUtil.isEmpty(bean)) {
        parsedOK = false;
      } else {
        mbModel = new ManagedBeanPatternModel(this, modelId, bean);
      }
    } else {
      // Bad data
      parsedOK = false;
    }

    if (!parsedOK) {
      throw new PatternParseException("Malformed or incomplete <" + ADFPattern.USAGE_NODE_MANAGED + 
                                      "> entry in pattern");
    }
    
    return mbModel;
  }
  
  /**
   * filterType must have a public constructor taking (String, String, boolean, PatternModel).
   * Reflection failures are wrapped in PatternParseException. A missing autoApply, or any value
   * other than "true" ignoring case, gives false. A missing id becomes an empty string.
   */
  private void processAndAddFilters(Element modelElement, PatternModel addModel, Class filterType) 
            throws PatternParseException {
    NodeList filterRefsNL = modelElement.getElementsByTagNameNS("http://xmlns.oracle.com/simpleui", "filter");
    int filterCount = filterRefsNL.getLength();
    
    for (int i = 0; i < filterCount; i++) {
      Element filterRefE = (Element)filterRefsNL.item(i);
      PatternModelFilter filter = null;
                
      String filterId = filterRefE.getAttribute("id");
      String filterName = filterRefE.getAttribute("name");
      boolean filterApply = 
        Boolean.parseBoolean(filterRefE.getAttribute("autoApply"));
      
      if (PatternUtil.isEmpty(filterName)) {
        // things are wrong
        throw new PatternParseException("Incomplete <filter> entry in pattern, name attribute cannot be empty");
      } else {
        try {
          Constructor<PatternModelFilter> filterInstanceConstructor = filterType.getConstructor(String.class, String.class, 
                                                         boolean.class, PatternModel.class);
          filter = filterInstanceConstructor.newInstance(filterId, filterName, 
                                                         filterApply, addModel);
                  } catch (Exception ex) {
                      throw new PatternParseException(ex);
                  }

        // now process and added filter criteria
        NodeList criteriaRefsNL = 
          filterRefE.getElementsByTagNameNS("http://xmlns.oracle.com/simpleui", "filterCriterion");
        int criteriaCount = criteriaRefsNL.getLength();

        // A single criterion with an empty name or value aborts the whole parse, and its filter is
        // never added to the model.
        for (int j = 0; j < criteriaCount; j++) {
          Element criterionRefE = (Element)criteriaRefsNL.item(j);
          String criterionName = criterionRefE.getAttribute("name");
          String criterionValue = criterionRefE.getAttribute("value");

          if (PatternUtil.isNotEmpty(criterionName) && PatternUtil.isNotEmpty(criterionValue)) {
            filter.setFilterCriterion(criterionName, criterionValue);
          } else {
            // bad criterion data, throw parse exception
            throw new PatternParseException("Incomplete <filterCriterion> entry in pattern, name and value attributes must be supplied and not empty");
          }
        }

        ((PatternModelBase)addModel).addFilter(filter);
      }
    }
  }

  /**
   * A collision is logged rather than thrown. If the first bundle collides, the second one is
   * never registered, because the exception skips the rest of the try block.
   */
  protected void registerMagicResourceBundles() {
    // add placeholders for known magic resource bundles
    try {
      PatternResource attrBundle = 
        generateResource("FndResourcesAttrBundle", "oracle.apps.common.acr.resource.ResourcesAttrBundle");
      registerResource(attrBundle, 2);     

      PatternResource genBundle = 
        generateResource("FndResourcesGenBundle", "oracle.apps.common.acr.resource.ResourcesGenBundle");
      registerResource(genBundle, 0);
    } catch (PatternParseException ppe) {
      // for some reason we have a name collision with a pattern DSL defined bundle and one of the pre-defined ones...
      _logger.warning("Name collision between pattern DSL defined bundle and pre-defined bundle"); 
    }
  }
  
  /**
   * Parse pattern parameters 
   *
   */  
  public void parsePatternParameters() {
    // Request parameters are copied into the pattern only outside DT run mode.
    if (!getPatternContext().getRunMode().equals(PatternRunMode.DT) &&
        PatternUtil.isNotEmpty(_requestParameterSet)) {
      for (Map.Entry<String, Object> entry : _requestParameterSet.entrySet()) {
        storeParameter(entry.getKey(), entry.getValue());
      }
    }
  }
  
  /**
   * Setter for  _requestParameterSet
   *
   */  
  public void setRequestParameterSet(Map<String, Object> requestParams) {
    _requestParameterSet = requestParams;
  }

  /**
   * Lazily resolves and caches the client id of the PatternComponent found by searching from the
   * view root. If no such component exists, the empty value is returned and the lookup is retried
   * on the next call.
   */
  @Override
  public String getInstanceClientId() {
    String storedId = super.getInstanceClientId();
    
    if (PatternUtil.isEmpty(storedId)) {
      String patternId = getPatternInstanceId();
      UIComponent patternComp = findComponentById(null, patternId, PatternComponent.class);
      
      // determines the runtime client ID for this pattern
      if (patternComp != null) {
        FacesContext ctx = FacesContext.getCurrentInstance();
        storedId = patternComp.getClientId(ctx);
        setInstanceClientId(storedId);
        _patternComponentRef = ComponentReference.newUIComponentReference(patternComp);
      }
    }
    
    return storedId;
  }
  
  /**
   * Returns null when no component with that base id is found under the pattern component.
   */
  public String getElementClientId(String elementBaseId) {
    String clientId = null;
    UIComponent foundElementComponent = findComponentById(elementBaseId, null);
    
    if (foundElementComponent != null) {
      FacesContext facesContext = FacesContext.getCurrentInstance();
      clientId = foundElementComponent.getClientId(facesContext);
    }
    
    return clientId;
  }
  
  /*
   * Locates a pattern element based on it's runtime client ID value
   * @param componentBaseId string representing the base ID for a pattern element. for 
   *                          af:query components, this is the AlTA internal facet ID.
   *                          for most others, it'll be the element ID value.
   * @param expectedType The expected type of the component we are housing/wrapping. 
   *                       Null indicates no type checking at all.
   * @return a runtime UIComponent for the specified patternId, null if we can't find it by searching.
   */
  public UIComponent findComponentById(String componentBaseId, Class expectedType) {
    UIComponent foundElementComponent = null;
    FacesContext ctx = FacesContext.getCurrentInstance();
    
    UIComponent patternComponent = null;
    
    // optimization, we are back in a JSF lifecycle (at least encode, find id off the pattern based on 
    // the known client id from the last render request. If this does not find us, we search for a 
    // representative pattern (still, or re-searching for it either way) and then set it up as our 
    // current pattern usage container.
    String patternClientId = super.getInstanceClientId();
    
    if (patternClientId == null) {
      String patternId = getPatternInstanceId();

      patternComponent = findComponentById(null, patternId, PatternComponent.class);
      if (patternComponent == null) {
        return null;
      }
      
      String storedId = patternComponent.getClientId(ctx);
      setInstanceClientId(storedId);
      _patternComponentRef = ComponentReference.newUIComponentReference(patternComponent);
    } else {
      // Reuses the component captured when the client id was first resolved, which avoids a full
      // view-root search.
      patternComponent = _patternComponentRef.getComponent();
    }

    foundElementComponent = findComponentById(patternComponent, componentBaseId, expectedType);
    
    return foundElementComponent;
  }
  
  /*
   * Generic version that allows for use with an explicit search root. This allows for searches
   * that allow for local definition values, such as iterator or sub-pattern elements that are
   * currently not otherwise supported (except for ADF regions). Please note, this method casts the return
   * type, so callers are responsible for using the same family of JSF components the comprise 
   * the implementations.
   * @param searchRoot the root of the component tree from which to start searching, if null, the 
   *                   view root is used.
   * @param componentBaseId the patternId from the document templates for this element/id. this is the 
   *                        <u>NOT</u> the real ID value used to find the JSF component.
   * @param expectedType The expected type of the component we are housing/wrapping. 
   *                       Null indicates no type checking at all.
   * 
   *                        
   */
  public UIComponent findComponentById(UIComponent searchRoot, String componentBaseId, Class expectedType) {
    UIComponent foundComponent = null;
    UIComponent root = null;
    FacesContext ctx = FacesContext.getCurrentInstance();
    RequestContext rctx = RequestContext.getCurrentInstance();
    VisitContext visitContext = rctx.createVisitContext(ctx, null, null, null);
    
    VisitInfo visitInfo = new VisitInfo(componentBaseId, expectedType);
    LocatingVisitCallback callback = new LocatingVisitCallback(visitInfo);
  
    if (searchRoot == null) {
        root = ctx.getViewRoot();
    } else {
        root = searchRoot;
    }
    UIXComponent.visitTree(visitContext, root, callback);
    
    foundComponent = callback.getVisitInfo().getComponent();
        
    return foundComponent;
  }


  /**
   * Holds the search criteria and the result. The component stays null unless a match is recorded.
   */
  private class VisitInfo {
    private String _matchPatternId = null;
    private Class _matchClass = null;
    private UIComponent _component;

    public VisitInfo(String matchPatternId, Class clazz) {
      _matchPatternId = matchPatternId;
      _matchClass = clazz;
    }

    private String getMatchPatternId() {
      return _matchPatternId;
    }

    private Class getMatchClass() {
      return _matchClass;
    }

    private boolean matchOnClass() {
      return (_matchClass != null);
    }

    private void setComponent(UIComponent _component) {
      this._component = _component;
    }

    private UIComponent getComponent() {
      return _component;
    }
  }

  private class LocatingVisitCallback implements VisitCallback {
    private VisitInfo _callbackVisitInfo;

    public LocatingVisitCallback(VisitInfo visitInfo) {
      _callbackVisitInfo = visitInfo;
    }

    /**
     * A component with the right id but the wrong type is skipped, so a later component with the
     * same id can still match. Any exception thrown while matching is printed and ends the whole
     * visit with nothing recorded.
     */
    public VisitResult visit(VisitContext context, UIComponent component) {
      try {

        if ((component.getId()).equals(this._callbackVisitInfo.getMatchPatternId())) {
          // if we are matching by class, do so. Otherwise
          // keep scanning until we hit that
          // element, if ever
          if (!_callbackVisitInfo.matchOnClass()) {
            // ID match, we're done looking
            _callbackVisitInfo.setComponent(component);
            return VisitResult.COMPLETE;
          } else if (_callbackVisitInfo.getMatchClass().isAssignableFrom(component.getClass())) {
            // ID and Class match, we're done looking
            _callbackVisitInfo.setComponent(component);
            return VisitResult.COMPLETE;
          } else {
            // ID match but no class match, keep looking
            return VisitResult.ACCEPT;
          }
        } else {
          // no match, keep looking
          return VisitResult.ACCEPT;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return VisitResult.COMPLETE;
    }

    public VisitInfo getVisitInfo() {
      return _callbackVisitInfo;
    }
  }// End LocatingVisitCallback class
  
}
