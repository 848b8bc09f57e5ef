/*
 * A JSP tag that builds PatternComponent and creates and sets up the pattern model behind it. On
 * the start tag, if no pattern is yet registered under the tag id, it evaluates the template
 * expression, loads that document from MDS and builds an ADFPattern. A valid pattern is registered
 * in the current pattern context under a locator made from the tag id; an invalid one is only
 * logged. After the body, the same locator finds the pattern again, the component's properties are
 * passed to it as parameters, and configuration and initialization run once. doStartTag must
 * therefore register the pattern before doAfterBody can do anything.
 */
package oracle.simpleui.view.rich.pattern.faces.taglib;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ValueExpression;
import javax.servlet.jsp.JspException;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataObject;
import oracle.mds.exception.MDSException;
import oracle.simpleui.PatternMessage;
import oracle.simpleui.internal.PatternContextBase;
import oracle.simpleui.internal.PatternLocator;
import oracle.simpleui.internal.PatternLocatorImpl;
import oracle.simpleui.internal.adf.ADFPattern;
import oracle.simpleui.internal.adf.ADFRuntimePatternContext;
import oracle.simpleui.view.rich.pattern.faces.component.PatternComponent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.webapp.UIXComponentELTag;
import org.w3c.dom.Document;

public class PatternComponentTag extends UIXComponentELTag {

    private static ADFLogger _logger  = ADFLogger.createADFLogger(PatternComponentTag.class);

    private static final String NO_TEMPLATE_WARN = "Warning no template supplied for pattern, it will be ignored";

    /**
     * These property names are skipped when the FacesBean properties are copied into pattern
     * parameters. The set is filled in the static block and only read after that.
     */
    private static final Set<String> DO_NOT_TREAT_AS_PARAM = new HashSet<String>(3);

    //stashed props
    private ValueExpression _rendered = null;
    /**
     * Stored unevaluated; doStartTag evaluates it, and setProperties copies the expression into
     * the component's bean.
     */
    private ValueExpression _template = null;

    static {
        DO_NOT_TREAT_AS_PARAM.add("id");
        DO_NOT_TREAT_AS_PARAM.add("template");
        DO_NOT_TREAT_AS_PARAM.add("javax.faces.webapp.COMPONENT_IDS");
    }

    public PatternComponentTag() {
        super();
    }


    public String getComponentType() {
        return PatternComponent.COMPONENT_TYPE;
    }


    public String getRendererType() {
        return null;
    }


    public void setRendered(ValueExpression rendered) {
        this._rendered = rendered;
    }


    public ValueExpression getRendered() {
        return _rendered;
    }


    public void setTemplate(ValueExpression template) {
        this._template = template;
    }


    public ValueExpression getTemplate() {
        return _template;
    }


    protected void setProperties(FacesBean facesBean) {
        super.setProperties(facesBean);
        // RENDERED_KEY is inherited by PatternComponent from its Trinidad base class.
        setProperty(facesBean, PatternComponent.RENDERED_KEY, _rendered);
        setProperty(facesBean, PatternComponent.TEMPLATE_KEY, _template);
    }


    public int doStartTag() throws JspException {
        // The superclass runs first, and its return code is passed back unchanged whatever happens
        // below.
        int ret = super.doStartTag();

        // don't perform the rest if we already did this stuff
        if (getAssociatedPattern() == null) {
            // A missing expression, or one that evaluates to null or an empty string, only logs
            // the warning. No pattern is registered, so doAfterBody later finds nothing and does
            // nothing.
            if (getTemplate() != null) {
                String template = (String)getTemplate().getValue(getELContext());

                if (template != null && template.length() > 0) {
                    // The path's backslashes become slashes before the MDS lookup, but the pattern
                    // below receives the original string.
                    Document templateDoc = getTemplateFromMDS(normalizePath(template));

                    PatternContextBase pctx = (PatternContextBase)ADFRuntimePatternContext.getCurrentInstance();
                    
                    ADFPattern pattern = new ADFPattern(pctx, getId(), templateDoc, template);
                    if (!pattern.isValid() ) {
                        if (pattern.getMessages().size()>0) {
                            // Only the first message is logged, while processMessages handles all
                            // of them.
                            PatternMessage pm = pattern.getMessages().get(0);
                            pattern.processMessages();
                            String summary = pm.getSummary();
                            String detail = pm.getDetail();
                            StringBuilder logMsg = new StringBuilder("SimpleUI: Error interpreting pattern template\n");
                            logMsg.append(summary).append('\n').append(detail);
                            _logger.severe(logMsg.toString());
                        } else {
                                _logger.severe("SimpleUI: Unknown Error interpreting pattern template");
                        }
                    } else {
                        // This locator must be built exactly as in getAssociatedPattern (tag id,
                        // null), or later lookups will not find the pattern.
                        PatternLocator ploc = new PatternLocatorImpl(getId(), null);
                        pctx.registerPattern(ploc, pattern);
                    }
                } else {
                    _logger.warning(NO_TEMPLATE_WARN);
                }
            } else {
                _logger.warning(NO_TEMPLATE_WARN);
            }
        }

        return ret;
    }


   public int doAfterBody() throws JspException {
    int result = super.doAfterBody();

    // pass the tag's remaining properties to the pattern as parameters and finish its configuration
    ADFPattern pattern = getAssociatedPattern();
    if (pattern != null) {
        if (pattern.isValid()) {
            HashMap<String, Object> params = new HashMap<String,Object>(3);            
            FacesBean bean = ((UIXComponentBase)getComponentInstance()).getFacesBean();

            // Plain properties and bound properties go into the same map, so a name found in both
            // keeps the value from the bindingKeySet pass.
            extractPatternParameters(bean, bean.keySet(), params);

            extractPatternParameters(bean, bean.bindingKeySet(), params);

            pattern.setRequestParameterSet(params);


            // This guard makes configuration, the runtime phase and the initialization event run
            // at most once for a pattern, even if this method is called again.
            if (!pattern.isConfigurationComplete()) {
                pattern.processElementConfiguration();                         
                        
                //pattern may have been invalidated during processing of 
                //configurations
                if (!pattern.isValid()) {
                    pattern.processMessages();
                } else {
                    // The runtime phase is begun before the initialization event is processed, and
                    // only for a pattern that is still valid.
                    pattern.beginRuntimePhase();                    
                    pattern.processInitializationEvent();
                }

            }    

        }

    }
        
    return result;
  }


    public int doEndTag() throws JspException {
        return super.doEndTag();
    }




    /**
     * Reads the template document from MDS; logs an error and returns null if no path is
     * supplied or the document cannot be read.
     */
    private Document getTemplateFromMDS(String templatePath) {

        _logger.config("Reading pattern usage document: " + templatePath);

        Document template = null;        

        if (templatePath != null && !templatePath.isEmpty()) {

            MDSSession session = (MDSSession) ADFContext.getCurrent().getMDSSessionAsObject();

            MetadataObject mo = null;

            MOReference fileRef = null;            

            try {
                fileRef = MOReference.create(templatePath);

                mo = session.getMetadataObject(fileRef);

                template = mo.getDocument();

            } catch (MDSException e) {
                // Only MDSException is caught; in that case the method returns null and the caller
                // goes on with a null document.
                _logger.severe("Error reading template " + templatePath + " Exception: " + e.toString());
            }
        }  else {
            _logger.severe("Error no template supplied");
        }

        return template;
    }


    private ADFPattern getAssociatedPattern() {

        PatternContextBase pctx = (PatternContextBase) ADFRuntimePatternContext.getCurrentInstance();
        PatternLocator ploc = new PatternLocatorImpl(getId(), null);
        return (ADFPattern) pctx.findPatternByLocator(ploc);
    }


    private void extractPatternParameters(FacesBean bean, Set<PropertyKey> keySet, Map<String, Object> paramSet) {
        for (PropertyKey key : keySet) {
            // For example, the "id" and "template" properties never become pattern parameters.
            if (DO_NOT_TREAT_AS_PARAM.contains(key.getName())) continue;   
            paramSet.put(key.getName(), bean.getProperty(key));
        }
    }


    private String normalizePath(String template) {
        return template.replace('\\','/');
    }

}
