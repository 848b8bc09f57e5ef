package oracle.simpleui.internal.elements.adf;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.faces.component.UIComponent;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.simpleui.BooleanMatrixReference;
import oracle.simpleui.IconReference;
import oracle.simpleui.ModelMetadataReference;
import oracle.simpleui.ModelReference;
import oracle.simpleui.PatternMessage;
import oracle.simpleui.PatternModel;
import oracle.simpleui.ResourceReference;
import oracle.simpleui.internal.ElementAttributeDef;
import oracle.simpleui.internal.ElementImplementationDescriptor;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternModelBase;
import oracle.simpleui.internal.adf.ADFBindingOperationType;
import oracle.simpleui.internal.adf.ADFElementImplementationDescriptor;
import oracle.simpleui.internal.adf.ADFPattern;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Abstract base identity of all elements in a pattern.
 * Component extension of PatternElementBase.
 */
public abstract class ADFPatternElement extends PatternElementBase {

  /**
   * Namespace URIs for the JSF core and ADF rich tag libraries that generated component
   * descriptors are declared under.
   */
  public static final String CORE_TAGLIB = "http://java.sun.com/jsf/core";
  public static final String ADF_TAGLIB = "http://xmlns.oracle.com/adf/faces/rich";
  
  // Name of the pattern backing bean
  public static final String PATTERN_BEAN_NAME =  "SimpleUIProxyBean";

  // EL binding expression to access inputValue
  public static final String  EL_BINDING_PREFIX = "#{bindings.";
  public static final String  EL_BINDING_INPUTVALUE = ".inputValue";
  public static final String  EL_BINDING_BINDINGS    = ".bindings.";
  public static final String  EL_BINDING_START       = "#{";
  public static final String  EL_BINDING_END         = ("}");
  public static final String  EL_BINDING_HINTS       = ".hints.";
  public static final String  EL_BINDING_DELIMITER   = ".";

  /**
   * Must be created before the registrations below, because static fields initialise in textual
   * order and each registration writes into this instance.
   */
  public static final AttributeDefinition ATTRIBUTE_DEFS = new AttributeDefinition();

  public static final String RENDERED_ATTR = 
      ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("rendered", Boolean.class, 
                                                                         Boolean.TRUE, 
                                                                         ElementAttributeDef.modelOrLiteralBasedAttribute()));
  public static final String RANK_ATTR = 
      ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("rank", Integer.class, 
                                                                         1, 
                                                                         ElementAttributeDef.literalAttribute()));

  /**
   * Listener EL keyed by listener attribute name, e.g. "actionListener" maps to
   * "#{backingBeanScope.SimpleUIProxyBean.patternActionListener}".
   */
  public final static Map<String, String> LISTENER_EXPRESSIONS;

  private static ADFLogger _logger = ADFLogger.createADFLogger(ADFPatternElement.class);
  /**
   * Cache of generatee id to client id, created lazily, so it starts empty again after
   * deserialization.
   */
  private transient Map<String, String> _addressableClientIds = null;

  static {
    LISTENER_EXPRESSIONS = new HashMap<String, String>(1);
    LISTENER_EXPRESSIONS.put("actionListener", "#{backingBeanScope."+ADFPatternElement.PATTERN_BEAN_NAME+".patternActionListener}");
    LISTENER_EXPRESSIONS.put("eventListener", "#{backingBeanScope."+ADFPatternElement.PATTERN_BEAN_NAME+".patternEventListener}");
  }

  /**
   * Constructor to instantiate the element from the DSL document
   * @param instance reference to the pattern instance in which the element is to be defined
   * @param dslPatternElement DSL element definition
   */
  public ADFPatternElement(PatternBase instance, XMLElement dslPatternElement) {
      super(instance, dslPatternElement);
  }

  /** 
   * Constructor to instantiate the element from the DSL document
   * @param instance reference to the pattern instance in which the element is to be defined
   * @param dslDocElement  DSL element definition
   * @param parent parent of the element
   */
  public ADFPatternElement(PatternBase instance, XMLElement dslDocElement, PatternElementBase parent) {
      super(instance, dslDocElement, parent);
  }

  /**
   * Constructor to instantiate the element through a createDefaultElement call
   * @param instance reference to the pattern instance in which the element is to be defined
   * @param parent parent of the element
   * @param id     id of the element
   * @param elementNameSpace namespace for the element type
   * @param elementType  the element type
   */
  public ADFPatternElement(PatternBase instance, PatternElementBase parent, String id, String elementNameSpace,
                           String elementType) {
      super(instance, parent, id, elementNameSpace, elementType);
  }

  /**
   * Constructor to create an element as a copy of an existing element noting that it
   * has a new locator identity.  This can be used to create fixed address copies of
   * elements that are children of iterating elements.
   * @param element element to be copied
   * @param postfix postfix to the id value of the element to distinguish between the original source
   */
  public ADFPatternElement(PatternElementBase element, String postfix) {
      // Only pattern, parent, namespace and type are taken from element, and the id gets the
      // postfix, e.g. "a1" with "_0" gives "a1_0". Attribute values are not passed to this
      // constructor.
      super((PatternBase)element.getPattern(), element.getParent(), element.getId()+postfix, element.getElementNS(), element.getElementType());
  }

  /**
   * Sets whether the element is rendered.
   */
  public void setRendered(boolean rendered) {
      setAttributeValue(RENDERED_ATTR, rendered);
  }

  /**
   * Returns whether the element is rendered, falling back to the attribute default.
   */
  public boolean isRendered() {
      // Starts from the registered default (TRUE), which is used when no value has been set.
      boolean rendered = ((Boolean)ATTRIBUTE_DEFS.getAttributeDefs().get(RENDERED_ATTR).getDefaultValue()).booleanValue();
      Boolean boolObj = (Boolean)getAttributeValue(RENDERED_ATTR);
      if ( boolObj != null )
          rendered = boolObj.booleanValue();
      return rendered;
  }

  /**
   * Returns the rank of the element, falling back to the attribute default.
   */
  public int getRank() {
      // An unset rank falls back to the registered default of 1.
      return (getAttributeValue(RANK_ATTR) != null) ?
             ((Integer)getAttributeValue(RANK_ATTR)).intValue() :
             ((Integer)ATTRIBUTE_DEFS.getAttributeDefs().get(RANK_ATTR).getDefaultValue()).intValue();
  }

  /**
   * Sets the rank of the element.
   */
  public void setRank(int rank) {
      setAttributeValue(RANK_ATTR, rank);
  }

  /**
   * Obtains  a reference to the static map of attribute definitions for
   * the element. 
   * @return  the map of element attributes
   */
  public AttributeDefinition getElementAttributeDefinition() {
      return ATTRIBUTE_DEFS;
  }

  /**
   * Returns a text representation of the declared value for an attribute.  This value can be
   * a static value, a model reference or an EL expression.  If a model reference which
   * represents view based definition of the attribute requires the reference to the backing
   * bean instance to be dereferenced from the current request scope.  However if the attribute
   * is writable then the pattern instance has the responsibility and mechnism for obtaining
   * the value from the backing bean. Hence a proxy value accessor reference to the backing
   * bean is created and returned instead.  When this accessor EL expression is dereferenced
   * the real value at that time will be returned.  So with this approach timing is not an
   * issue.
   * 
   * @param attributeKey name of the attribute to be returned
   * @return a String representation which is acceptable as a declarative property value depending
   * on what the value means
   */
  public final String getPropertyValueForUIEncoding(String attributeKey) {
      // The unresolved value is used so that model and metadata references can be told apart from
      // literal values.
      Object value = getUnresolvedAttributeValue(attributeKey);
      AttributeDefinition attributeDefs = getElementAttributeDefinition();
      ElementAttributeDef def = attributeDefs.getAttributeDef(attributeKey);
      StringBuilder outputValue = new StringBuilder();
      // The checks run in a fixed order. ModelReference comes first. Metadata references are
      // handled only when the attribute is not writable. Writable attributes then take precedence
      // over reference types and literal values.
      if (null != value) {
        if (value instanceof  ModelReference) {
        // will be in the form
        //"#{bindings.AdfViewObjectModel.collectionModel}"
        //or
        //#{bindings.BindAttribute1.inputValue}
        //or
        //#{row.bindings.SkillId.inputValue}
          if (null == ((ModelReference)value).getAttributeKey()) {
            // A model reference without an attribute key binds to the whole collection, e.g.
            // "#{bindings.EmpVO.collectionModel}".
            outputValue.append(EL_BINDING_PREFIX).append(((PatternModelBase)((ModelReference)value).getModel()).dereferenceModelName());
            outputValue.append(".collectionModel}");
          } else {
            // See if the reference is to an element under an iterating model and no implicit
            // row level reference to the attribute is defined by the implementation
            if (getIteratingAncestorModel() != null && getIteratingAncestorModel().equals(((ModelReference)value).getModel())) {
            // Construct reference to attribute using row iterationVariable name
            ModelReference ref = (ModelReference)value;
            PatternModelBase model = (PatternModelBase)ref.getModel();
            String baseName = model.getActualModelAttributeName(ref.getAttributeKey());
            // Inside the iterating model the row variable is used, e.g. a row identifier "row" and
            // attribute "SkillId" give "#{row.bindings.SkillId.inputValue}".
            outputValue.append(EL_BINDING_START).append(model.getModelRowIterationIdentifier()).append(EL_BINDING_BINDINGS);
              outputValue.append(baseName).append(EL_BINDING_INPUTVALUE).append(EL_BINDING_END);
            } else {
              ModelReference ref = (ModelReference)value;
              // Outside an iterating model the attribute binding is used directly, e.g.
              // "#{bindings.BindAttribute1.inputValue}".
              outputValue.append(EL_BINDING_PREFIX).append(((PatternModelBase)ref.getModel()).dereferenceAttributeName(ref.getAttributeKey()));
              outputValue.append(EL_BINDING_INPUTVALUE).append(EL_BINDING_END);
            }
          }
        } else if ((value instanceof ModelMetadataReference) && !def.isWritable()) {
        // will be in the form
        // #{bindings.PriceAttributeGroup1.hints.LovPname.label}
        // #{bindings.PriceAttributeGroup1.hints.Pname.label}
        // #{row.bindings.SkillId.hints.required}
          // Need to convert metadata name to equivalent binding hint name
          ModelMetadataReference ref = (ModelMetadataReference)value;
          // Inside the iterating model, hints are reached through the model binding with the
          // attribute key inserted, e.g. "#{bindings.PriceAttributeGroup1.hints.Pname.label}".
          if (null != getIteratingAncestorModel() && getIteratingAncestorModel().equals(ref.getModel())) {
            outputValue.append(EL_BINDING_PREFIX).append(((PatternModelBase)ref.getModel()).dereferenceModelName());
            outputValue.append(EL_BINDING_HINTS).append(ref.getAttributeKey()).append(EL_BINDING_DELIMITER).append(getHintName(attributeKey)).append(EL_BINDING_END);
          } else {
            // Hint names come from getHintName, so the attribute key "required" yields
            // "#{bindings.SkillId.hints.mandatory}".
            outputValue.append(EL_BINDING_PREFIX).append(((PatternModelBase)ref.getModel()).dereferenceAttributeName(ref.getAttributeKey()));
            outputValue.append(EL_BINDING_HINTS).append(getHintName(attributeKey)).append(EL_BINDING_END);
          }
        } else if (def.isWritable()) {
          // attribute type that can be writable can dereferenced like a getter
          // but must be referenced via an EL expression instead so that
          // any changes are updated in the bean and the same value will be used
          // when explicitly resolving the attributes value
          // to obtain an effective value for any elements implementation
          outputValue.append(EL_BINDING_START).append("backingBeanScope.").append(PATTERN_BEAN_NAME).append(".patternElements['");
          outputValue.append(getElementLocator().toString()).append("'].").append(attributeKey).append('}');
        } else if (value instanceof ResourceReference || value instanceof IconReference || value instanceof BooleanMatrixReference) {
          // for values that are reference types need to access as bean property EL value reference
          outputValue.append(EL_BINDING_START).append("backingBeanScope.").append(PATTERN_BEAN_NAME).append(".patternElements['");
          outputValue.append(getElementLocator().toString()).append("'].").append(attributeKey).append('}');
        } else {
          // define default string value for the property
          outputValue.append(value.toString());
        }
      }
      else {
        // A null value always produces an empty string, never an EL expression.
        return "";
      }
      return outputValue.toString();
    }

  /**
   * Returns the unique user identity of the web element that functionally represents the
   * visual state of the UI element represented by this pattern element
   * instance.
   *
   * @return Addressable identity of the web element.  If the identity of the web element
   * has yet to be assigned, or cannot be determined, then null is returned.
   */
  @Override
  public String getAddressableElementIdentity() {
    return getAddressableElementIdentityForId(getDTElementId(getId()));
  }

  /**
   * Returns the unique user identity of the web element that functionally represents the
   * visual state of the UI element represented by this pattern element
   * instance.
   * @param elementGenerateeId Id of the element identity to be returned
   *
   * @return Addressable identity of the web element.  If the identity of the web element
   * has yet to be assigned, or cannot be determined, then null is returned.
   */
  protected String getAddressableElementIdentityForId(String elementGenerateeId) {
    // Created on first use because the field is transient.
    if (_addressableClientIds == null)
      _addressableClientIds = new HashMap<String, String>(3);
    if ( !_addressableClientIds.containsKey(elementGenerateeId) ) {
      String clientId = ((ADFPattern)getPattern()).getElementClientId(elementGenerateeId);
      // Only found client ids are cached. A failed lookup is retried on every call, and each
      // failure logs again and adds another pattern message.
      if (clientId != null)
        _addressableClientIds.put(elementGenerateeId, clientId);
      else {
        StringBuilder errorMsg = new StringBuilder("Error unable to determine addressable identity of element \"");
        errorMsg.append(getId()).append('"');
        if ( _logger.isLoggable(Level.SEVERE) ) {
          _logger.severe(errorMsg.toString());
        }
        getPattern().addMessage(new PatternMessage(PatternMessage.SEVERITY_ERROR, "Locator error", errorMsg.toString()));
      }
    }
    // Returns null when the client id could not be determined.
    return _addressableClientIds.get(elementGenerateeId);
  }

  /**
   * Performs a partial render refresh of this element's component, or refreshes
   * the parent element if the component cannot be found.
   */
  @Override
  public void refresh() {
     boolean targetFound = false;
     String componentId = getDTElementId(getId());
     // Looks up the component under its design-time id.
     UIComponent targetComp = ((ADFPattern)getPattern()).findComponentById(componentId, null);
     if (null != targetComp) {
       targetFound = true;
       AdfFacesContext context = AdfFacesContext.getCurrentInstance();
       context.addPartialTarget(targetComp);
     }
    // When no component exists for this element, the refresh is delegated upward to the parent
    // element instead.
    if (!targetFound)
      getParent().refresh();
  }
  
  protected void declareModelOperationBindingRequirement(ModelReference modelRef, ADFBindingOperationType operationType, boolean isCollectionLevelOperation) { 
    declareModelOperationBindingRequirement(modelRef, operationType.toString(), isCollectionLevelOperation);
  }

  /**
   * Registers the operation on the root UI descriptor, not on this element, so the binding
   * requirement is declared once for the whole pattern.
   */
  protected void declareModelOperationBindingRequirement(ModelReference modelRef, String operationName, boolean isCollectionLevelOperation) {
    PatternModel model  = modelRef.getModel();
    ElementImplementationDescriptor rootDescriptor = ((PatternBase)getPattern()).getRootUIDescriptor();
    rootDescriptor.addModelDescriptor(model, isCollectionLevelOperation, null, operationName );
  }

  protected ADFElementImplementationDescriptor createChildAttributeDescriptor(String parentId, String suffix,  String nameValue, String valueValue ) {
    // The child id is derived from parentId and suffix, and the result is an f:attribute tag in
    // the JSF core taglib.
    ADFElementImplementationDescriptor attrDescriptor = new ADFElementImplementationDescriptor(getDTElementId(parentId, suffix), "attribute", CORE_TAGLIB);
    attrDescriptor.addImplementationAttribute("name", nameValue);
    attrDescriptor.addImplementationAttribute("value", valueValue); 
    return attrDescriptor;
  }


  /**
   * Returns the default template content for a given pattern instance id
   * @param PATTERN_ID id of the pattern element in the template
   * @param params  parameters for the content
   * @return string value of the template content
   */
  public static String getDefaultTemplate(String PATTERN_ID, Map<String, Object> params) {
    // Stays empty if building or serialising the document fails; the exception is only printed.
    String content = "";
    String ID =  "id";
    String PATTERN = "PATTERN";
    String VIEW_OBJECT_INSTANCE = "viewObjectInstance";
    String DATA_CONTROL = "dataControl";
    String NAMESPACE_PREFIX = "NAMESPACE_PREFIX";
    String NAMESPACE_XMLNS = "NAMESPACE_XMLNS";
  
  
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document doc = builder.newDocument();
    
      Element pattern = doc.createElementNS("http://xmlns.oracle.com/simpleui", "p:pattern");
      pattern.setAttribute(ID, "p1");
      pattern.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");

      StringBuilder schemaLocation = new StringBuilder("http://xmlns.oracle.com/simpleui").append(' ');
      schemaLocation.append("classpath:").append("META-INF/schemas/simpleUICore.xsd");

      // params must not be null. Missing entries are treated as absent.
      String nsPrefix = (String) params.get(NAMESPACE_PREFIX);
      String elementNS = (String) params.get(NAMESPACE_XMLNS);
      // A null prefix or "p" means no extra namespace is declared and only the core schema is
      // referenced.
      if ((null != nsPrefix) && !nsPrefix.equals("p")) {
        pattern.setAttribute("xmlns:" + nsPrefix, elementNS);
        // Appends a second schema pair, e.g. prefix "x" gives "<elementNS>
        // classpath:META-INF/schemas/simpleUIPatterns_x.xsd".
        schemaLocation.append(' ').append(elementNS).append(" classpath:").append("META-INF/schemas/simpleUIPatterns_");
        schemaLocation.append(nsPrefix).append(".xsd");
      }
      pattern.setAttribute("xsi:schemaLocation", schemaLocation.toString());
    
      doc.appendChild(pattern);
      // The models block is emitted only when both the view object instance and the data control
      // are supplied.
      if (params.get(VIEW_OBJECT_INSTANCE) != null &&
          params.get(DATA_CONTROL) != null) {
        Element models = doc.createElementNS("http://xmlns.oracle.com/simpleui" ,"p:models");
        models.setAttribute(ID, "models");
        pattern.appendChild(models);
      
        Element adfViewObject = 
          doc.createElementNS("http://xmlns.oracle.com/simpleui", "p:adfViewObject");
        adfViewObject.setAttribute(ID, "m1");
        adfViewObject.setAttribute(VIEW_OBJECT_INSTANCE, 
                                   (String) params.get(VIEW_OBJECT_INSTANCE));
        adfViewObject.setAttribute(DATA_CONTROL, 
                                   (String) params.get(DATA_CONTROL));

        models.appendChild(adfViewObject);
      }
    
      Element simplePattern = 
        doc.createElement((nsPrefix == null ? "p" : nsPrefix)+":"+params.get(PATTERN));
      simplePattern.setAttribute(ID, PATTERN_ID);
      pattern.appendChild(simplePattern);
    
      content = XMLUtils.toStringXML(doc, true, true);
    }
    catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
    catch (TransformerException e) {
      e.printStackTrace();
    }
    return content;
  }
  /**
   * Returns the hint element name for a given attribute name
   * @param attributeKey name of the attribute
   * @return hint name
   */
  private static String getHintName(String attributeKey) {
    // Attribute names that have no mapping are used unchanged as the binding hint name.
    String hint = attributeKey;
    if (attributeKey.equals("required")) {
      hint = "mandatory";
    } else if (attributeKey.equals("numOfCharsShown")) {
      hint = "displayWidth";
    } else if (attributeKey.equals("nameMetaRef")) {
      hint = "name";
    } 
    return hint;
  }

}
