package oracle.simpleui.internal.adf;

import java.util.logging.Level;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.AttributeBinding;
import oracle.binding.BindingContainer;
import oracle.simpleui.PatternMessage;
import oracle.simpleui.PatternModelOperation;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternModelBase;
import oracle.simpleui.internal.PatternUtil;

/**
 * Base class for pattern models based on data collections (iterators) in 
 * ADF Model DataBindings. 
 *
 */
public abstract class ADFDataControlPatternModel extends PatternModelBase
{
  /*
   * Pattern designer assigned identifier for the collection this model is
   * based on; used in conjunction with the patterninstance id to derive the
   * names for the underlying iterator binding.
   */
  private String _collectionName;
  /**
   * Built lazily and then kept, so later changes to the pattern instance id or model id are not
   * reflected.
   */
  private String _bindingPrefix;
  /**
   * Set by markForFilterApply and cleared by applyFilters, so several filter changes run one
   * query.
   */
  private boolean _filterStateDirty = false;
  /**
   * Instance id "p1" and model id "m1" give the prefix "_p1_m1_".
   */
  private static final String BINDING_PREFIX_PATTERN = "_%s_%s_";
  private static ADFLogger _logger = ADFLogger.createADFLogger(ADFDataControlPatternModel.class);
  
  /**
   * Construct a new instance of the data control based pattern model.
   * 
   * @param pattern instance of the associated PatternBase implementation.
   * @param modelId model identifier assigned by the pattern designer.
   * @param service data control name associated with the model.
   * @param collectionName collection name in the data control associated with
   *                       the model.
   */
  public ADFDataControlPatternModel(PatternBase pattern,String modelId, 
                                    String service, String collectionName){
      super();
      setModelId(modelId);
      setServiceName(service);
      // The pattern must be set before anything builds the binding prefix, which reads its
      // instance id.
      setPattern(pattern);
      setCollection(collectionName);
  }

  public void setCollection(String collectionName) {
      _collectionName = collectionName;
  }

  public String getCollection() {
      return _collectionName;
  }

  /**
   * Returns null when the attribute is not valid or its binding is absent. A current binding
   * context is assumed.
   */
  public Object getAttributeValue(String attributeName) {
      Object result = null;
      if( isValidAttribute(attributeName) ) {
          BindingContainer bindings = BindingContext.getCurrent().getCurrentBindingsEntry();
          String actualBindingName = dereferenceAttributeName(attributeName);
          AttributeBinding attr =
              (AttributeBinding)bindings.getControlBinding(actualBindingName);
          if (attr != null) {
              result = attr.getInputValue();
          }
      }
      return result;
  }

  public void setAttributeValue(String attributeName, Object value) {
      if( isValidAttribute(attributeName) ) {
          BindingContainer bindings = BindingContext.getCurrent().getCurrentBindingsEntry();
          String actualBindingName = dereferenceAttributeName(attributeName);
          AttributeBinding attr =
              (AttributeBinding)bindings.getControlBinding(actualBindingName);
          // A missing binding makes the set a silent no-op.
          if (attr != null) {
              attr.setInputValue(value);
          }
      }
  }

    public void applyFilters() {
        if( _filterStateDirty ) {
            DCIteratorBinding iteratorBind = getModelIterator();
            if( iteratorBind != null ) {
                iteratorBind.executeQuery();
            }
            // Cleared even when no iterator is found, so a pending apply is dropped rather than
            // retried.
            _filterStateDirty = false;
        }
    }
    
    /**
     * Return the expression for a given attribute; this can be overridden by
     * specific data control technologies to provide managed binding support 
     * for custom attributes;  virtualattributes must have predictable
     * bindings to be supported by the pattern design. 
     * 
     * @param attributeName name of the attribute to be mapped to an 
     *                      expression;  attribute will also be expressed 
     *                      using the returned expression.
     * 
     * @returns expression for the supplied attribute.
     */
    public abstract String getExpressionForAttribute(String attributeName);
    
    @Override
    public String dereferenceAttributeName(String suppliedName) {
        // The alias is resolved by the superclass, then prefixed: "Name" becomes "_p1_m1_Name".
        String resolvedAlias = super.dereferenceAttributeName(suppliedName);
        return deducePredictableBinding(resolvedAlias);
    }

  @Override
  public String dereferenceModelName() {
    // Collection "Emp" gives "_p1_m1_Emp".
    return getBindingPrefix() + _collectionName;
  }

  public String dereferenceFilterName(String filterName) {
      String filter = filterName;
      // A null or empty name maps to "default", giving "_p1_m1_Emp_default".
      if( PatternUtil.isEmpty(filter) ) {
          filter = "default";
      }
      StringBuilder filterReference = 
          new StringBuilder(getBindingPrefix()).append(_collectionName);
      filterReference.append('_').append(filter);
      return filterReference.toString();
  }

    public String dereferenceOperationName(String operationName) {
        return deducePredictableBinding(operationName);
    }

    public DCIteratorBinding getModelIterator() {
        DCIteratorBinding iteratorBind = null;
        DCBindingContainer bindings = 
            (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
        // The iterator name takes no prefix: collection "Emp" looks up "EmpIterator".
        iteratorBind = bindings.findIteratorBinding(_collectionName + "Iterator");
        if( iteratorBind == null ) {
            // Each call that misses adds another error message to the pattern.
            reportMissingIteratorBinding();
        }
        return iteratorBind;
    }

    public PatternModelOperation getInvokableOperationForModel(String operationName) {
        return new ADFDataControlModelOperation(operationName,this);
    }

    public void markForFilterApply() {
        _filterStateDirty = true;
    }

    private String deducePredictableBinding(String resolvedAlias) {
        return getBindingPrefix() + resolvedAlias;
    }
    
    private String getBindingPrefix() {
        if (_bindingPrefix == null) {
            _bindingPrefix =
                (String.format(BINDING_PREFIX_PATTERN, ((PatternBase)getPattern()).getPatternInstanceId(),
                               getModelId()));
        }
        return _bindingPrefix;
    }
    
    private void reportMissingIteratorBinding() {
        StringBuilder errorMsg = new StringBuilder("Error unable to identify iterator binding for model ");
        errorMsg.append(this.toString());
        PatternMessage pm =
            new PatternMessage(PatternMessage.SEVERITY_ERROR, errorMsg.toString(), "Model Error");
        getPattern().addMessage(pm);
        if( _logger.isLoggable(Level.SEVERE) ) {
            _logger.severe(errorMsg.toString());               
        }
    }
}
