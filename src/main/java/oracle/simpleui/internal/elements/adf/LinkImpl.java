/*
 * Turns a simpleui link element into one ADF Faces rich link component during UI generation.
 * processUICreation picks goLink, commandLink or commandImageLink from the icon, icon URL and
 * destination attributes. It fills the component's attributes from this element's own attribute
 * values and inserts it at the parent's decoded insertion point. For the two command variants
 * without child elements it also wires the shared actionListener expression and adds event and
 * locator child attributes under the link itself. getInstance is the factory that builds a link
 * through its parent with a generated id.
 */
package oracle.simpleui.internal.elements.adf;

import oracle.adf.share.logging.ADFLogger;
import oracle.simpleui.elements.Link;
import oracle.simpleui.internal.ElementImplementationInsertLocator;
import oracle.simpleui.internal.ElementVisitResult;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternGenerationContext;
import oracle.simpleui.internal.adf.ADFElementImplementationDescriptor;
import oracle.xml.parser.v2.XMLElement;

public class LinkImpl extends  ActionableBase implements Link {
    private static ADFLogger _logger = ADFLogger.createADFLogger(LinkImpl.class);

    /**
     * Builds the link through the parent's createDefaultElement for the simpleui "link" tag, with
     * an id from getGeneratedId using the "lnk" prefix and the given name; the cast throws
     * ClassCastException if the parent yields any other element class.
     */
    public static LinkImpl getInstance(PatternElementBase parent, String name) {
        LinkImpl element =
            (LinkImpl) parent.createDefaultElement(parent, "http://xmlns.oracle.com/simpleui",
                                                   "link",
                                                   parent.getGeneratedId("lnk",
                                                                           name));
        return element;
    }
    
    public LinkImpl(final PatternBase patternBase,final PatternElementBase parent, final String id, final String elementNS,
                    final String elementName) {
        super(patternBase,parent,id,elementNS,elementName);
    }

    public LinkImpl(final PatternBase patternBase, final XMLElement xmlElement, final PatternElementBase parent) {
        super(patternBase,xmlElement, parent);
    }


    public LinkImpl(final LinkImpl element, String postfix) {
        super(element, postfix);
    }
    @Override
    public ElementVisitResult processUICreation(PatternGenerationContext context) {
    
        // When the link is not rendered nothing is generated, yet the method still returns ACCEPT,
        // as the rendered path does.
        if(this.isRendered()) {
            
            ADFElementImplementationDescriptor implDescriptor = null;
            // Set only on the command paths that attach an actionListener; it decides whether the
            // event and locator child attributes are generated after the link itself.
            boolean addEventAttributes = false;
            
            String uiId = getDTElementId(getId()); 
            // An icon or icon URL outranks the destination: with either one set the link becomes a
            // commandImageLink even when a destination is given, and only with both unset does the
            // destination choose between goLink and commandLink.
            if(isAttributeValueDefaultOrUndefined(ICON_ATTR) && isAttributeValueDefaultOrUndefined(ICON_URL_ATTR)) {
                if (!this.isAttributeValueDefaultOrUndefined(DESTINATION_ATTR)){
                    // Example: no icon, destination set and target set gives a goLink with
                    // destination and targetFrame; addEventAttributes stays false, so no event or
                    // locator children are added.
                    implDescriptor = new ADFElementImplementationDescriptor(uiId, "goLink", 
                                                                            "http://xmlns.oracle.com/adf/faces/rich");
                    implDescriptor.addImplementationAttribute("textAndAccessKey", this, LABEL_ATTR);
                    implDescriptor.addImplementationAttribute("destination", this, DESTINATION_ATTR);
                    if (!this.isAttributeValueDefaultOrUndefined(TARGET_ATTR)) {
                        
                        implDescriptor.addImplementationAttribute("targetFrame", this, 
                                                                  TARGET_ATTR);
                    }
                } else {
                    implDescriptor = new ADFElementImplementationDescriptor(uiId, "commandLink",
                                                                            "http://xmlns.oracle.com/adf/faces/rich");
                    implDescriptor.addImplementationAttribute("textAndAccessKey", this, LABEL_ATTR);
                    implDescriptor.addImplementationAttribute("partialSubmit", Boolean.TRUE.toString());
                    //add action listener expression
                    if (!this.hasChildElements()) {
                        implDescriptor.addImplementationAttribute("actionListener", 
                                                                  LISTENER_EXPRESSIONS.get("actionListener"));
                        addEventAttributes = true;
                    }
                }
               
            } else {
                implDescriptor = new ADFElementImplementationDescriptor(uiId, "commandImageLink",
                                                                        "http://xmlns.oracle.com/adf/faces/rich");
                implDescriptor.addImplementationAttribute("textAndAccessKey", this, LABEL_ATTR);
                implDescriptor.addImplementationAttribute("partialSubmit", Boolean.TRUE.toString());
                //only add visible attribute if its not true
                if(!this.isVisible()) {
                    implDescriptor.addImplementationAttribute("visible", this, VISIBLE_ATTR);
                }
                addIconAttributesToElementDescriptor(implDescriptor, true);
                //add action listener expression
                if (!this.hasChildElements()) {
                    implDescriptor.addImplementationAttribute("actionListener", 
                                                              LISTENER_EXPRESSIONS.get("actionListener"));
                    addEventAttributes = true;
                }
            }
            // Every variant gets the id attribute, added after its variant-specific attributes.
            implDescriptor.addImplementationAttribute("id", uiId);
            // shortDesc falls back to the label when no explicit short description is given, so
            // every variant carries a shortDesc attribute.
            if(!this.isAttributeValueDefaultOrUndefined(SHORTDESC_ATTR)) {
                implDescriptor.addImplementationAttribute("shortDesc", this, SHORTDESC_ATTR);
            } else {
                implDescriptor.addImplementationAttribute("shortDesc", this, 
                                                          LABEL_ATTR);
            }
            ElementImplementationInsertLocator parentIp =
                this.getDecodedParentInsertLocation(context.getSubTreeRoot()); 
            // The link descriptor is added first, at the parent's insertion point; the child
            // attributes below are then placed at this element's own insertion point.
            this.addGeneratedUIContent(implDescriptor, parentIp);
            if (addEventAttributes) {
                ElementImplementationInsertLocator elementIp = this.getInsertionPointLocator(null); 
                // The "ae" child carries this element's event attribute value and the "al" child
                // its element locator string, both keyed by this element's id.
                String eventValue = (String)this.getAttributeValue(EVENT_ATTR);
                this.addGeneratedUIContent(this.createChildAttributeDescriptor(getId(), 
                                                                               "ae", 
                                                                               "event", 
                                                                               eventValue), elementIp);
                this.addGeneratedUIContent(this.createChildAttributeDescriptor(getId(), 
                                                                               "al", 
                                                                               "locator", 
                                                                               this.getElementLocator().toString()), elementIp);
            
            }
        }

        return ElementVisitResult.ACCEPT;
    }
}
