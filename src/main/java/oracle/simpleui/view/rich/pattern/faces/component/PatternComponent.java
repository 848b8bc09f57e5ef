/*
 * A JSF component that shows and processes exactly one child, flattening it into the surrounding
 * layout so that it adds no wrapper of its own. Every path that reaches the child (encoding,
 * flattened processing and the rendered-children iterator) goes through getTargetChild. That
 * method returns null when the component is not rendered or has any child count other than one, so
 * a wrong child count produces no output instead of an exception. The template path is kept in the
 * component's FacesBean under TEMPLATE_KEY.
 */
package oracle.simpleui.view.rich.pattern.faces.component;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;

import javax.faces.application.FacesMessage;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.FlattenedComponent;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class PatternComponent extends UIXComponentBase implements FlattenedComponent, NamingContainer {

    public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
        
    public static final PropertyKey TEMPLATE_KEY = TYPE.registerKey("template", String.class);


    public static final String COMPONENT_TYPE = "oracle.simpleui.Pattern";
    public static final String COMPONENT_FAMILY = "oracle.simpleui.Pattern";


    static {
        // Static initializers run in text order, so TEMPLATE_KEY is registered on TYPE before the
        // type is locked here.
        TYPE.lock();
    }


    public PatternComponent() {
        // A null renderer type means the component encodes itself; getRendersChildren returns
        // true, so JSF hands child encoding to encodeChildren.
        super(null);
    }

  
    public <S> boolean processFlattenedChildren(FacesContext context, ComponentProcessingContext cpContext,
                                                ComponentProcessor<S> childProcessor, S callbackContext) throws IOException {
        UIComponent child = getTargetChild();
        if (child != null) {
            // When there is no valid child this returns false, meaning no flattened child was
            // processed.
            return UIXComponent.processFlattenedChildren(context, cpContext, childProcessor, child, callbackContext);
        }
        else
            return false;
    }

  
    public boolean isFlatteningChildren(FacesContext context) {
        return true;
    }

  
    public void encodeChildren(FacesContext context) throws IOException {
        UIComponent child = getTargetChild();
        if (child != null) {
            child.encodeAll(context);
        }
    }


    public boolean getRendersChildren() {
        return true;
    }


  
    protected Iterator<UIComponent> getRenderedFacetsAndChildren(FacesContext facesContext) {
        UIComponent child = getTargetChild();
        if (child == null)
            return Collections.<UIComponent>emptyList().iterator();
        return Collections.singleton(child).iterator();
    }

  
    /**
     * Each caller runs this check again, so with a wrong child count every call adds another error
     * message to the current request.
     */
    private UIComponent getTargetChild() {
        if (!isRendered()) {
            return null; // not rendering
        }

        if (getChildCount() != 1) {
            StringBuilder errm = new StringBuilder(" Pattern \"").append(getId()).append('"');
            errm.append(" does not have the correct number of children");
            FacesContext fctx = FacesContext.getCurrentInstance();
            // The message is attached under the component id and carries no detail text.
            fctx.addMessage(getId(), new FacesMessage(FacesMessage.SEVERITY_ERROR, errm.toString(), null));
            return null;
        }
        else
            return getChildren().get(0);
    }


    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    @Override
    protected FacesBean.Type getBeanType() {
        return TYPE;
    }


    protected PatternComponent(String rendererType) {
        super(rendererType);
    }


    public String getTemplate() {
        return (String)getProperty(TEMPLATE_KEY);
    }


    public void setTemplate(String template) {
        setProperty(TEMPLATE_KEY, template);
    }

}
