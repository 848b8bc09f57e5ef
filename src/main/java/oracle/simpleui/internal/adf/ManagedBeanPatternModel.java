package oracle.simpleui.internal.adf;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.simpleui.PatternMessage;
import oracle.simpleui.PatternModelOperation;
import oracle.simpleui.PatternModelType;
import oracle.simpleui.internal.PatternAttributeMetadataType;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternModelBase;
import oracle.simpleui.internal.PatternRunMode;
import oracle.simpleui.internal.PatternUtil;

/**
 * Model implementation type for a Managed Bean connected Pattern Model 
 */
public class ManagedBeanPatternModel extends PatternModelBase
{
  private static ADFLogger _logger = ADFLogger.createADFLogger(ManagedBeanPatternModel.class);
  /** Set of meta-data types that are supported by the managed bean model runtime*/
  private Set<String> _supportedMetadataTypes;
  /** Scope of the target bean for the pattern model */
  private BeanScopeType _scope;

  
  private ManagedBeanPatternModel()
  {
    super();
  }
  
  /**
   * @param pattern reference of containing <CODE>Pattern</CODE> instance
   * @param modelId id of the pattern model
   * @param beanReference name of the bean, can be expression or fall back to prefix-less name
   */
  public ManagedBeanPatternModel(PatternBase pattern, String modelId, String beanReference)
  {
    super();
    setPattern(pattern);
    setModelId(modelId);
    if (PatternUtil.isNotEmpty(beanReference))
    {
      // Splits on a literal dot. An input made only of dots yields no parts, so neither branch
      // runs and scope and service name stay unset.
      String[] parts = beanReference.split("\\.");
      // No prefix: the whole reference is the bean name and the scope is unknown.
      if (parts.length == 1)
      {
        _scope = BeanScopeType.UNKNOWN;
        setServiceName(beanReference);
      }
      else if (parts.length > 1)
      {
        // An unrecognised prefix still counts as a scope and is stripped. For example, "foo.bar"
        // gives scope UNKNOWN and service "bar".
        _scope = BeanScopeType.scopeForName(parts[0]);
        // Skips the prefix and its dot. For example, "viewScope.myBean.prop" gives splitAt 9+1=10
        // and service "myBean.prop".
        int splitAt = parts[0].length()+1;
        setServiceName(beanReference.substring(splitAt));
      }
    }
    else
    {
      // The empty value is kept as the service name, and the pattern is marked invalid with an
      // error message instead of throwing.
      setServiceName(beanReference);
      StringBuilder errorMsg = new StringBuilder("Error, managed bean name supplied to model: ");
      errorMsg.append(modelId).append(" is null");
      if (_logger.isLoggable(Level.SEVERE))
      {
        _logger.severe(errorMsg.toString());
      }
      // The pattern must be non-null on this path.
      pattern.validationFailed();
      PatternMessage errm = new PatternMessage(PatternMessage.SEVERITY_ERROR, "Configuration Error", errorMsg.toString());
      pattern.addMessage(errm);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public PatternModelType getType()
  {
    return PatternModelType.LOCAL;
  }
  
  /**
   * {@inheritDoc}
   */
  public Object getAttributeValue(String attributeName)
  {
    return null;
  }
  
  /**
   * {@inheritDoc}
   */
  public void setAttributeValue(String attributeName, Object value)
  {
  }

  /**
   * {@inheritDoc}
   */
  public void resolveAttributes()
  {
    if (((PatternBase) getPattern()).getPatternContext().getRunMode().equals(PatternRunMode.DT))
    {
    }
    // else do nothing
  }

  /**
   * {@inheritDoc}
   */
  public boolean isValidOperationForModel(String operationName, boolean registeredOnly)
  {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public PatternModelOperation getInvokableOperationForModel(String operationName)
  {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public Set<String> getSupportedMetadataTypes()
  {
    if (_supportedMetadataTypes == null)
    {
      // Built on first use; later calls return the same set instance.
      _supportedMetadataTypes = new HashSet<String>(2);
      _supportedMetadataTypes.add(PatternAttributeMetadataType.LABEL.name());
      _supportedMetadataTypes.add(PatternAttributeMetadataType.READONLY.name());
    }
    return _supportedMetadataTypes;
  }


  /**
   * {@inheritDoc}
   */
  public boolean isFilterable()
  {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public String dereferenceFilterName(String filterName)
  {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public void applyFilters()
  {
    // no - op
  }

  /**
   * {@inheritDoc}
   */
  public void markForFilterApply()
  {
  }

  /**
   * Internal type enum used as the basis for bean scopes
   */
  private enum BeanScopeType
  {
        /**
         * The boolean is true for the pageFlow, view and backingBean scopes and false for the
         * standard ones.
         */
        PAGEFLOW("pageFlowScope", true), VIEW("viewScope", true), BACKING("backingBeanScope", true), 
        SESSION("sessionScope", false), REQUEST("requestScope", false), APPLICATION("applicationScope", false), 
        /**
         * UNKNOWN has no name, so scopeForName never matches it by name and only returns it as the
         * fallback.
         */
        UNKNOWN(null, false) ;

        /** scope expression name */
        private String _scopeName = null;
        
        /** flag marking explicitly named scopes */
        private boolean _explicitNamedScope = true;

        private BeanScopeType(String name, boolean isExplicit)
        {
            this._scopeName = name;
            this._explicitNamedScope = isExplicit;
        }

        /**
         * This method gets the name of the scope  
         * @return String representation of the scope type
         */
        public String toString()
        {
            return this._scopeName;
        }

        /**
         * This utility method converts this enums name to an ADF-compatible
         * prefix name that can be used to prefix a user-defined name.<br>
         * Example:<br>
         * <code>BeanScopeType.VIEW.toPrefix()</code> returns
         * <code>viewScope.</code>
         * @return String representation of the scope prefix type
         */
        public String toPrefix()
        {
            return this._scopeName + ".";
        }

        /**
         * This utility method returns an instance of the the enum from the name
         * provided.  If there is no match to a defined name, UNKNOWN is returned
         * allowing bypass of this name cleanly
         * @return BeanScopeType matching name
         * @param scopeName String representation of the page scope instance
         */
        public static BeanScopeType scopeForName(String scopeName) {
            BeanScopeType discoveredType = UNKNOWN;
            for (BeanScopeType test : values()) {
                // The null check skips UNKNOWN. The match is exact and case-sensitive, so
                // "ViewScope" resolves to UNKNOWN.
                if (test.toString() != null && test.toString().equals(scopeName)) {
                    discoveredType = test;
                    break;
                }
            }
            return discoveredType;
        }
    }
}
