/*
 * Models an alert element that generates a popup holding a titled dialog with a message text and a
 * right-aligned button row, and turns its button clicks into pattern events. The programmatic
 * constructor seeds an OK and a Cancel action child whose events are internal names.
 * processUICreation emits the popup, dialog, text and button panel descriptors, using ids derived
 * from the element id, and sends action children to the button panel through the diaButtonBarFacet
 * insertion point that getInsertionPointLocator resolves. Once registerElementEvents has
 * registered those names, handleElementEvent raises the accept event (default or custom name) and
 * hides the popup found in the current view root.
 */
package oracle.simpleui.internal.elements.adf;

import java.util.EnumSet;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.simpleui.PatternElement;
import oracle.simpleui.PatternEvent;
import oracle.simpleui.elements.Alert;
import oracle.simpleui.internal.ElementAttributeDef;
import oracle.simpleui.internal.ElementImplementationInsertLocator;
import oracle.simpleui.internal.ElementVisitResult;
import oracle.simpleui.internal.EventScopeType;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternCustomEventDefinition;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternEventBase;
import oracle.simpleui.internal.PatternEventDefinition;
import oracle.simpleui.internal.PatternGenerationContext;
import oracle.simpleui.internal.adf.ADFElementImplementationDescriptor;
import oracle.simpleui.internal.adf.ADFPatternUtil;
import oracle.xml.parser.v2.XMLElement;

public class AlertImpl extends ADFPatternElement implements Alert {
    
    /**
     * Used by the DSL constructor to log the source XML and by handleElementEvent to report event
     * names it does not handle.
     */
    private static ADFLogger _logger = ADFLogger.createADFLogger(AlertImpl.class); 

    //Internal Event Name
    private static final String CANCEL_INTERNAL_EVENT = "@alert.cancel";
    /**
     * Set on the seeded OK action; registered with ancestor scope as a child event translator, so
     * the click reaches this alert and is turned into the accept event.
     */
    private static final String ALERT_OK_EVENT = "@alert.OK";

    //Default Event Name - which user can customize
    private static final String ALERT_ON_ACCEPT_EVENT = "AlertOnAccept";
    
    /**
     * Attribute keys returned by registerAttributeDefinition in the static block below; each is
     * assigned there once and then used with getAttributeValue and setAttributeValue.
     */
    private static final String MESSAGE_ATTR;
    private static final String TITLE_ATTR;
    private static final String OK_EVENT_ATTR;
    
    /**
     * Holds only the three definitions registered below; getElementAttributeDefinition returns
     * this instance.
     */
    public static final PatternElementBase.AttributeDefinition ATTRIBUTE_DEFS = new PatternElementBase.AttributeDefinition();

    static{
        // message and title are DSL-exposed strings defaulting to "", and may be a literal, a
        // resource bundle reference or a model metadata reference.
        MESSAGE_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("message", String.class, "",
                                                                                          EnumSet.of(ElementAttributeDef.OPTS.EXPOSED_IN_DSL,
                                                                                                     ElementAttributeDef.OPTS.PATTERN_WRITABLE,
                                                                                                     ElementAttributeDef.OPTS.LITERAL_ALLOWED,
                                                                                                     ElementAttributeDef.OPTS.RESOURCEBUNDLE_REFERENCE_ALLOWED,
                                                                                                     ElementAttributeDef.OPTS.MODEL_METADATA_REFERENCE_ALLOWED)));
        TITLE_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("title", String.class, "",
                                                                                        EnumSet.of(ElementAttributeDef.OPTS.EXPOSED_IN_DSL,
                                                                                                   ElementAttributeDef.OPTS.PATTERN_WRITABLE,
                                                                                                   ElementAttributeDef.OPTS.LITERAL_ALLOWED,
                                                                                                   ElementAttributeDef.OPTS.RESOURCEBUNDLE_REFERENCE_ALLOWED,
                                                                                                   ElementAttributeDef.OPTS.MODEL_METADATA_REFERENCE_ALLOWED)));
        
        // AcceptEventName is internal and defaults to AlertOnAccept; handleElementEvent compares
        // against that default to choose between the defined event and a custom one.
        OK_EVENT_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("AcceptEventName", String.class, ALERT_ON_ACCEPT_EVENT,
                                                                                           EnumSet.of(ElementAttributeDef.OPTS.INTERNAL,
                                                                                                      ElementAttributeDef.OPTS.PATTERN_WRITABLE,
                                                                                                      ElementAttributeDef.OPTS.LITERAL_ALLOWED)));
    }
    
    /**
     * Builds the element from its DSL XML and logs the element's XML text at info level.
     */
    public AlertImpl(PatternBase instance, XMLElement dslDocElement) {
        super(instance, dslDocElement);
        _logger.info("From Pattern Xml :: \n" + xmlText());
    }

    /**
     * Creating an alert in code also seeds two action children, so a new alert always has OK and
     * Cancel buttons before any UI is generated.
     */
    public AlertImpl(PatternBase instance, PatternElementBase parent, String id, String elementNameSpace, String elementType) {
        super(instance, parent, id, elementNameSpace, elementType);
        
        //Create Default Elements
        int actionSeq = 1;
        // The OK action gets the id from getGeneratedId("a", 1), a label made of the bundle name
        // plus the key in brackets (e.g. "...AlertResources[Ok]"), and the internal OK event.
        PatternElementBase actionOkElement   = createDefaultElement(this, "http://xmlns.oracle.com/simpleui", "action", getGeneratedId("a", actionSeq));
        if(actionOkElement != null) {
            ((ActionImpl)actionOkElement).setLabel(getPatternElementResourceBundle()+"[Ok]");
            ((ActionImpl)actionOkElement).setEvent(ALERT_OK_EVENT);
            // Advances the sequence so the Cancel action's generated id uses 2 instead of
            // repeating 1.
            actionSeq++;
        }
        // Attaches the created action under this alert so it appears in getChildren and is moved
        // into the button bar during UI creation.
        actionOkElement.reparent(this);
        
        // The Cancel action carries the internal cancel event, to which handleElementEvent
        // responds only by hiding the popup.
        PatternElementBase actionCancelElement   = createDefaultElement(this, "http://xmlns.oracle.com/simpleui", "action", getGeneratedId("a", actionSeq));
        if(actionCancelElement != null) {
            ((ActionImpl)actionCancelElement).setLabel(getPatternElementResourceBundle()+"[Cancel]");
            ((ActionImpl)actionCancelElement).setEvent(CANCEL_INTERNAL_EVENT);
            actionSeq++;
        }
        actionCancelElement.reparent(this);
    }

    @Override
    public PatternElementBase.AttributeDefinition getElementAttributeDefinition() {
        return ATTRIBUTE_DEFS;
    }

    /**
     * An alert contributes no model content, so model creation simply accepts.
     */
    public ElementVisitResult processModelCreation(PatternGenerationContext context) {
        return ElementVisitResult.ACCEPT;
    }

    /**
     * Order matters: each descriptor is added before the ones that name its id in their insert
     * locator, so popup goes at the parent's location, dialog inside the popup, text inside the
     * dialog, and the button panel in the dialog's buttonBar facet.
     */
    public ElementVisitResult processUICreation(PatternGenerationContext context) {
        String popupUIId = getPopupIPComponentId();
        ADFElementImplementationDescriptor popupDescriptor = new ADFElementImplementationDescriptor(popupUIId, "popup", "http://xmlns.oracle.com/adf/faces/rich");
        popupDescriptor.addImplementationAttribute("id", popupUIId);
        // Deferred child creation on the popup means its dialog contents are built when it is
        // shown rather than with the page.
        popupDescriptor.addImplementationAttribute("childCreation", "deferred");
        addGeneratedUIContent(popupDescriptor, getDecodedParentInsertLocation(context.getSubTreeRoot()));
        
        // Dialog type "none" suppresses the dialog's own buttons; the buttons come from the action
        // children placed in the button bar instead.
        String dialogUIId = getDTElementId(getId(), "d");
        ADFElementImplementationDescriptor dialogDescriptor = new ADFElementImplementationDescriptor(dialogUIId, "dialog", "http://xmlns.oracle.com/adf/faces/rich");
        dialogDescriptor.addImplementationAttribute("id", dialogUIId);
        dialogDescriptor.addImplementationAttribute("type", "none");
        dialogDescriptor.addImplementationAttribute("title", getTitle());
        ElementImplementationInsertLocator dialogIp = new ElementImplementationInsertLocator(popupUIId);
        addGeneratedUIContent(dialogDescriptor, dialogIp);
       
        String centerUIId = getDTElementId(getId(), "c");
        ADFElementImplementationDescriptor centerDescriptor = new ADFElementImplementationDescriptor(centerUIId, "outputText", "http://xmlns.oracle.com/adf/faces/rich");
        centerDescriptor.addImplementationAttribute("id", centerUIId);
        centerDescriptor.addImplementationAttribute("value", getMessage());
        // AFStretchWidth makes the message text span the dialog's width.
        centerDescriptor.addImplementationAttribute("styleClass", "AFStretchWidth");
        addGeneratedUIContent(centerDescriptor,  new ElementImplementationInsertLocator(dialogUIId));
        
        String panelGroupLayoutBtnFacetUIId = getDialogButtonFacetPanelCollectionIPComponentId();
        ADFElementImplementationDescriptor panelGroupLayoutBtnFacetDescriptor = new ADFElementImplementationDescriptor(panelGroupLayoutBtnFacetUIId, "panelGroupLayout", "http://xmlns.oracle.com/adf/faces/rich");
        panelGroupLayoutBtnFacetDescriptor.addImplementationAttribute("id", panelGroupLayoutBtnFacetUIId);
        panelGroupLayoutBtnFacetDescriptor.addImplementationAttribute("layout", "horizontal");
        panelGroupLayoutBtnFacetDescriptor.addImplementationAttribute("halign", "right");
        // The buttonBar facet of the dialog holds this horizontal panel, right-aligned, which
        // becomes the target of the diaButtonBarFacet insertion point.
        addGeneratedUIContent(panelGroupLayoutBtnFacetDescriptor,  new ElementImplementationInsertLocator(dialogUIId, "buttonBar"));

        //Place the child actions in the dialog's button bar facet
        for(PatternElement child : getChildren()) {
            // Only action children are redirected; the name set here must match the
            // case-insensitive check in getInsertionPointLocator, otherwise the actions fall back
            // to the default placement.
            if(child instanceof ActionImpl){
                ((PatternElementBase)child).setParentInsertionPoint("diaButtonBarFacet");
            }
        }

        return ElementVisitResult.ACCEPT;
    }
    
    /**
     * Maps diaButtonBarFacet to the button panel's id so children generate inside it; any other
     * name is resolved by the superclass.
     */
    @Override
    public ElementImplementationInsertLocator getInsertionPointLocator(String insertionPointName) {
        if("diaButtonBarFacet".equalsIgnoreCase(insertionPointName)){
            return new ElementImplementationInsertLocator(getDialogButtonFacetPanelCollectionIPComponentId());
        }
        return super.getInsertionPointLocator(insertionPointName);
    }
    
    /**
     * Supplies the bundle name prefixed to the seeded OK and Cancel labels.
     */
    @Override
    public String getPatternElementResourceBundle() {
        return "oracle.simpleui.internal.elements.adf.AlertResources";
    }

    /**
     * Registers three definitions owned by this element: the internal cancel event (element scope,
     * disclosed, not author-usable), AlertOnAccept (element scope, undisclosed, available to
     * authors) and the OK event (ancestor scope, translator), so the OK action's event is
     * delivered here for translation. raiseDefinedEvent depends on AlertOnAccept being registered
     * here.
     */
    public void registerElementEvents(PatternBase pattern) {
        //Internal cancel event
        pattern.registerElementEventDefinition(new PatternEventDefinition(CANCEL_INTERNAL_EVENT, EventScopeType.ELEMENT_SCOPE, 
                                                                          true, // disclosed = true
                                                                          false, // not allowed by author
                                                                          false, //not the child element event translator
                                                                          this));

        //Define the Accept Event (i.e AlertOnAccept)
        pattern.registerElementEventDefinition(new PatternEventDefinition(ALERT_ON_ACCEPT_EVENT, EventScopeType.ELEMENT_SCOPE, 
                                                                          false, // disclosed = false
                                                                          true, // allowed by author
                                                                          false, //not the child element event translator
                                                                          this));

        //Internal OK event
        //We intercept the childElement event here for translation - so we set childEventTranslator = true
        pattern.registerElementEventDefinition(new PatternEventDefinition(ALERT_OK_EVENT, EventScopeType.ANCESTOR_SCOPE, 
                                                                          true, // disclosed = true
                                                                          false, // not allowed by author
                                                                          true,//Translator
                                                                          this));

    }
    
    /**
     * A null event is ignored. For OK, if AcceptEventName is still the default the defined
     * AlertOnAccept is queued with the click as its source; otherwise a custom event with the
     * configured name is queued, e.g. "saveConfirmed" queues a custom event named saveConfirmed.
     * Both OK and Cancel then hide the popup.
     */
    public void handleElementEvent(PatternEventBase event) {
        if(event !=null) {
            if(event.getName().equals(ALERT_OK_EVENT)) {
                if(ALERT_ON_ACCEPT_EVENT.equals(getOkEvent())) {
                    raiseDefinedEvent(ALERT_ON_ACCEPT_EVENT, event);
                } else {
                    raiseCustomEvent(getOkEvent());
                }
                
                hideAlert();
            } else if(event.getName().equals(CANCEL_INTERNAL_EVENT)) {
                hideAlert();
            } else {
                // Unknown event names are only logged; no exception is thrown and the popup stays
                // as it is.
                _logger.severe("Error unexpected event passed to Alert for handling "+event.toString());
            }
        }
    }
    
    /**
     * These derived ids must match the ones used in processUICreation; showAlert and hideAlert
     * look the popup up at runtime by the same id.
     */
    private String getDialogButtonFacetPanelCollectionIPComponentId() {
        return getDTElementId(getId(), "pgl");
    }
    
    private String getPopupIPComponentId() {
        return getDTElementId(getId(), "p");
    }
    
    public void setMessage(String message) {
        setAttributeValue(MESSAGE_ATTR, message);
    }

    public String getMessage() {
        return (String)getAttributeValue(MESSAGE_ATTR);
    }

    public void setTitle(String title) {
        setAttributeValue(TITLE_ATTR, title);
    }

    public String getTitle() {
       return (String) getAttributeValue(TITLE_ATTR);
    }
    
    /**
     * Finds the generated popup in the current JSF view root by its derived id and shows it with
     * default hints; needs a current FacesContext and does nothing when the view root is null.
     */
    public void showAlert() {
        //Get the UI
        RichPopup popup=null;
        UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
        if(viewRoot != null) {
            popup = (RichPopup)(ADFPatternUtil.findComponent(viewRoot, getPopupIPComponentId()));
            popup.show(new RichPopup.PopupHints());
        }
    }
    
    /**
     * Same lookup as showAlert, then hides the popup; called by handleElementEvent after OK or
     * Cancel.
     */
    public void hideAlert() {
        //Get the UI
        RichPopup popup=null;
        UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
        if(viewRoot != null) {
            popup = (RichPopup)(ADFPatternUtil.findComponent(viewRoot, getPopupIPComponentId()));
            popup.hide();
        }
    }
    
    public void setOkEvent(String okEvent) {
        setAttributeValue(OK_EVENT_ATTR, okEvent);
    }

    /**
     * Returns the configured accept event name, which defaults to AlertOnAccept.
     */
    public String getOkEvent() {
        return (String)getAttributeValue(OK_EVENT_ATTR);
    }

    /**
     * Wraps the name in a custom event definition owned by this element and queues an event whose
     * source is this element; no prior registration is needed.
     */
    public void raiseCustomEvent(String eventName) {
        PatternEventDefinition custom = new PatternCustomEventDefinition(eventName, this);
        ((PatternBase)getPattern()).queueEvent(new PatternEventBase(custom, getPattern(), this));
    }
    
    /**
     * Queues the defined event, using sourceEvent as its source when given.
     */
    @Override
    public void raiseDefinedEvent(String eventName, PatternEvent sourceEvent){
      // Looks up the definition registered for this element, so the name must have gone through
      // registerElementEvents first.
      PatternEventDefinition def = ((PatternBase)getPattern()).getEventDefinitionForElement(eventName, this);
      PatternEventBase event = null;
      // With no source event the alert itself is the source; otherwise the triggering event is, as
      // when an OK click is translated in handleElementEvent.
      if(sourceEvent== null){
        event = new PatternEventBase(def, getPattern(), this);
      }else{
          event = new PatternEventBase(def, getPattern(), sourceEvent);
      }
      ((PatternBase)getPattern()).queueEvent(event);
    }
}
