/*
 * Describes a form field element that is bound to one attribute of a pattern model and turns it
 * into ADF Faces component descriptors. A static block builds one shared attribute table by
 * copying the parent element's definitions and then registering the field's own.
 * processElementConfiguration reads the model reference held in the name attribute and stores it
 * as the field's value. It copies label, visibility, read-only, required, rows, width and
 * auto-submit settings from the model's attribute metadata, as live metadata references at design
 * time or as resolved values at runtime, and sets internal flags that lock some settings.
 * processUICreation then reads those flags and settings to pick a component type and emit either a
 * labelled outputText or an input component, adding list bindings for combo LOV and choice
 * components.
 */
package oracle.simpleui.internal.elements.adf;

import java.util.EnumSet;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.model.AttributeDescriptor.ComponentType;
import oracle.simpleui.ModelMetadataReference;
import oracle.simpleui.ModelReference;
import oracle.simpleui.PatternMessage;
import oracle.simpleui.PatternModel;
import oracle.simpleui.internal.ElementAttributeDef;
import oracle.simpleui.internal.ElementAttributeDef.OPTS;
import oracle.simpleui.internal.ElementImplementationInsertLocator;
import oracle.simpleui.internal.ElementVisitResult;
import oracle.simpleui.internal.EventScopeType;
import oracle.simpleui.internal.ModelAttributeDef;
import oracle.simpleui.internal.PatternAttributeMetadataType;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternEventDefinition;
import oracle.simpleui.internal.PatternGenerationContext;
import oracle.simpleui.internal.PatternModelBase;
import oracle.simpleui.internal.PatternParseException;
import oracle.simpleui.internal.PatternRunMode;
import oracle.simpleui.internal.PatternUtil;
import oracle.simpleui.internal.adf.ADFElementImplementationDescriptor;
import oracle.simpleui.internal.elements.api.FieldTypeElement;
import oracle.xml.parser.v2.XMLElement;

/**
 * Fields are Comparable by display order, so a collection of them can be sorted into the order
 * given by the model's FIELDORDER metadata through init.
 */
public class FieldImpl extends ADFPatternElement implements FieldTypeElement,
                                                            Comparable {

  /**
   * Shared logger for warnings when a setter is refused or the name is not a reference, and for
   * the severe error raised when configuration finds no model reference.
   */
  private static ADFLogger _logger = ADFLogger.createADFLogger(FieldImpl.class);


  /**
   * Attribute table shared by every field instance; the static block below fills it once, and
   * getElementAttributeDefinition returns it.
   */
  public static final AttributeDefinition ATTRIBUTE_DEFS =
    new AttributeDefinition();

  /**
   * Key of the name attribute, which is expected to hold a ModelReference to the bound model
   * attribute; getName, isBoundElement and processElementConfiguration all read its unresolved
   * form.
   */
  public static final String NAME_ATTR;

  public static final String LABEL_ATTR;

  public static final String HELPTOPICID_ATTR;

  /**
   * Read-only setting; setReadOnly changes it only while READONLY_MANDATED_ATTR is false.
   */
  public static final String READONLY_ATTR;

  public static final String REQUIRED_ATTR;

  public static final String VISIBLE_ATTR;

  /**
   * Row count with a default of 1; only values above 1 add a rows attribute to input components.
   */
  public static final String ROWS_ATTR;

  /**
   * Character count with a default of -1; only positive values produce truncateAt on outputText or
   * maximumLength on input components.
   */
  public static final String NUMOFCHARS_ATTR;

  /**
   * Held as a string so it can carry either a plain integer or a CSS size; an empty value or "-1"
   * means no width is emitted.
   */
  public static final String WIDTH_ATTR;

  /**
   * Rank setting with a default of 1, read only through getRank.
   */
  public static final String RANK_ATTR;

  /**
   * Auto-submit setting, passed to input components as a bound attribute.
   */
  public static final String AUTOSUBMIT_ATTR;

  /**
   * Key of the internal base-name attribute, set at design time to the reference's attribute key.
   */
  public static final String BASE_NAME_ATTR;

  /**
   * Set to true if we just want the form component. i.e. do not include any labels etc.
   */
  public static final String SIMPLE_ATTR;

  /**
   * Normally this attribute will be initialised from the element models display order metadata.
   */
  public static final String DISPLAY_ORDER_ATTR;

  /**
   * If false this will be interpreted as an instruction to not allow this field to be included in
   * queries.
   */
  public static final String QUERIABLE_ATTR;

  /**
   * Internal flag set when model metadata forces the attribute read-only; it blocks setReadOnly
   * and setRequired and makes getDisplayType choose outputText.
   */
  public static final String READONLY_MANDATED_ATTR;

  /**
   * Internal flag set when model metadata forces the attribute to be required; it blocks
   * setRequired.
   */
  public static final String REQUIRED_MANDATED_ATTR;

  /**
   * Internal flag set when model metadata marks the attribute as not queriable, alongside
   * QUERIABLE_ATTR being forced to false.
   */
  public static final String NOT_QUERIABLE_MANDATED_ATTR;

  /**
   * Model-only attribute; configuration stores the same ModelReference as the name here, and
   * setValue writes through it.
   */
  public static final String VALUE_ATTR;

  /**
   * Java type name taken from the model metadata; getComponentTypeByDatatype uses it to choose
   * between a date input and a text input.
   */
  public static final String SOURCE_TYPE_ATTR;

  /**
   * Control-type code taken from the model metadata; getInputComponentType maps it to an ADF
   * component type.
   */
  public static final String CONTROLTYPE_ATTR;


  static {
    
    // Copying the parent element's definitions first lets a field accept every inherited attribute
    // before the field-specific ones are registered.
    ATTRIBUTE_DEFS.getAttributeDefs().putAll(ADFPatternElement.ATTRIBUTE_DEFS.getAttributeDefs());
    
    // The name attribute has no default, is exposed in the DSL and may hold a model reference,
    // which processElementConfiguration requires.
    NAME_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("name",
                                                                                           String.class,
                                                                                           null,
            EnumSet.of(OPTS.EXPOSED_IN_DSL, OPTS.MODEL_REFERENCE_ALLOWED)));
    
    LABEL_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("label",
                                                              String.class,
                                                              "",
                                                              ElementAttributeDef.defaultNonIterateAttribute()));

    HELPTOPICID_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("helpTopicId",
                                                                           String.class,
                                                                           "",
                                                                           ElementAttributeDef.literalAttribute()));

    // Read-only, required and visible may be literals or model-based, so at design time they can
    // hold metadata references instead of fixed booleans.
    READONLY_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("readOnly",
                                                                                            Boolean.class,
                                                                                            Boolean.FALSE,
                                                                                            ElementAttributeDef.modelOrLiteralBasedAttribute()));

    REQUIRED_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("required",
                                                                                            Boolean.class,
                                                                                            Boolean.FALSE,
                                                                                            ElementAttributeDef.modelOrLiteralBasedAttribute()));

    VISIBLE_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("visible",
                                                                                            Boolean.class,
                                                                                            Boolean.TRUE,
                                                                                            ElementAttributeDef.modelOrLiteralBasedAttribute()));

    // Rows, width and auto-submit use the read-only model-or-literal option set; configuration
    // fills them from metadata only when they are still at their defaults.
    ROWS_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("rows",
                                                                                           Integer.class,
                                                                                           1,
                                                                                           ElementAttributeDef.modelOrLiteralBasedAttributeReadOnly()));

    NUMOFCHARS_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("numOfChars",
                                                                                           Integer.class,
                                                                                           -1,
                                                                                           ElementAttributeDef.literalAttributeReadOnly()));

    WIDTH_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("width",
                                                                                           String.class,
                                                                                           null,
                                                                                           ElementAttributeDef.modelOrLiteralBasedAttributeReadOnly()));

    RANK_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("rank",
                                                                                           Integer.class,
                                                                                           1,
                                                                                           ElementAttributeDef.literalAttributeReadOnly()));

    AUTOSUBMIT_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("autoSubmit",
                                                                                           Boolean.class,
                                                                                           Boolean.FALSE,
                                                                                           ElementAttributeDef.modelOrLiteralBasedAttributeReadOnly()));

    // This attribute is used to store the base name of the field attribute name. For some modal
    // configurations this will be different to the name attribute. This attribute is used internally
    // and it's value must not be explicitly set.
    BASE_NAME_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("attributeNme",
                                                                                           String.class,
                                                                                           null,
                                                                                           ElementAttributeDef.readOnlyAttribute()));
    // Simple accepts literals only; when true, the field is emitted without a label or a
    // panelLabelAndMessage wrapper.
    SIMPLE_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("simple",
                                                                                            Boolean.class,
                                                                                            Boolean.FALSE,
                                                                                            EnumSet.of(OPTS.LITERAL_ALLOWED)));
    
    // Display order is internal with a default of 0.0; init fills it from FIELDORDER metadata, and
    // compareTo sorts by it.
    DISPLAY_ORDER_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("displayOrder",
                                                                                           Double.class,
                                                                                           0.0d,
                                                                                           ElementAttributeDef.internalAttribute()));    
    // Queriable defaults to true and accepts literals; model metadata can still force it to false
    // at design time.
    QUERIABLE_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("queriable",
                                                                                            Boolean.class,
                                                                                            Boolean.TRUE,
                                                                                            EnumSet.of(OPTS.LITERAL_ALLOWED)));    
    READONLY_MANDATED_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("mustBeReadonly",
                                                                                           Boolean.class,
                                                                                           false,
                                                                                           ElementAttributeDef.internalAttribute()));    
    REQUIRED_MANDATED_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("mustBeRequired",
                                                                                           Boolean.class,
                                                                                           false,
                                                                                           ElementAttributeDef.internalAttribute()));
    
    NOT_QUERIABLE_MANDATED_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("cannotBeQueried",
                                                                                           Boolean.class,
                                                                                           false,
                                                                                           ElementAttributeDef.internalAttribute()));
    
    // Value has no default and is model-only, so it can hold a model reference but not a literal.
    VALUE_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("value",
                                                                                           Object.class,
                                                                                           null,
                                                                                           ElementAttributeDef.modelOnlyBasedAttribute()));

    SOURCE_TYPE_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("sourceType",
                                                                                           String.class,
                                                                                           "",
                                                                                           ElementAttributeDef.internalAttribute()));
    
    CONTROLTYPE_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("controlType",
                                                                                           String.class,
                                                                                           "",
                                                                                           ElementAttributeDef.internalAttribute()));
  }


  /**
   * Builds a field from a parsed XML node under the given parent, passing both to the superclass.
   */
  public FieldImpl(PatternBase p, XMLElement node, PatternElementBase parent) {
    super(p, node, parent);
  }

  /**
   * Builds a field from an explicit id, namespace and type instead of from an XML node.
   */
  public FieldImpl(PatternBase p, PatternElementBase parent,
                   String id, String namespace, String type) {
    super(p, parent, id, namespace, type);
  }

  /**
   * Clone constructor
   */
  public FieldImpl(FieldImpl e, String uIdPostFix) {
    // Copies an existing field, passing uIdPostFix to the superclass with it.
    super(e, uIdPostFix);
  }


  /**
   * Returns the attribute key of the bound model reference; when the name holds anything else, it
   * logs a warning and returns the resolved name value cast to String.
   */
  public String getName() {
    Object ref = getUnresolvedAttributeValue(NAME_ATTR);
    String fieldName = null;
    if (ref instanceof ModelReference) {
      fieldName = ((ModelReference)ref).getAttributeKey();
    }
    else {
      _logger.warning("Warning field name attribute is not a valid reference type");
      fieldName = (String)getAttributeValue(NAME_ATTR);
              
    }
    return fieldName;
  }

  /**
   * Get the value of a field element
   * 
   * @return the value of a field element
   */
  public Object getValue() {
    // After processElementConfiguration, VALUE_ATTR holds the name's ModelReference, so the value
    // read here comes from the bound model attribute rather than a literal.
    return getAttributeValue(VALUE_ATTR);
  }
  
  /**
   * Sets the value of a field
   * 
   * If the field is bound to a model attribute then the model attribute
   * value will be updated.
   * 
   * @param value the value of a field element
   */
  public void setValue(Object value) {
    // Uses the unresolved ModelReference stored during configuration, so the write reaches the
    // model attribute and not the element's own attribute store.
    ModelReference ref = (ModelReference)getUnresolvedAttributeValue(VALUE_ATTR);
    ref.setAttributeValue(value);
  }


  public String getLabel() {
    return (String)getAttributeValue(LABEL_ATTR);
  }

  public void setLabel(String label) {
    setAttributeValue(LABEL_ATTR, label);
  }

  public String getHelpTopicId() {
    return (String)getAttributeValue(HELPTOPICID_ATTR);
  }

  public void setHelpTopicId(String helpTopicId) {
    setAttributeValue(HELPTOPICID_ATTR, helpTopicId);
  }

  public boolean isReadOnly() {
    // getAttributeValueOrDefault falls back to the registered default of FALSE when the attribute
    // was never set.
    return ((Boolean)getAttributeValueOrDefault(READONLY_ATTR)).booleanValue();
  }

  public void setReadOnly(boolean readOnly) {
    // A field that the model forces to be read-only keeps its setting; the request is dropped with
    // a warning instead of an exception.
    if (!((Boolean)getAttributeValue(READONLY_MANDATED_ATTR)).booleanValue() ) {
      setAttributeValue(READONLY_ATTR, readOnly);
    }
    else {
      _logger.warning("Attempt to set field element to read-write failed as field is in output only mode");      
    }
    
  }

  public boolean isRequired() {
    return ((Boolean)getAttributeValueOrDefault(REQUIRED_ATTR)).booleanValue();
  }

  public void setRequired(boolean required) {
    // Refused when the model requires the attribute or forces it read-only, so a forced
    // output-only field never becomes required through this setter.
    if (!((Boolean)getAttributeValue(REQUIRED_MANDATED_ATTR)).booleanValue() && 
        !((Boolean)getAttributeValue(READONLY_MANDATED_ATTR)).booleanValue() ) {
      setAttributeValue(REQUIRED_ATTR, required);
    }
    else {
      _logger.warning("Attempt to set field element to required failed as field is in output only mode");      
    }
  }

  public boolean isVisible() {
    // Defaults to true when unset.
    return ((Boolean)getAttributeValueOrDefault(VISIBLE_ATTR)).booleanValue();
  }

  public void setVisible(boolean visible) {
    setAttributeValue(VISIBLE_ATTR, visible);
  }

  public int getRows() {
    // Defaults to 1 when unset, which processUICreation treats as single-line.
    return ((Integer)getAttributeValueOrDefault(ROWS_ATTR)).intValue();
  }

  public int getNumOfChars() {
    // Defaults to -1 when unset, which processUICreation treats as no length limit.
    return ((Integer)getAttributeValueOrDefault(NUMOFCHARS_ATTR)).intValue();
  }

  public String getWidth() {
    // May return null, the registered default, or the "-1" marker that design-time configuration
    // stores when metadata has no width.
    return (String)getAttributeValueOrDefault(WIDTH_ATTR);
  }

  public int getRank() {
    return ((Integer)getAttributeValueOrDefault(RANK_ATTR)).intValue();
  }
  
  public boolean isQueriable() {
    // Defaults to true unless configuration forced it to false from model metadata.
    return ((Boolean)getAttributeValueOrDefault(QUERIABLE_ATTR)).booleanValue();
  }
  

  public AttributeDefinition getElementAttributeDefinition() {
    // Returns the shared static table, so every field instance sees the same definitions.
    return ATTRIBUTE_DEFS;
  }

  public ElementVisitResult processModelCreation(PatternGenerationContext context) {
    // A field generates no model content and returns ACCEPT without touching the context.
    return ElementVisitResult.ACCEPT;
  }

  /**
   * Builds the ADF descriptor for this field and adds it under the subtree root, wrapping
   * read-only output in a labelled panel and binding list models for LOV and choice inputs. The
   * component type comes from getDisplayType, so processElementConfiguration must already have set
   * the mandated flags and the control and source types. Width is parsed once up front and then
   * applied differently to outputText and input components.
   */
  public ElementVisitResult processUICreation(PatternGenerationContext context) {

    // Insert location resolved against the current subtree root; every descriptor added here ends
    // up under it, either directly or inside the label wrapper.
    ElementImplementationInsertLocator rootIP =
      getDecodedParentInsertLocation(context.getSubTreeRoot());
    // The design-time id derived from the element id is used both as the descriptor's id and as
    // the component's id attribute.
    String fldUId = getDTElementId(getId());
    String displayType = getDisplayType();
    ADFElementImplementationDescriptor fieldDescriptor =
      new ADFElementImplementationDescriptor(fldUId, displayType,
                                             "http://xmlns.oracle.com/adf/faces/rich");
    fieldDescriptor.addImplementationAttribute("id", fldUId);
    // The value is bound to NAME_ATTR through this element, so the component tracks the model
    // reference rather than a literal.
    fieldDescriptor.addImplementationAttribute("value", this, NAME_ATTR);

    // Handle the width information
    String widthInfo = getWidth();
    // widthSet starts true only for a non-empty width other than the "-1" marker. For example,
    // "12" parses to 12; "50%" fails integer parsing and is kept as is if isValidAsCSSSize accepts
    // it; a value rejected by both checks is reported below.
    boolean widthSet =
      PatternUtil.isNotEmpty(widthInfo) && !"-1".equals(widthInfo);
    // -1 marks a width that is not a plain integer, which sends the branches below to the raw
    // string.
    int widthAsInt = -1;
    if (widthSet) {
      try {
        widthAsInt = Integer.parseInt(widthInfo);
      } catch (NumberFormatException nfe) {
        // Is it a String expressed in CSS so we can use as is.
        if (PatternUtil.isValidAsCSSSize(widthInfo)) {

          widthSet = true;
        }
        else {
          // An invalid width marks pattern validation as failed and adds an error message;
          // generation then continues with no width instead of stopping.
          StringBuilder errorMsg =
            new StringBuilder("Error parsing field \"").append(getId());
          errorMsg.append("\". The value supplied for the width attribute has an invalid value of \"");
          errorMsg.append(widthInfo)
            .append("\".\n Width values must be supplied as an integer or valid CSS size defintion.");
          ((PatternBase)getPattern()).validationFailed();
          ((PatternBase)getPattern()).addMessage(new PatternMessage(PatternMessage.SEVERITY_ERROR,
                                            "SimpleUI Field Element Error",
                                            errorMsg.toString()));
          widthSet = false;
        }
      }
    }

    // Read-only output branch: outputText does not get the label, required and help attributes
    // that the input branch receives, so a wrapper supplies the label unless the field is simple.
    if (displayType.equals("outputText")) {

      /*
       * If the component is a Read-Only ADF outputText then we can handle
       * the width information as an inline style and we can generate an
       * ADF panelLabelAndMessage element to handle the display a label and
       * error messages
       */
      if (getNumOfChars() > 0) {
        // Bound to NUMOFCHARS_ATTR so the text is truncated at the configured length.
        fieldDescriptor.addImplementationAttribute("truncateAt", this,
                                                   NUMOFCHARS_ATTR);
      }
      if (widthSet) {
        // Positive integers are read as em units, so "20" becomes width:20em;. Other accepted
        // widths pass through as written: "50%" becomes width:50%;, and "0" gives widthAsInt 0 and
        // so width:0;.
        if (widthAsInt > 0) {
          fieldDescriptor.addImplementationAttribute("inlineStyle",
                                                     "width:" + widthAsInt +
                                                     "em;");
        }
        else {
          fieldDescriptor.addImplementationAttribute("inlineStyle",
                                                     "width:" + widthInfo +
                                                     ";");
        }
      }

      if (!isSimple()) {
        // Wrap the field element to a generated panelLabelAndMessage element
        // and update insert location.
        String plmUId = getDTElementId(getId(), "plm");
        // The panelLabelAndMessage wrapper carries label, help topic and visibility, all bound to
        // this element. It is added at the root location before the field, and the field's insert
        // location names the wrapper's id so the outputText is placed inside it.
        ADFElementImplementationDescriptor panelLMDescriptor =
          new ADFElementImplementationDescriptor(plmUId,
                                                 "panelLabelAndMessage",
                                                 "http://xmlns.oracle.com/adf/faces/rich");
        panelLMDescriptor.addImplementationAttribute("id", plmUId);
        panelLMDescriptor.addImplementationAttribute("label",this,
                                                     LABEL_ATTR);
        panelLMDescriptor.addImplementationAttribute("helpTopicId", this,
                                                     HELPTOPICID_ATTR);
        panelLMDescriptor.addImplementationAttribute("visible", this,
                                                     VISIBLE_ATTR);
        addGeneratedUIContent(panelLMDescriptor, rootIP);
        ElementImplementationInsertLocator outputIP =
          new ElementImplementationInsertLocator(plmUId);
        addGeneratedUIContent(fieldDescriptor, outputIP);
      }
      else {
        // Simple outputText is added alone at the root, with no label or wrapper.
        addGeneratedUIContent(fieldDescriptor, rootIP);
      }
    }
    else {
      // Input branch: simple fields get simple="true" in place of a label; others bind the label
      // to LABEL_ATTR.
      if (isSimple()) {
        fieldDescriptor.addImplementationAttribute("simple", "true");
      }
      else {
        fieldDescriptor.addImplementationAttribute("label", this, LABEL_ATTR);        
      }
      // These attributes are bound to the element rather than set as literals, so design-time
      // metadata references stored on them stay linked to the model.
      fieldDescriptor.addImplementationAttribute("visible", this,
                                                 VISIBLE_ATTR);
      fieldDescriptor.addImplementationAttribute("required", this,
                                                 REQUIRED_ATTR);
      fieldDescriptor.addImplementationAttribute("readOnly", this,
                                                 READONLY_ATTR);
      fieldDescriptor.addImplementationAttribute("helpTopicId", this,
                                                 HELPTOPICID_ATTR);
      fieldDescriptor.addImplementationAttribute("autoSubmit", this,
                                                 AUTOSUBMIT_ATTR);
      // Rows are emitted only above 1, because the default of 1 already gives a single-line field.
      int rows = getRows();
      if (rows > 1) {
        fieldDescriptor.addImplementationAttribute("rows", this, ROWS_ATTR);
      }

      if (getNumOfChars() > 0) {
        fieldDescriptor.addImplementationAttribute("maximumLength", this,
                                                   NUMOFCHARS_ATTR);
      }
      // A positive integer width becomes columns bound to WIDTH_ATTR, for example "30" gives
      // columns of 30; any other accepted width goes into contentStyle, for example "15em" gives
      // width:15em;.
      if (widthSet) {
        if (widthAsInt > 0) {
          fieldDescriptor.addImplementationAttribute("columns", this,
                                                     WIDTH_ATTR);
        }
        else {
          fieldDescriptor.addImplementationAttribute("contentStyle",
                                                     "width:" + widthInfo +
                                                     ";");
        }

      }

      // if the component is an input ADF LOV then we need to expose the ADF
      // bindings from the Pattern model.
      if (displayType.equals(ComponentType.inputComboboxListOfValues.name())) {
        // Inside a row-iterating ancestor bound to the same model, the LOV model expression goes
        // through the row iteration identifier and the actual attribute name, for example
        // #{row.bindings.DeptId.listOfValuesModel}. Otherwise it uses page bindings with the
        // dereferenced name, for example #{bindings.DeptId.listOfValuesModel}. A name that is not
        // a ModelReference adds no model attribute.
        Object modelVal = getUnresolvedAttributeValue(NAME_ATTR);
        if (modelVal instanceof ModelReference) {
          if (isIteratingAncestorModel((ModelReference)modelVal)) {
            ModelReference ref = (ModelReference)modelVal;
            PatternModelBase model = (PatternModelBase)ref.getModel();
            // We need to replace any indirect bindings or filter reference. Get
            // the
            // actual ADF attribute name that persists the data.
            String baseName =
              model.getActualModelAttributeName(ref.getAttributeKey());
            fieldDescriptor.addImplementationAttribute("model",
                                                       "#{" + 
                                                       model.getModelRowIterationIdentifier() +
                                                       ".bindings." + baseName +
                                                       ".listOfValuesModel}");
          }
          else {
            ModelReference ref = (ModelReference)modelVal;
            String attrBindingName =
              ((PatternModelBase)ref.getModel()).dereferenceAttributeName(ref.getAttributeKey());
            fieldDescriptor.addImplementationAttribute("model",
                                                       "#{bindings." + attrBindingName +
                                                       ".listOfValuesModel}");
          }
        }
      }

      // The input descriptor is added at the root; a selectItems child for choice components is
      // attached to the descriptor itself through addDirectChild rather than through an insert
      // location.
      addGeneratedUIContent(fieldDescriptor, rootIP);
      // selectOneChoice needs an f:selectItems child whose value points at the binding's items
      // list; it is built only when the name is a ModelReference.
      if (displayType.equals(ComponentType.selectOneChoice.name())) {
        Object modelVal = getUnresolvedAttributeValue(NAME_ATTR);
        if (modelVal instanceof ModelReference) {
          ModelReference ref = (ModelReference)modelVal;
          String attrBindingName =
            ((PatternModelBase)ref.getModel()).dereferenceAttributeName(ref.getAttributeKey());
          ADFElementImplementationDescriptor selectItemsDescriptor =
            new ADFElementImplementationDescriptor(getDTElementId(getId(),
                                                                  "si"),
                                                   "selectItems",
                                                   "http://java.sun.com/jsf/core");
          // Same split as the LOV case: row-iteration bindings with the actual attribute name
          // inside an iterating ancestor on the same model, page bindings with the dereferenced
          // name otherwise.
          if (isIteratingAncestorModel(ref)) {
            PatternModelBase model = (PatternModelBase)ref.getModel();
            String baseName =
              model.getActualModelAttributeName(ref.getAttributeKey());
            selectItemsDescriptor.addImplementationAttribute("value","#{" + 
                                                             model.getModelRowIterationIdentifier() +
                                                             ".bindings." + baseName +
                                                             ".items}");
          }
          else {
            selectItemsDescriptor.addImplementationAttribute("value","#{bindings." + 
                                                             attrBindingName +
                                                             ".items}");
          }
          fieldDescriptor.addDirectChild(selectItemsDescriptor);
        }
      }
    }
    // Returns REJECT once the field's own descriptors have all been added.
    return ElementVisitResult.REJECT;
  }



  /**
   * True only when an iterating ancestor model exists and equals the reference's model; with no
   * iterating ancestor the result is false.
   */
  private boolean isIteratingAncestorModel(ModelReference modelVal) {
    if (getIteratingAncestorModel() != null &&
        getIteratingAncestorModel().equals(modelVal.getModel())) {
      return true;
    }
    return false;
  }

  public String getPatternElementResourceBundle() {
    // Resource bundle name returned for this element type.
    return "oracle.simpleui.internal.elements.adf.FieldResources";
  }

  /**
   * A field counts as bound exactly when its unresolved name is a ModelReference, which is also
   * the condition processElementConfiguration requires to avoid throwing.
   */
  public boolean isBoundElement() {
    Object ref = getUnresolvedAttributeValue(NAME_ATTR);
    return ref instanceof ModelReference;
  }

  /**
   * Configures the field from the model attribute named by its reference and returns true, or
   * throws PatternParseException when the name is not a ModelReference. A reference with a null
   * model or key passes without any configuration. At runtime, metadata is resolved into plain
   * values; at design time, the metadata definition sets internal types and mandated flags and
   * fills unset settings.
   */
  public boolean processElementConfiguration() throws PatternParseException {
    PatternModelBase model = null;
    String attrName = null;
    Object ref = getUnresolvedAttributeValue(NAME_ATTR);
    if (ref instanceof ModelReference) {
      attrName = ((ModelReference)ref).getAttributeKey();
      model = (PatternModelBase)((ModelReference)ref).getModel();
      if (model != null && attrName != null) {
        // Any run mode other than DT counts as runtime.
        boolean inRTMode =
          !((PatternBase)getPattern()).getPatternContext().getRunMode().equals(PatternRunMode.DT);
        // Stores the same reference as the value, so getValue and setValue reach the bound model
        // attribute.
        setAttributeValue(VALUE_ATTR, ref);
        // Label and visibility are taken from metadata in both modes: as references at design time
        // and as resolved values at runtime. setAttributeValueFromModel leaves attributes that
        // were set explicitly untouched.
        setAttributeValueFromModel(model, attrName, LABEL_ATTR,
                                   PatternAttributeMetadataType.LABEL, inRTMode);
        setAttributeValueFromModel(model, attrName, VISIBLE_ATTR,
                                   PatternAttributeMetadataType.VISIBLE, inRTMode);
        if (inRTMode) {
          /*
           * At runtime the model metadata references are resolved and the
           * attribute values are set to the actual resolved values.
           */
          setAttributeValueFromModel(model, attrName, READONLY_ATTR,
                                     PatternAttributeMetadataType.READONLY, true);
          // The mandated flag becomes true only when the metadata value is exactly Boolean.TRUE;
          // null or false leave it false.
          setAttributeValue(READONLY_MANDATED_ATTR, Boolean.TRUE.equals(model.getAttributeMetadataValue(attrName, PatternAttributeMetadataType.READONLY)));
          setAttributeValueFromModel(model, attrName, REQUIRED_ATTR,
                                     PatternAttributeMetadataType.REQUIRED, true);
          setAttributeValueFromModel(model, attrName, ROWS_ATTR,
                                     PatternAttributeMetadataType.HEIGHT, true);
          setAttributeValueFromModel(model, attrName, WIDTH_ATTR,
                                     PatternAttributeMetadataType.WIDTH, true);
          setAttributeValueFromModel(model, attrName, AUTOSUBMIT_ATTR,
                                     PatternAttributeMetadataType.AUTOSUBMIT, true);
        }
        else {
          // Lookup the attribute def metadata and set up the element
          // attributes. Internal Attributes are mapped to extra
          // non-exposed attributes on the model
          ModelAttributeDef def =
            model.getDefinitionForAttribute(attrName);
          // Design-time path: records the reference key as the base name and reads the raw
          // metadata map for this attribute's definition.
          setAttributeValue(BASE_NAME_ATTR, attrName);
          Map<String, Object> defAttrs = def.getAttributeMetadata();
          // Control and source types are copied unchanged from metadata and may be null when the
          // keys are absent; getDisplayType handles both.
          setAttributeValue(CONTROLTYPE_ATTR,defAttrs.get(PatternAttributeMetadataType.CONTROLTYPE.name()));
          setAttributeValue(SOURCE_TYPE_ATTR,defAttrs.get(PatternAttributeMetadataType.SOURCETYPE.name()));
          // Required and read-only metadata that is true forces the field value to true and sets
          // the mandated flag. Queriable is inverted, so only a false value forces queriable to
          // false and sets cannotBeQueried. Any other case stores a metadata reference if the
          // attribute is still at its default.
          setModelEnforcedValue(model, attrName, defAttrs,PatternAttributeMetadataType.REQUIRED,REQUIRED_ATTR,REQUIRED_MANDATED_ATTR,false);
          setModelEnforcedValue(model, attrName, defAttrs,PatternAttributeMetadataType.READONLY, READONLY_ATTR,READONLY_MANDATED_ATTR,false);
          setModelEnforcedValue(model, attrName, defAttrs,PatternAttributeMetadataType.QUERIABLE, QUERIABLE_ATTR,NOT_QUERIABLE_MANDATED_ATTR,true);
          

          // Rows, width, auto-submit and visibility are taken from definition metadata only when
          // still at their defaults; when a key is absent, they fall back to 1, "-1", false and
          // true.
          if (isAttributeValueDefaultOrUndefined(ROWS_ATTR)) {
            int rowsFromDef = 1;
            if (defAttrs.containsKey(PatternAttributeMetadataType.HEIGHT.name())) {
              rowsFromDef =
                  (Integer)defAttrs.get(PatternAttributeMetadataType.HEIGHT.name());
            }
            setAttributeValue(ROWS_ATTR, rowsFromDef);
          }
          if (isAttributeValueDefaultOrUndefined(WIDTH_ATTR)) {
            // "-1" matches the no-width marker checked in processUICreation; metadata WIDTH 25
            // becomes the string "25", which later parses as a column count.
            String colsFromDef = "-1";
            if (defAttrs.containsKey(PatternAttributeMetadataType.WIDTH.name())) {
              colsFromDef =
                  String.valueOf(defAttrs.get(PatternAttributeMetadataType.WIDTH.name()));
            }
            setAttributeValue(WIDTH_ATTR, colsFromDef);
          }
          if (isAttributeValueDefaultOrUndefined(AUTOSUBMIT_ATTR)) {
            boolean autosubmit = false;
            if (defAttrs.containsKey(PatternAttributeMetadataType.AUTOSUBMIT.name())) {
              autosubmit =
                  (Boolean)defAttrs.get(PatternAttributeMetadataType.AUTOSUBMIT.name());
            }
            setAttributeValue(AUTOSUBMIT_ATTR, autosubmit);
          }
          if (isAttributeValueDefaultOrUndefined(VISIBLE_ATTR)) {
            boolean initialVisibilityState = true;
            if (defAttrs.containsKey(PatternAttributeMetadataType.VISIBLE.name())) {
              initialVisibilityState =
                  ((Boolean)defAttrs.get(PatternAttributeMetadataType.VISIBLE.name())).booleanValue();
            }
            setAttributeValue(VISIBLE_ATTR, initialVisibilityState);
          }
        }
      }
      // Returns true for any ModelReference name, including one whose model or key was null and
      // was left unconfigured.
      return true;
    }
    
    // If a model is not found then flag an error. This element cannot
    // be created without a valid model binding resolved from the reference
    // attribute
    StringBuilder errm =
      new StringBuilder("Error: The name attribute of a SimpleUI field element must be set to a valid Model Reference. ");    
    // Reached for any name not held as a ModelReference, including null, which is appended as
    // "null". The message quoting the value is logged as severe and then thrown.
    errm.append("The value assigned to name is \"");
    errm.append(ref);
    errm.append('\"');
    _logger.severe(errm.toString());
    throw new PatternParseException(errm.toString());
  }

  public boolean isSimple() {
    // Defaults to false, so fields get a label unless simple is set.
    return ((Boolean)getAttributeValueOrDefault(SIMPLE_ATTR)).booleanValue();
  }

  public void setSimple(boolean simple) {
    setAttributeValue(SIMPLE_ATTR, simple);
  }

  /**
   * Returns outputText when the field is read-only inside an iterating ancestor, or when the model
   * forces read-only. Otherwise it uses the metadata control type, or the source type when none is
   * set. For example, "check_box" gives selectBooleanCheckbox, and no control type with source
   * java.sql.Date gives inputDate. The result is a ComponentType name used as the component tag.
   */
  private String getDisplayType() {
    String displayType = "inputText";
    if ((getIteratingAncestorModel() != null && isReadOnly()) 
          || ((Boolean)getAttributeValue(READONLY_MANDATED_ATTR)).booleanValue() ) {
      displayType = "outputText";
    }
    else {
      ComponentType compType = ComponentType.inputText;
      String controlType  = (String)getAttributeValue(CONTROLTYPE_ATTR);
      if (PatternUtil.isNotEmpty(controlType)) {
        // If the control type is set by the model then go with this and fall
        // back to a type based on the datatype if we have an unrecognised control type.
        compType = getInputComponentType(controlType);
      }
      else {
        compType = getComponentTypeByDatatype();
      }
      if (compType != null) {
        displayType = compType.name();
      }
    }
    return displayType;
  }

  /**
   * Maps a metadata control-type code to an ADF component type; any unlisted code falls back to
   * the datatype rule instead of failing.
   */
  private ComponentType getInputComponentType(String ctype) {
    if ("check_box".equals(ctype)) {
      return ComponentType.selectBooleanCheckbox;
    }
    else if ("combo_lov".equals(ctype)) {
      return ComponentType.inputComboboxListOfValues;
    }
    else if ("date".equals(ctype)) {
      return ComponentType.inputDate;
    }
    else if ("combo".equals(ctype) || "list".equals(ctype) || "choice".equals(ctype)) {
      return ComponentType.selectOneChoice;
    }
    else if ("radio".equals(ctype)) {
      return ComponentType.selectOneRadio;
    }
    else if ("input_text_lov".equals(ctype)) {
      return ComponentType.inputListOfValues;
    }
    else if ("number_edit".equals(ctype)) {
      return ComponentType.inputNumberSpinbox;
    }
    else if ("edit".equals(ctype)) {
      return ComponentType.inputText;
    }
    else if ("delimited_ids_choice".equals(ctype)) {
      return ComponentType.selectManyChoice;
    }
    else {
      return getComponentTypeByDatatype();
    }
  }

  /**
   * Only the exact date and time class names listed give inputDate; a null or any other source
   * type gives inputText.
   */
  private ComponentType getComponentTypeByDatatype() {
    String javaSourceType = (String)getAttributeValue(SOURCE_TYPE_ATTR);
    if (javaSourceType != null) {
      if (javaSourceType.equals("oracle.jbo.domain.Date") ||
          javaSourceType.equals("oracle.jbo.domain.Timestamp") ||
          javaSourceType.equals("oracle.jbo.domain.TimestampLTZ") ||
          javaSourceType.equals("oracle.jbo.domain.TimestampTZ") ||
          javaSourceType.equals("java.sql.Date") ||
          javaSourceType.equals("java.sql.Time") ||
          javaSourceType.equals("java.sql.Timestamp")) {
          return ComponentType.inputDate;
      }
    }
    return ComponentType.inputText;
  }

  /**
   * Acts only when the target attribute is still at its default or undefined, so explicit element
   * values win. With resolve set, the metadata reference's current value is stored unless it is
   * null, in which case the attribute is left as it was; without resolve, the reference object
   * itself is stored.
   */
  private void setAttributeValueFromModel(PatternModelBase model,
                                          String viewAttrName,
                                          String attrDefName,
                                          PatternAttributeMetadataType metadataName,
                                          boolean resolve) {
    boolean attrValueDefault = isAttributeValueDefaultOrUndefined(attrDefName);
    if (attrValueDefault) {
      ModelMetadataReference ref =
        new ModelMetadataReference(model, viewAttrName, metadataName);
      // If we want the immediate value then resolve the reference to a value
      if (resolve) {
        Object refValue = ref.getReferencedValue();
        if (refValue != null) {
          setAttributeValue(attrDefName, refValue);
        }
      }
      else {
        setAttributeValue(attrDefName, ref);
      }
    }
  }

  /**
   * A missing metadata key counts as false. Not inverted and true: field true, flag true. Inverted
   * and false: field false, flag true. Any other case leaves the flag untouched and stores a
   * metadata reference if the field is still at its default. For example, QUERIABLE false with
   * inverted set gives queriable false and cannotBeQueried true.
   */
  private void setModelEnforcedValue(PatternModelBase model,
                                  String viewAttrName,
                                  Map<String,Object> defAttrs,
                                  PatternAttributeMetadataType attributeType,
                                  String fieldAttribute, String flagAttribute,
                                  boolean inverted) {
    boolean setting = false;
    if (defAttrs.containsKey(attributeType.name())) {
      setting = ((Boolean)defAttrs.get(attributeType.name())).booleanValue();
    }
    if (setting && !inverted) {
      setAttributeValue(fieldAttribute, true);
      setAttributeValue(flagAttribute, true);
    }
    else if (!setting && inverted) {
      setAttributeValue(fieldAttribute, false);
      setAttributeValue(flagAttribute, true);
    }
    else {
      setAttributeValueFromModel(model, viewAttrName, fieldAttribute,
                                 attributeType, false);
    }
  }

  /**
   * Creates a default "field" element in the simpleui namespace under the parent, with an id
   * generated from the prefix "f" and the given name, and casts the result to FieldImpl.
   */
  public static FieldImpl getInstance(PatternElementBase parent, String name) {
    FieldImpl element =
      (FieldImpl)parent.createDefaultElement(parent, "http://xmlns.oracle.com/simpleui",
                                       "field",
                                       parent.getGeneratedId("f", name));
    return element;
  }

  /**
   * This method is used to initialise a field retrieved from a model
   * 
   * @param attrName
   * @param modelProvider
   * @param attributeMetadata
   */
  public void init(String attrName, PatternModel modelProvider,
                   Map<String, Object> attributeMetadata) {
    // The name becomes a new ModelReference, so processElementConfiguration later treats the field
    // as bound. FIELDORDER metadata goes into displayOrder; when it is absent or not a Double,
    // getDisplayOrder yields 0.
    setAttributeValue(NAME_ATTR, new ModelReference(modelProvider, attrName));
    // record the extra metadata info which will be used to configure
    // the element
    setAttributeValue(DISPLAY_ORDER_ATTR, attributeMetadata.get(PatternAttributeMetadataType.FIELDORDER.name()));


  }

    /**
     * Register field validation events
     */
    public void registerElementEvents(PatternBase pattern) {
      // Registers a "validate" event definition with ancestor scope whose source is this field.
      pattern.registerElementEventDefinition(new PatternEventDefinition("validate",
                                                                        EventScopeType.ANCESTOR_SCOPE,
                                                                        true,
                                                                        true,
                                                                        false,
                                                                        this));
    }

    public Double getDisplayOrder() {
      // Missing or non-Double values count as 0, so such fields sort before any positive order;
      // for example, orders 2.0, unset and 1.5 sort as unset, 1.5, 2.0.
      Double resultOrder = new Double(0);
      Object displayOrder = getAttributeValue(DISPLAY_ORDER_ATTR);
      if (displayOrder != null && displayOrder instanceof Double) {
        resultOrder = (Double)displayOrder;
      }
      return resultOrder;
    }

    public int compareTo(Object o) {
      // Orders fields by Double.compareTo on their display orders, and equal orders compare as 0;
      // the cast means the argument must be a FieldImpl.
      return  this.getDisplayOrder().compareTo(((FieldImpl)o).getDisplayOrder());
    }
}
