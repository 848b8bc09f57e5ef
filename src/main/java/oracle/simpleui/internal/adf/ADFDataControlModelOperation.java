/*
 * Runs a named operation binding from the current ADF binding container for a data-control pattern
 * model. invoke resolves the name through the model's binding prefix, looks up the binding, copies
 * any parameters given to setParams into the binding's parameter map, and executes it. getErrors,
 * getResult and getParams read the binding cached by the latest invoke, so setParams must come
 * before invoke to take effect.
 */
package oracle.simpleui.internal.adf;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.OperationBinding;
import oracle.simpleui.PatternModelOperation;
import oracle.simpleui.PatternModelOperationException;
import oracle.simpleui.internal.PatternUtil;

/**
 * Implementation of the PatternModelOperation for operations for pattern
 * models based on ADF Data Controls.
 *
 */
public class ADFDataControlModelOperation implements PatternModelOperation
{
    private String _operationName;
    private Map<String,Object> _params;
    /**
     * Holds the binding found by the latest invoke; it stays null until invoke succeeds in finding
     * one.
     */
    private OperationBinding _operationBinding = null;
    private ADFDataControlPatternModel _model;
  
    private ADFDataControlModelOperation() { }
  
    private static ADFLogger _logger = 
        ADFLogger.createADFLogger(ADFDataControlModelOperation.class);
  
    /**
     * Construct an operation instance to execute a pattern model operation.
     *
     * @param operationName operation name to be invoked.
     * @param model the ADFDAtaControlPatternModel instance the operation is
     *              associated with.
     */
    public ADFDataControlModelOperation(String operationName, 
                                        ADFDataControlPatternModel model){
      _operationName = operationName;
      _model = model;
    }

    public Object invoke() throws PatternModelOperationException {
        Object executionResult = null;
        
        // Cleared first so a failure before the lookup leaves no binding from an earlier call for
        // getErrors or getParams to read.
        _operationBinding = null;
        BindingContext bindingContext = BindingContext.getCurrent();
        DCBindingContainer bindings = 
            (DCBindingContainer)bindingContext.getCurrentBindingsEntry();
        // The model prefixes the name as "_instanceId_modelId_", so operation Commit in model m1
        // of pattern instance p1 resolves to "_p1_m1_Commit".
        String resolvedBinding = 
            _model.dereferenceOperationName(_operationName);
        _operationBinding = bindings.getOperationBinding(resolvedBinding);
        if (_operationBinding != null) {
            // Caller parameters are merged into the binding's own parameter map so that execute
            // sees them; with none set, the binding runs with its existing values.
            if( PatternUtil.isNotEmpty(_params) ) {
                Map bindingParams = _operationBinding.getParamsMap();
                PatternUtil.mergeStringKeyedMaps(bindingParams,_params,true);
            }
            executionResult = _operationBinding.execute();
        } else {
            // A missing binding is a definition problem, so it is logged and raised as
            // DEFINITION_ERROR instead of returning null.
            StringBuilder errorMsg = 
                new StringBuilder("Error: Binding for operation ");
            errorMsg.append(_operationName).append(" was not found (Model is ");
            errorMsg.append(_model.getModelId()).append(", expected binding is ");
            errorMsg.append(resolvedBinding).append(')');
            if( _logger.isLoggable(Level.SEVERE) ) {
                _logger.severe(errorMsg.toString());
            }
            throw new PatternModelOperationException(PatternModelOperationException.ErrorType.DEFINITION_ERROR, 
                                                     errorMsg.toString());
        }
        return executionResult;
    }

    public List getErrors() {
        // Before any successful invoke there is no binding, so an empty list is returned.
        if (_operationBinding != null) {
            return _operationBinding.getErrors();
        }
        return Collections.emptyList();
    }

    public Object getResult() {
        return _operationBinding.getResult();
    }

    public Map getParams() {
        Map fullParams = new HashMap();
        int argsCount = 0;
        if( _operationBinding != null ) {
            argsCount = 
                PatternUtil.mergeStringKeyedMaps(fullParams,
                                                 _operationBinding.getParamsMap(),true);
        }
        // Binding parameters go in first, then caller parameters; the sum of both merge results
        // decides whether the merged map or an empty map is returned.
        argsCount = 
            argsCount + PatternUtil.mergeStringKeyedMaps(fullParams,_params,true);
        if( argsCount > 0 ) {
            return fullParams;
        } else {
            return Collections.emptyMap();
        }
    }

    public void setParams(Map params) {
        _params = params;
    }
}
