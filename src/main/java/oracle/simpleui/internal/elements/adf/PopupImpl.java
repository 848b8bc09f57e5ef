/*
 * Generates an ADF Faces rich popup for a simpleui popup element and hides it again at run time
 * when its cancel event arrives. processUICreation nests three components: the popup at the
 * parent's insertion point, a modal panelWindow inside it and a vertical panelGroupLayout inside
 * the window. getInsertionPointLocator hands out that layout, so child content lands there. Two
 * helper children, a ShowPopupBehavior that emits a showPopupBehavior aimed at the popup's UI id
 * and an action carrying @popup.cancel, are created lazily and added in the five-argument
 * constructor. setRendered keeps their rendered state in step with the popup, and
 * handleElementEvent routes the cancel event to hidePopup.
 */
package oracle.simpleui.internal.elements.adf;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.simpleui.elements.Popup;
import oracle.simpleui.internal.ElementAttributeDef;
import oracle.simpleui.internal.ElementImplementationInsertLocator;
import oracle.simpleui.internal.ElementVisitResult;
import oracle.simpleui.internal.EventScopeType;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternEventBase;
import oracle.simpleui.internal.PatternEventDefinition;
import oracle.simpleui.internal.PatternGenerationContext;
import oracle.simpleui.internal.adf.ADFElementImplementationDescriptor;
import oracle.simpleui.internal.adf.ADFPatternUtil;
import oracle.xml.parser.v2.XMLElement;

public class PopupImpl extends ADFPatternElement implements Popup {
    private static ADFLogger _logger = ADFLogger.createADFLogger(PopupImpl.class);
    /**
     * Shared with ShowPopupBehavior, which returns this table as its own attribute definition.
     */
    public static final AttributeDefinition ATTRIBUTE_DEFS = new AttributeDefinition();

    static {
        // Static initializers run in textual order, so the base definitions are copied before
        // title and rendered are registered into this table.
        ATTRIBUTE_DEFS.getAttributeDefs().putAll(ADFPatternElement.ATTRIBUTE_DEFS.getAttributeDefs());
    }

    /**
     * Internal String attribute with an empty default; its value becomes the panelWindow title.
     */
    private static final String TITLE_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("title", 
                                                                           String.class,"",                   
                                                                           ElementAttributeDef.internalAttribute()));    

    /**
     * Factory through the parent for the simpleui "popup" tag with an id from the "pop" prefix and
     * the given name; the cast throws ClassCastException if another class is returned.
     */
    public static PopupImpl getInstance(PatternElementBase parent, String elementName) {
        PopupImpl element =
            (PopupImpl)parent.createDefaultElement(parent, "http://xmlns.oracle.com/simpleui",
                                                         "popup",
                                                         parent.getGeneratedId("pop",
                                                                                 elementName));
        return element;
    }
    /**
     * Event name set on the cancel action and the only name handleElementEvent acts on.
     */
    public static final String CANCEL_EVENT = "@popup.cancel";

    /**
     * Boolean rendered attribute defaulting to true, registered in the popup's table, which
     * ShowPopupBehavior also reports as its own.
     */
    public static final String RENDERED_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("rendered", 
                                                                           Boolean.class, Boolean.TRUE,                   
                                                                           ElementAttributeDef.modelOrLiteralBasedAttribute()));    
    
    public PopupImpl(final PatternElementBase patternElementBase, final String id) {
        super(patternElementBase, id);
    }
    
    /**
     * Both helpers stay null until their getters run; only the five-argument constructor calls
     * those getters, so popups built from XML or with the two-argument constructor keep them null
     * until asked for.
     */
    ShowPopupBehavior showPopupBehavior = null;
    ActionableBase cancelPopupAction = null;
     
    public PopupImpl(final PatternBase patternBase, final PatternElementBase patternElementBase,
                         final String id, 
                         final String elementNameSpace,
                         final String elementType) {
        super(patternBase, patternElementBase, id, elementNameSpace, elementType);
        //add the show popup behavior and the cancel action as children of the popup
        this.addChild(getShowPopupBehavior());
        this.addChild(getCancelPopupAction());

    }
    
    public PopupImpl(final PatternBase pattern,
                         final XMLElement xmlElement,
                         final PatternElementBase patternElementBase) {
        super(pattern, xmlElement, patternElementBase);
    }

    public PopupImpl(final PatternBase pattern, final XMLElement xmlElement) {
        super(pattern, xmlElement);
    }

    public String getTitle() {
      return (String)getAttributeValue(TITLE_ATTR);
    }

  public void setTitle(String value) {
      setAttributeValue(TITLE_ATTR, value);
  }

    public void setRendered(boolean arg) {
        super.setRendered(arg);
        // The null checks cover popups whose helpers were never created; each helper that exists
        // receives the same rendered flag as the popup.
        if(cancelPopupAction != null) {
            cancelPopupAction.setRendered(arg);
        }
        if(showPopupBehavior != null) {
            showPopupBehavior.setRendered(arg);
        }
    }
    @Override
    public AttributeDefinition getElementAttributeDefinition() {
        return ATTRIBUTE_DEFS;
    }
    @Override
    public ElementVisitResult processModelCreation(PatternGenerationContext context) {
       return ElementVisitResult.ACCEPT;
    }

    @Override
    public String getPatternElementResourceBundle() {
        return "oracle.simpleui.internal.elements.adf.PopupResources"; 
    }

    @Override
    public void registerElementEvents(PatternBase pattern){
        // register events this element handles
        PatternEventDefinition eventDefinition =
            new PatternEventDefinition(CANCEL_EVENT, EventScopeType.ELEMENT_SCOPE,
                                       false, false,
                                       true, this);
        // Registers CANCEL_EVENT at element scope with this popup passed as the handling element;
        // the three boolean flags are passed through as given.
        pattern.registerElementEventDefinition(eventDefinition);
    }
    @Override
    public void handleElementEvent(PatternEventBase event) {
        // use the base event to determine different behaviors
        if(event != null) {
            // A null event is ignored; any name other than CANCEL_EVENT is logged as severe and
            // otherwise has no effect.
            if(event.getName().equals(CANCEL_EVENT)) {
                hidePopup();
            } else {
            _logger.severe("Error unexpected event passed to PopupImpl for handling " + event.toString());
            }
        }
    }
    
    private void hidePopup() {
           RichPopup popup = null;
           // Works on the live JSF component tree: the component is looked up by the same UI id
           // that processUICreation gave the popup descriptor, cast to RichPopup, and nothing
           // happens when there is no view root or no such component.
           UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
           if(viewRoot != null) {
               popup = 
                    (RichPopup)ADFPatternUtil.findComponent(viewRoot, 
                                                                 getPopupUIId());
              if (popup != null) {
                  popup.hide();
              }
           }
    }

    public ShowPopupBehavior getShowPopupBehavior() {
        // Creates the behavior once with id getId() plus "_spb" (a popup with id X gets X_spb),
        // reusing the popup's pattern, namespace and element type, with this popup as parent.
        if(showPopupBehavior == null) {
            showPopupBehavior = 
                new ShowPopupBehavior((PatternBase)this.getPattern(), this, getId()+"_spb", getElementNS(), getElementType());
        }
        return showPopupBehavior;
    }

    public ActionableBase getCancelPopupAction() {
        // Creates one cancel action through ActionImpl.getInstance under this popup; its label is
        // the bundle name followed by "[Cancel]", giving
        // "oracle.simpleui.internal.elements.adf.PopupResources[Cancel]", and its event is
        // CANCEL_EVENT, the name this popup registers and handles.
        if(cancelPopupAction == null) {
            cancelPopupAction = ActionImpl.getInstance(this, "cancelPopupAction"); 
            cancelPopupAction.setLabel(this.getPatternElementResourceBundle() + "[Cancel]");
            cancelPopupAction.setEvent(CANCEL_EVENT);
        }
        return cancelPopupAction;
    }
        
    @Override
    public ElementVisitResult processUICreation(PatternGenerationContext context) {
        // Nothing is generated when the popup is not rendered, but ACCEPT is still returned.
        if(this.isRendered()) {
                ADFElementImplementationDescriptor popupDescriptor;
                //create popup node of provided type
                String popupUIId = getPopupUIId(); 
                popupDescriptor = 
                        new ADFElementImplementationDescriptor(popupUIId, 
                                                "popup", 
                                                "http://xmlns.oracle.com/adf/faces/rich");  
                popupDescriptor.addImplementationAttribute("id", popupUIId);
                // Each descriptor is added before the next one, which names it by UI id as its
                // insertion locator: popup, then panelWindow, then panelGroupLayout.
                this.addGeneratedUIContent(popupDescriptor, getDecodedParentInsertLocation(context.getSubTreeRoot()));

                ADFElementImplementationDescriptor panelWindowDescriptor;
                // Ids derive from this element's id: the popup uses the plain derived id, the
                // window adds "pw" and the layout adds "pgl".
                String panelWindowUIId = this.getDTElementId(getId(), "pw"); 
                panelWindowDescriptor = 
                        new ADFElementImplementationDescriptor(panelWindowUIId, 
                                                        "panelWindow", 
                                                        "http://xmlns.oracle.com/adf/faces/rich");               
                panelWindowDescriptor.addImplementationAttribute("id", 
                                                                 panelWindowUIId);
                //add title attribute
                panelWindowDescriptor.addImplementationAttribute("title",
                                                                 this,TITLE_ATTR);
                //set style class on panel window container
                panelWindowDescriptor.addImplementationAttribute("styleClass",
                                                                 "mobile-btn-window");
                panelWindowDescriptor.addImplementationAttribute("closeIconVisible",
                                                                 "false");
                panelWindowDescriptor.addImplementationAttribute("modal",
                                                                 "true");
                this.addGeneratedUIContent(panelWindowDescriptor, new ElementImplementationInsertLocator(popupUIId));
                
                ADFElementImplementationDescriptor panelGroupLayoutDescriptor;
                String panelGroupLayoutUIId = getPanelGroupLayoutUIId(); 
                panelGroupLayoutDescriptor = 
                        new ADFElementImplementationDescriptor(panelGroupLayoutUIId, 
                                                        "panelGroupLayout", 
                                                        "http://xmlns.oracle.com/adf/faces/rich");               
                panelGroupLayoutDescriptor.addImplementationAttribute("id", 
                                                                 panelGroupLayoutUIId);
                //set style class on panel group layout
                panelGroupLayoutDescriptor.addImplementationAttribute("styleClass",
                                                                      "mobile-btn-panel");
                panelGroupLayoutDescriptor.addImplementationAttribute("layout",
                                                                      "vertical");
                this.addGeneratedUIContent(panelGroupLayoutDescriptor, new ElementImplementationInsertLocator(panelWindowUIId));
                
            }
        return ElementVisitResult.ACCEPT;
    }

    @Override
    public ElementImplementationInsertLocator getInsertionPointLocator(String insertionPointName) {
        // The requested name is ignored; all child content is inserted into the panelGroupLayout.
        return new ElementImplementationInsertLocator(getPanelGroupLayoutUIId());
    }
    
    private String getPopupUIId() {
        // Used by processUICreation and hidePopup; ShowPopupBehavior computes the same value
        // directly through PopupImpl.this, so all three refer to one component.
        return this.getDTElementId(this.getId()); 
    }


    private String getPanelGroupLayoutUIId() {
        return this.getDTElementId(this.getId(), "pgl"); 
    }
    

    /**
     * Inner class so it can reach the enclosing popup's id; it generates a showPopupBehavior whose
     * popupId targets that popup.
     */
    public class ShowPopupBehavior extends ADFPatternElement{
        
        public ShowPopupBehavior(final PatternElementBase patternElementBase, final String id) {
            super(patternElementBase, id);
        }
            
        public ShowPopupBehavior(final PatternBase patternBase, final PatternElementBase patternElementBase,
                             final String id, 
                             final String elementNameSpace,
                             final String elementType) {
            super(patternBase, patternElementBase, id, elementNameSpace, elementType);
        }

        public ShowPopupBehavior(final PatternBase pattern,
                             final XMLElement xmlElement,
                             final PatternElementBase patternElementBase) {
            super(pattern, xmlElement, patternElementBase);
        }

        public ShowPopupBehavior(final PatternBase pattern, final XMLElement xmlElement) {
            super(pattern, xmlElement);
        }

    @Override
    public AttributeDefinition getElementAttributeDefinition() {
        // Reports the popup's attribute table as its own, so it shares the rendered and title
        // definitions.
        return PopupImpl.ATTRIBUTE_DEFS;
    }
    
    @Override
    public ElementVisitResult processModelCreation(PatternGenerationContext context) {
        return ElementVisitResult.ACCEPT;
    }

    @Override
    public ElementVisitResult processUICreation(PatternGenerationContext context) {
        // PopupImpl.setRendered forwards the popup's flag here once this helper exists.
        if(this.isRendered()) {
            ADFElementImplementationDescriptor showPopupBehaviorDescriptor;
            //create show popup node of provided type
            String showPopupBehaviorUIId = getDTElementId(this.getId()); 
            showPopupBehaviorDescriptor = 
                    new ADFElementImplementationDescriptor(showPopupBehaviorUIId, 
                                            "showPopupBehavior", 
                                            "http://xmlns.oracle.com/adf/faces/rich");  
            // popupId is the enclosing popup's UI id, derived the same way as getPopupUIId.
            showPopupBehaviorDescriptor.addImplementationAttribute("popupId", PopupImpl.this.getDTElementId(PopupImpl.this.getId()));
            this.addGeneratedUIContent(showPopupBehaviorDescriptor, getDecodedParentInsertLocation(context.getSubTreeRoot())); 
        }
        // Returns REJECT in both the rendered and not-rendered cases, where the other elements
        // here return ACCEPT.
        return ElementVisitResult.REJECT;
    }

    }

}
