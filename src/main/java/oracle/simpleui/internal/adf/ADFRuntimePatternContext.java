package oracle.simpleui.internal.adf;

import java.io.Serializable;
import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.controller.ControllerContext;
import oracle.adf.controller.ViewPortContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.simpleui.DefaultPatternContextConfigurator;
import oracle.simpleui.Pattern;
import oracle.simpleui.PatternContextConfigurator;
import oracle.simpleui.PatternModelType;
import oracle.simpleui.internal.PatternBuilder;
import oracle.simpleui.internal.PatternContext;
import oracle.simpleui.internal.PatternContextBase;
import oracle.simpleui.internal.PatternGenerateTargetType;
import oracle.simpleui.internal.PatternLocator;
import oracle.simpleui.internal.PatternModelFactory;
import oracle.simpleui.internal.PatternRegistry;
import oracle.simpleui.internal.PatternRunMode;
import oracle.simpleui.internal.PatternUtil;

import org.apache.myfaces.trinidad.context.PageResolver;
import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * Runtime implementation of PatternContext for ADF Runtime
 **/
public class ADFRuntimePatternContext extends PatternContextBase implements Serializable
{

  private static final String PATTERN_CONTEXT_KEY = "oracle.simpleui.PATTERN_CONTEXT";
  private static final String PATTERN_REGISTRY_KEY = "oracle.simpleui.PATTERN_REGISTRY";
  private static final String PATTERN_TARGET_FORMFACTOR_KEY = "oracle.simpleui.PATTERN_FORMFACTOR";
  private static final String PATTERN_CONTEXT_CONFIGURATOR_KEY = "oracle.simpleui.CONTEXT_CONFIGURATOR_CLASS";
  private static ADFLogger _logger = ADFLogger.createADFLogger(ADFRuntimePatternContext.class);

  /**
   * Private constructor - call the static <CODE>getCurrentInstance()</CODE> method
   * to obtain a concrete PatternContext.
   */
  private ADFRuntimePatternContext()
  {
    
  }

  /**
   * {@inheritDoc}
   */
  public PatternRunMode getRunMode()
  {
    return PatternRunMode.RT;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public PatternGenerateTargetType getTargetFormFactor()
  {
    Map<String, Object> sessionScope =
      FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
    // Desktop is the default; on first read it is also written to the session, so later reads in
    // the same session return the same value.
    String targetFF = PatternGenerateTargetType.DESKTOP.toString(); // default, if not other remembered
    if (sessionScope.containsKey(PATTERN_TARGET_FORMFACTOR_KEY))
    {
      targetFF = (String) sessionScope.get(PATTERN_TARGET_FORMFACTOR_KEY);
    }
    else
    {
      sessionScope.put(PATTERN_TARGET_FORMFACTOR_KEY, targetFF);
    }
    // The stored string must match an enum constant name, or valueOf throws
    // IllegalArgumentException.
    return PatternGenerateTargetType.valueOf(targetFF);
  }

  /**
   * Remembers the target form factor in the session scope
   * @param target form factor to remember
   */
  public void setTargetFormFactor(PatternGenerateTargetType target)
  {
    Map<String, Object> sessionScope =
      FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
    // Stored as a string, the same form getTargetFormFactor reads back; a null target throws here.
    sessionScope.put(PATTERN_TARGET_FORMFACTOR_KEY, target.toString());
  }

  /**
   * Obtains the URL of the patterned view in the application
   * @return physical URI of the current view
   */
  public String getViewDocumentURL()
  {
    ControllerContext cctx = ControllerContext.getInstance();
    ViewPortContext vp = cctx.getCurrentViewPort();
    RequestContext reqCtx = RequestContext.getCurrentInstance();
    PageResolver pageResolver = reqCtx.getPageResolver();
    // Maps the current view port's view id to the physical page URI.
    return pageResolver.getPhysicalURI(vp.getViewId());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void registerPattern(PatternLocator locator, Pattern instance)
  {
    // Register first, then mark the view scope dirty so the context holding the new pattern is
    // saved with the view.
    super.registerPattern(locator, instance);
    // Mark the view scope dirty after a registration so the updated context gets saved.
    ControllerContext.getInstance().markScopeDirty(AdfFacesContext.getCurrentInstance().getViewScope());
  }

  /**
   * Obtain the pattern context for the current view, creating it on first use
   * @return PatternContext of the current view
   */
  public static PatternContext getCurrentInstance()
  {
    // The PatternContext is kept in the viewScope.
    Map<String, Object> viewScope = AdfFacesContext.getCurrentInstance().getViewScope();
    PatternContext context = null; 
    // One context per view: it is created on the first call and stored, so every later call in the
    // same view returns that instance. It lives in the view scope, which is why the class is
    // Serializable.
    if (viewScope.containsKey(PATTERN_CONTEXT_KEY))
    {
      context = (PatternContext) viewScope.get(PATTERN_CONTEXT_KEY);
    }
    else
    {
      context = new ADFRuntimePatternContext();
      viewScope.put(PATTERN_CONTEXT_KEY, context); 
    }
    return context;
  }

  /**
   * {@inheritDoc}
   */
  public PatternBuilder getBuilder()
  {
    // Always null in this run mode, so callers must not expect a builder.
    return null; // no editing of patterns at runtime
  }

  /**
   * Obtain the <CODE>PatternContextConfigurator</CODE> for the scope of the pattern context
   * @return configurator named in the web.xml init parameters, or the default configurator
   */
  protected PatternContextConfigurator getConfigurator()
  {
    // Resolved once per context instance and cached for later calls.
    if (_configurator == null)
    {
      String configClassName = null;
      FacesContext fctx = FacesContext.getCurrentInstance();
      Map<?, ?> webXMLParamsMap = fctx.getExternalContext().getInitParameterMap();
      if (webXMLParamsMap.containsKey(PATTERN_CONTEXT_CONFIGURATOR_KEY))
        configClassName = (String) webXMLParamsMap.get(PATTERN_CONTEXT_CONFIGURATOR_KEY);
      // An absent or empty init parameter goes straight to the default configurator.
      if (!PatternUtil.isEmpty(configClassName))
      {
        _logger.config("Plug-in configurator class defined: " + configClassName);
        try
        {
          // A missing or non-instantiable class is logged and leaves _configurator null, so the
          // fallback below applies.
          Class<?> clazzForConf = Class.forName(configClassName);
          _configurator = (PatternContextConfigurator) clazzForConf.newInstance();
        }
        catch (ClassNotFoundException cnfe)
        {
          _logger.severe("Defined plug-in configurator for the pattern context " + configClassName +
                         " cannot be found, falling back to default configurator");
        }
        catch (InstantiationException ee)
        {
          _logger.severe("Class " + configClassName +
                         " cannot be instanciated as a configurator, falling back to default configurator");
        }
        catch (IllegalAccessException iae)
        {
          _logger.severe("Unexpected error instanciating configurator " + configClassName +
                         ", falling back to default configurator");
        }
      }
      if (_configurator == null)
      {
        _configurator = new DefaultPatternContextConfigurator();
      }
    }
    return _configurator;
  }

  /**
   * {@inheritDoc}
   */
  public PatternRegistry getPatternRegistry()
  {
    PatternRegistry registry = null;
    // The pattern registry lives in the application scope.
    Map applicationScopeMap = FacesContext.getCurrentInstance().getExternalContext().getApplicationMap();
    // The lock on the class makes check-and-create atomic, so concurrent requests in one
    // application share a single registry.
    synchronized (ADFRuntimePatternContext.class)
    {
      if (applicationScopeMap.containsKey(PATTERN_REGISTRY_KEY))
      {
        registry = (PatternRegistry) applicationScopeMap.get(PATTERN_REGISTRY_KEY);
      }
      // Also covers a key that is present but mapped to null.
      if (registry == null)
      {
        registry = new ADFRuntimePatternRegistry();
        applicationScopeMap.put(PATTERN_REGISTRY_KEY, registry);
      }
    }
    return registry;
  }

  /**
   * {@inheritDoc}
   */
  public PatternModelFactory getFactoryForModelType(PatternModelType type)
  {
    PatternModelFactory factory = null;
    // Only ADFBC_VO has a runtime factory; every other type returns null.
    switch (type)
    {
    case ADFBC_VO:
        factory = new ADFBCPatternModelFactoryRT();
        break;
    default:
        break;
    }
    return factory;
  }
}
