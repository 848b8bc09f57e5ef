package oracle.simpleui.internal.adf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfdt.model.DataControlManager;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.binding.AttributeBinding;
import oracle.binding.BindingContainer;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.DataControlDefinition;
import oracle.jbo.Category;
import oracle.jbo.CategoryManager;
import oracle.jbo.ViewObject;
import oracle.jbo.client.remote.ViewUsageImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.uicli.binding.JUCtrlAttrsBinding;
import oracle.simpleui.PatternMessage;
import oracle.simpleui.PatternModelType;
import oracle.simpleui.internal.ModelAttributeDef;
import oracle.simpleui.internal.PatternAttributeMetadataType;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternRunMode;
import oracle.simpleui.internal.PatternUtil;

/**
 * Represents an ADF Business Components model
 */
public class ADFBCPatternModel extends ADFDataControlPatternModel {
  
  private Set<String> _supportedMetadataTypes;
  private Map<String,Object> _metadataValueCache;
  private Set<String> _vcNameCache;
  
  private static ADFLogger _logger = ADFLogger.createADFLogger(ADFBCPatternModel.class);
  
  public ADFBCPatternModel(PatternBase pattern, String modelId, String service,
                           String voInstanceName) {
    super(pattern, modelId, service, voInstanceName);
    // Every model gets its ADF BC filter at construction, which fits isFilterable always returning
    // true.
    addFilter(new ADFBCPatternModelFilter(this));
  }

  /**
   * Returns the view object instance name, which is the model's collection.
   */
  public String getViewObjectInstanceName() {
    return getCollection();
  }
  /**
   * Returns ADFBC_VO model type.
   * @see PatternModelType
   */
  public PatternModelType getType() {
    return PatternModelType.ADFBC_VO;
  }

  /**
   * This model can always be filtered.
   */
  public boolean isFilterable() {
    return true;
  }

  /**
   * Returns the expression for the specfied Attribute in the form
   * #{bindings.<actualBCBindingAttribName>.inputValue}
   */
  public String getExpressionForAttribute(String attributeName) {
    // For example, attribute "Salary" gives "#{bindings.X.inputValue}", where X is whatever
    // dereferenceAttributeName returns for "Salary".
    return "#{bindings." + dereferenceAttributeName(attributeName) + ".inputValue}";
  }
  
  /**
   * Registers one ModelAttributeDef per attribute of the named view object. Does nothing when the
   * service or VO name is null. Lookup failures are reported to the pattern and mark validation
   * failed rather than throwing.
   */
  public void resolveAttributes(){
    String serviceName = this.getService();
    String voName = this.getCollection();
  
    if (serviceName == null || voName == null) {
      return;
    }
    
    //Get the DCManager
    DataControlManager dcm = DataControlManager.getInstance();
    
    // Look up list of datacontrols looking for the one with correct instance name
    boolean dcFound = false;
    List<DataControl> datacontrols = dcm.getAllDataControls();
    int dataControlListSize = datacontrols.size();
    // Searches from the end of the list and stops at the first usable match, so a later data
    // control with the same instance name takes precedence.
    for (int i =(dataControlListSize -1); i >= 0 && !dcFound; i--) {
      DataControl dc = datacontrols.get(i);
      String dcName = dc.getInstanceName();
      if (dcName != null && dcName.equals(serviceName)) {
        DataControlDefinition amDefinition = null;
        try {
          //Get the definition of the DC
          amDefinition = dc.getDataControlDefinition();
        } catch(Exception e) {
          // Setting dcFound on failure stops the search and suppresses the "DataControl not found"
          // error below, so only the definition error is reported.
          dcFound = true;
          String errm = "Error while getting data control definition for dc : "+ dc;
          _logger.log(Level.SEVERE, errm, e);
          ((PatternBase)this.getPattern()).addMessage(new PatternMessage(PatternMessage.SEVERITY_ERROR, "SimpleUI Model Error", errm + ": " + e));
          ((PatternBase)this.getPattern()).validationFailed();
        }
        
        // A null definition without an exception leaves dcFound false, so the search goes on to
        // earlier data controls with the same name.
        if (amDefinition != null) {
          dcFound = true;
          
          // Look under the definition to find the ViewObject Accessor definition
          // whose instance name matches the name whose attrs we want to use
          Iterator iter = amDefinition.getStructure().getAccessorDefinitions().iterator();
          boolean voFound = false;
          while (iter.hasNext()){
            AccessorDefinition voDefinition = (AccessorDefinition)iter.next();
            if (voDefinition.getName().equals(voName)){
              voFound = true;
              // Found the correct ViewObject. Loop through its definition's attributes
              Iterator iter2 = voDefinition.getStructure().getAttributeDefinitions().iterator();
              
              //For each attr definition, build up a metadata HashMap
              while (iter2.hasNext()) {
                AttributeDefinition attrDefinition = (AttributeDefinition)iter2.next();
                String attrName = attrDefinition.getName();
                
                ModelAttributeDef mAttrDef = new ModelAttributeDef(attrName);
                HashMap<String, Object> attributeMetadata = new HashMap<String, Object>(7);
                
                
                // Apply attr metadata to new AttributeDef
                attributeMetadata.put(PatternAttributeMetadataType.READONLY.name(),
                                      attrDefinition.isReadOnly());

                //Set the Visible field based on the DISPLAYHINT prop                
                Hashtable propertiesTable = attrDefinition.getProperties();
                String displayState = (String)propertiesTable.get("DISPLAYHINT");
                // Visible unless DISPLAYHINT is exactly "Hide"; a missing hint means visible.
                Boolean fieldState = true;
                if ("Hide".equals(displayState)) {
                  fieldState = false;
                }
                attributeMetadata.put(PatternAttributeMetadataType.VISIBLE.name(), fieldState);

                //populate the ModelAttributeDef from format pulled from the propertiesTable
                populateAttrDefFromModelDef(propertiesTable,attributeMetadata,PatternAttributeMetadataType.REQUIRED.name(),"mandatory",Boolean.class);

                // A non-numeric width or height string is not caught here; the
                // NumberFormatException from Integer.valueOf leaves resolveAttributes.
                populateAttrDefFromModelDef(propertiesTable,attributeMetadata,PatternAttributeMetadataType.WIDTH.name(),"DISPLAYWIDTH",Integer.class);
                populateAttrDefFromModelDef(propertiesTable,attributeMetadata,PatternAttributeMetadataType.HEIGHT.name(),"DISPLAYHEIGHT",Integer.class);

                populateAttrDefFromModelDef(propertiesTable,attributeMetadata,PatternAttributeMetadataType.AUTOSUBMIT.name(),"AUTOSUBMIT",Boolean.class);
                //Get the LOV name from the attribute property
                if (attrDefinition.getProperty("__LOV_NAME__")!=null){
                  attributeMetadata.put(PatternAttributeMetadataType.LOVNAME.name(),attrDefinition.getProperty("__LOV_NAME__"));
                }

                //Get the FIELDORDER attribute from the propsTable, ensure it maps as the correct type
                String fieldOrder = ((String)propertiesTable.get("FIELDORDER"));
                // Parsed as a double, so "2.5" stores 2.5. A non-number is only logged, and
                // FIELDORDER is left out for this attribute.
                if (PatternUtil.isNotEmpty(fieldOrder)){
                  try{
                    attributeMetadata.put(PatternAttributeMetadataType.FIELDORDER.name(),Double.parseDouble(fieldOrder));
                  } catch (NumberFormatException nfe) {
                    StringBuilder errm = new StringBuilder("Bad metadata received from model for attribute ");
                    errm.append(attrName).append(", the value for Field Order was not a number");
                    _logger.warning(errm.toString());
                  }
                }

                //Layer in any model type specific handling here
                resolveQueriableIfPossible(attrDefinition, attributeMetadata);
                
                //UICategory, get this from bc property
                String uiCategory = (String)propertiesTable.get("CATEGORY");
                if (PatternUtil.isNotEmpty(uiCategory)) {
                  attributeMetadata.put(PatternAttributeMetadataType.UICATEGORY.name(), uiCategory);
                }
                //If present, run category lookup to resolve the details for it
                if (PatternUtil.isNotEmpty(uiCategory)) {
                  Map categoryProperties = resolveCategoryGrouping(uiCategory, attrName,voDefinition);
                  if (categoryProperties!=null){
                    // Add label, tooltip, and field order to metadata             
                    attributeMetadata.put(PatternAttributeMetadataType.UICATEGORYLABEL.name(), categoryProperties.get("LABEL"));
                    attributeMetadata.put(PatternAttributeMetadataType.UICATEGORYTOOLTIP.name(), categoryProperties.get("TOOLTIP"));
                    String uiCategoryFieldOrder = (String)categoryProperties.get("FIELDORDER");
                    // resolveCategoryGrouping in this class always stores a String, so the 0.0
                    // default only applies when a subclass override omits FIELDORDER.
                    attributeMetadata.put(PatternAttributeMetadataType.UICATEGORYFIELDORDER.name(), (uiCategoryFieldOrder!=null) ?Double.parseDouble(uiCategoryFieldOrder) :0.0);
                  }
                }
                
                
                //The java type as set in the BC attr def                
                String javaType = attrDefinition.getJavaTypeString();
                attributeMetadata.put(PatternAttributeMetadataType.SOURCETYPE.name(), javaType);
                
                
                String controlType = ((String)propertiesTable.get("CONTROLTYPE"));
                // An explicit CONTROLTYPE always wins. Without one, date and time Java types get
                // "date" and all other types get no CONTROLTYPE key.
                if (PatternUtil.isEmpty(controlType)) {
                  //make the field a date picker if the sourcetype is some sort of date
                  if ("oracle.jbo.domain.Date".equals(javaType) || "oracle.jbo.domain.Timestamp".equals(javaType) || "oracle.jbo.domain.TimestampLTZ".equals(javaType) || "oracle.jbo.domain.TimestampTZ".equals(javaType) || "java.sql.Date".equals(javaType) || "java.sql.Time".equals(javaType) || "java.sql.Timestamp".equals(javaType)) {
                  attributeMetadata.put(PatternAttributeMetadataType.CONTROLTYPE.name(), "date");
                  }
                } else {  
                  attributeMetadata.put(PatternAttributeMetadataType.CONTROLTYPE.name(), controlType);
                }
                
                
                // Store the attr's metadata
                if (attributeMetadata.size()>0){
                  mAttrDef.setAttributeMetadata(attributeMetadata);
                }
                
                
                
                // Register the attr in the model registry.
                registerAttribute(mAttrDef);
              }
              // Only the first accessor with a matching name is used.
              break;
            }
          }
          // dcFound stays true here, so a missing VO yields only this error and not the data
          // control error as well.
          if (!voFound) {
            String errm = "ViewObject: " + voName + " is invalid, it cannot be found in the list avaiable from the DataControl: "+serviceName;
            _logger.severe(errm);
            ((PatternBase)this.getPattern()).addMessage(new PatternMessage(PatternMessage.SEVERITY_ERROR, "SimpleUI Model Error", errm));
            ((PatternBase)this.getPattern()).validationFailed();
          }
        }
      }
    }
    // Also reached when every data control with a matching name returned a null definition.
    if (!dcFound) {
      String errm = "DataControl: "+serviceName+" is invalid, it cannot be found in the list of available data controls.";
      _logger.severe(errm);
      ((PatternBase)this.getPattern()).addMessage(new PatternMessage(PatternMessage.SEVERITY_ERROR, "SimpleUI Model Error", errm));
      ((PatternBase)this.getPattern()).validationFailed();
    }
  }

  /**
   * An optional method to allow extending classes to apply customisation at time of 
   * model resolution. 
   */
  protected void resolveQueriableIfPossible(AttributeDefinition attrDefinition, HashMap<String, Object> attributeMetadata){
  }
      
  /** 
   * Resolves the category and builds a map containing the data. 
   */
  protected Map resolveCategoryGrouping(String uiCategory, String attrName, AccessorDefinition voDefinition) {

      // Requires a current bindings entry; it is read before the category is looked up.
      DCBindingContainer bindings =
          (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();

      // Get the category for the attribute
      Category category = getCategory(uiCategory, attrName);
      if (category == null) {
        return null;
      }

      // Obtain label, tooltip, fieldOrder
      Map categoryProperties = new HashMap();             
      categoryProperties.put("LABEL", category.getLabel(bindings.getLocaleContext()));
      categoryProperties.put("TOOLTIP", category.getTooltip(bindings.getLocaleContext()));
      // Stored as a String; resolveAttributes parses it back to a double.
      categoryProperties.put("FIELDORDER", String.valueOf(category.getFieldOrder(bindings.getLocaleContext())));
      return categoryProperties;
    
  }
  
  
  
  /**
   *
   * @return A Set of PatternAttributeMetadataType.name()'s which this model can resolve
   */
  public Set<String> getSupportedMetadataTypes() {
    // Built lazily on first call without synchronization; the same set is returned afterwards.
    if(_supportedMetadataTypes==null){
      _supportedMetadataTypes = new HashSet<String>(7);
      _supportedMetadataTypes.add(PatternAttributeMetadataType.LABEL.name());
      _supportedMetadataTypes.add(PatternAttributeMetadataType.TOOLTIP.name());
      _supportedMetadataTypes.add(PatternAttributeMetadataType.HEIGHT.name());
      _supportedMetadataTypes.add(PatternAttributeMetadataType.WIDTH.name());
      _supportedMetadataTypes.add(PatternAttributeMetadataType.READONLY.name());
      _supportedMetadataTypes.add(PatternAttributeMetadataType.REQUIRED.name());
      _supportedMetadataTypes.add(PatternAttributeMetadataType.AUTOSUBMIT.name());
    }
    return _supportedMetadataTypes;
  }
  
  /**
   * Returns the specified metadata type for the attribute from the underlying binding. 
  * @param attributeName
   * @param metadataType
   */
  public Object getAttributeMetadataValue(String attributeName, PatternAttributeMetadataType metadataType) { 
    Object metadataValue = null;
    // Binding metadata is only read outside design time. At design time this logs and returns
    // null.
    if (((PatternBase)this.getPattern()).getPatternContext().getRunMode() != PatternRunMode.DT) {
      if (isValidAttribute(attributeName)) { 

        if (_metadataValueCache==null){
          // One entry per supported type plus the "cached" marker key, so 10 attributes and 7
          // types give a capacity of 10 * 8 = 80.
          int cacheSize = describeModel().size() * (getSupportedMetadataTypes().size()+1);
          _metadataValueCache = new HashMap<String,Object>(cacheSize);
        }
        // The bare attribute name is the marker for an already-cached attribute. If no binding is
        // found, nothing is cached, so the lookup repeats on each call and returns null.
        if (!_metadataValueCache.containsKey(attributeName)){
          //Grab the binding once, only do when not in cache
          BindingContainer bindings =
            BindingContext.getCurrent().getCurrentBindingsEntry();
        
          String actualBindingName = dereferenceAttributeName(attributeName);


          // The attribute binding is tried first; a tree binding for the model is the fallback.
          JUCtrlAttrsBinding attrBind =
              (JUCtrlAttrsBinding)bindings.getControlBinding(actualBindingName);

        //TODO hard coding the naming format of the Metadatatype's vals, that cant be > pretty
        //TODO this is certainly one way this could be optimised
        //HACK: the attributeName is also a valid metadata key, used to sigal that this attribute has been cached

          String cacheKeyPrefix = attributeName+".";
          
          if (attrBind != null) {
            _metadataValueCache.put(cacheKeyPrefix+"LABEL",attrBind.getLabel());
            _metadataValueCache.put(cacheKeyPrefix+"TOOLTIP",attrBind.getTooltip());
            _metadataValueCache.put(cacheKeyPrefix+"HEIGHT",attrBind.getDisplayHeight());
            _metadataValueCache.put(cacheKeyPrefix+"WIDTH",attrBind.getDisplayWidth());
            // READONLY is the inverse of the binding's updateable flag.
            _metadataValueCache.put(cacheKeyPrefix+"READONLY",!attrBind.isUpdateable());
            _metadataValueCache.put(cacheKeyPrefix+"REQUIRED",attrBind.isMandatory());
            // VISIBLE is true only when the display hint is exactly "Display".
            _metadataValueCache.put(cacheKeyPrefix+"VISIBLE","Display".equals(attrBind.getDisplayHint()));
            _metadataValueCache.put(cacheKeyPrefix+"AUTOSUBMIT",attrBind.isAutoSubmit());
            _metadataValueCache.put(attributeName,true);
          } else {
            //Attrib binding is null, probably a Tree (all other collection types to be added later)
            //Try treeBind next
            //TODO need better way of finding the right key here, if model is Tree is also Master/Detail then problem
            FacesCtrlHierBinding treeBind =
                  (FacesCtrlHierBinding)bindings.getControlBinding(dereferenceModelName());
                  
            if (treeBind != null){
              /*
               * Use the treebind.getHints() to get the attribute's metadata
               */              
              Map allHintsMap = treeBind.getHints();
              // Hints are keyed by attribute name; each value is a map of hint name to value.
              Map hintsForAttr = (Map)allHintsMap.get(attributeName);
              if (hintsForAttr != null){
                _metadataValueCache.put(cacheKeyPrefix+"LABEL",hintsForAttr.get("label"));
                _metadataValueCache.put(cacheKeyPrefix+"TOOLTIP",hintsForAttr.get("tooltip"));
                _metadataValueCache.put(cacheKeyPrefix+"HEIGHT",hintsForAttr.get("displayHeight"));
                _metadataValueCache.put(cacheKeyPrefix+"WIDTH",hintsForAttr.get("displayWidth"));
                // Key may be missing, default to updateable
                Object updateable = hintsForAttr.get("updateable");
                // A missing or non-Boolean "updateable" hint counts as updateable, so READONLY
                // becomes false.
                boolean updateableAsBool=true;
                if (updateable!=null && updateable instanceof Boolean ){
                  updateableAsBool = ((Boolean)updateable).booleanValue();
                }
                _metadataValueCache.put(cacheKeyPrefix+"READONLY",!updateableAsBool);
                // REQUIRED and AUTOSUBMIT are stored as raw hint values and are null when the hint
                // is absent.
                _metadataValueCache.put(cacheKeyPrefix+"REQUIRED",hintsForAttr.get("mandatory"));
                _metadataValueCache.put(cacheKeyPrefix+"VISIBLE",  "Display".equals(hintsForAttr.get("displayHint")) );
                _metadataValueCache.put(cacheKeyPrefix+"AUTOSUBMIT",hintsForAttr.get("AUTOSUBMIT"));
                _metadataValueCache.put(attributeName,true);
              }
            }
          }
        }
        // Keys take the form "attribute.TYPE", e.g. "Salary.LABEL". Types never cached for the
        // attribute return null.
        metadataValue = _metadataValueCache.get(attributeName+"."+metadataType.name());
      } else if (_logger.isLoggable(Level.WARNING)) {
        StringBuilder warningMsg = new StringBuilder("Warning: attempt to resolve invalid attribute ");
        warningMsg.append(attributeName).append(" for model ").append(this.toString());
        _logger.warning(warningMsg.toString());
      }
    } else if (_logger.isLoggable(Level.WARNING)) {
      StringBuilder warningMsg = new StringBuilder("Warning attempt to resolve model metadata at Design Time, attribute:  ");
      warningMsg.append(attributeName).append('.').append(metadataType.name());
      warningMsg.append(" for model ").append(this.toString());
      _logger.warning(warningMsg.toString());
    }
    return metadataValue;
  }

  /**
   *
   * @param operationName
   * @param registeredOnly
   *
   * @return true if the operationName specified is accociated with this model
   */
  public boolean isValidOperationForModel(String operationName,
                                          boolean registeredOnly) {
    boolean validOp = false;
    
    //Check operation is in ADFBindingOperationType
    ADFBindingOperationType operType = ADFBindingOperationType.toEnumValue(operationName.trim());
    
    // operationName must not be null because trim() is called on it. The enum lookup uses the
    // trimmed name, but the registered-operation check uses it untrimmed.
    if (operType != null && 
        (!registeredOnly ||
         (registeredOnly && 
          this.getRegisteredOperationRequirements().containsKey(operationName)))){
      validOp = true;
    }
    if (!validOp && _logger.isLoggable(Level.WARNING)){
      StringBuilder errm = new StringBuilder("Warning: the requested operation ");
      errm.append(operationName);
      errm.append(" is not supported for model ");
      errm.append(this.getType());
      _logger.warning(errm.toString());
    }
    return validOp;
  }

  /**
   * Pre caches names of available VCs
   * @param names
   */
  public void establishVCNameCache(String[] names) {
    // names must not be null; duplicate names collapse into one entry.
    _vcNameCache = new HashSet<String>(Arrays.asList(names));
  }

  public boolean isVCCacheEstablished() {
    return _vcNameCache != null;
  }

  public boolean isVCNameValid(String vcName) {
    // Only valid after establishVCNameCache; before that the cache is null and this throws
    // NullPointerException.
    return _vcNameCache.contains(vcName);
  }
  
  
  /**
   * Defaults to updateable when no binding exists under the dereferenced name.
   */
  private boolean getUpdateable(String attrName){
    boolean updateable = true;
    
    BindingContainer bindings = 
      BindingContext.getCurrent().getCurrentBindingsEntry();
    
     String actualBindingName = dereferenceAttributeName(attrName);
     AttributeBinding attr = (AttributeBinding)bindings.getControlBinding(actualBindingName);
    if(attr !=null){
      updateable = attr.isUpdateable();
    }
    
    return updateable;
  }
    

    private Category getCategory(String categoryName, String attrName) {
        Category category = null;
        
        DCBindingContainer bindings = 
            (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
        
        ViewObject vo = null;
        /*
         * The category manager is obtained from different implementation types,
         * so it is held as an Object
        */
        Object o = null;

        //calc the model binding name
        String modelBindingName = dereferenceModelName();

        // The VO comes from the model's control binding if present, otherwise from the attribute's
        // own binding.
        DCControlBinding dcBinding = bindings.findCtrlBinding(modelBindingName);
        if ( dcBinding != null ) {
            vo = dcBinding.getViewObject();
        } else {
            //model could be null in a pure attr binding
            //so try finding the attr name directly
            //and use the VO from that 
            String actualBindingName = dereferenceAttributeName(attrName);
            JUCtrlAttrsBinding attr = (JUCtrlAttrsBinding)bindings.getControlBinding(actualBindingName);
            if(attr !=null){
                vo =  attr.getViewObject();
            }
        }
        
        // Support VO or View Usage
        if ( vo != null ) {
            // Only these two implementations provide a category manager. Any other VO type yields
            // no category, so resolveCategoryGrouping returns null.
            if ( vo instanceof ViewObjectImpl) {
                o =((ViewObjectImpl) vo).ensureCategoryManager();
            } else if ( vo instanceof ViewUsageImpl ) {
                o =((ViewUsageImpl) vo).ensureCategoryManager();
            }
        }
        
        if (o!=null){
            //get the cat instances
            category = ((CategoryManager)o).findCategory(categoryName);
        }
        return category;
    }
  
  
  /**
   * Copies the specified type of metadata from the BC AD to the HashMap of attribute metadata.
   */
  private void populateAttrDefFromModelDef(Hashtable bcAttrProperties, HashMap<String, Object> modelAttrProperties, String modelAttrType, String bcAttrType, Class requiredClass){

    // String values are converted to the required class; other types pass through unchanged, and
    // null leaves the key unset.
    Object bcValue = bcAttrProperties.get(bcAttrType);
    if (bcValue instanceof String && requiredClass == Boolean.class) {
      // Boolean.valueOf is true only for "true" in any case; any other string gives false.
      bcValue = Boolean.valueOf((String)bcValue);
    } else if (bcValue instanceof String && requiredClass == Integer.class) {
      bcValue = Integer.valueOf((String)bcValue);
    }
    if (bcValue!=null){ 
      modelAttrProperties.put(modelAttrType, bcValue);
    }
  }
  
  /**
   * If a boolean type property exists from the BCAttrDef properties table, 
   * convert from String to Boolean and populate the modelAttrProperties field.
   */
  private void populateBooleanAttrDefFromModelDef(Hashtable bcAttrProperties, HashMap<String, Object> modelAttrProperties, String modelAttrType, String bcAttrType){

    String bcValue =  ((String)bcAttrProperties.get(bcAttrType));
    if (bcValue!=null){ 
      // Same parsing as Boolean.valueOf: only "true", ignoring case, is true.
      modelAttrProperties.put(modelAttrType, new Boolean(bcValue));
    }
  }

  public Object getMetadataElementByNameForAttribute(String attributeName, String elementName) {
  
      // Null names return null without any lookup. Element names are the
      // PatternAttributeMetadataType names stored by resolveAttributes.
      if (attributeName!=null && elementName != null){
          ModelAttributeDef modelAttributeDef = getDefinitionForAttribute(attributeName);
          return modelAttributeDef.getAttributeMetadata().get(elementName);
      }
      return null;
  }
  
  
  /**
   * For example: Model "emp" (DC: HrDC, VO: EmpVO).
   */
  public String toString() {
    StringBuilder info = new StringBuilder();
    info.append("Model \"");
    info.append(this.getModelId());
    info.append("\" (DC: ");
    info.append(this.getService());
    info.append(", VO: ");
    info.append(this.getCollection());
    info.append(')');
    return info.toString();
  }
}
