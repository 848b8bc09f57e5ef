package oracle.simpleui.internal.elements.adf;

import oracle.simpleui.elements.Action;
import oracle.simpleui.elements.Menu;
import oracle.simpleui.internal.ElementImplementationInsertLocator;
import oracle.simpleui.internal.ElementVisitResult;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternGenerationContext;
import oracle.simpleui.internal.PatternUtil;
import oracle.simpleui.internal.adf.ADFElementImplementationDescriptor;
import oracle.xml.parser.v2.XMLElement;

/**
 * Action component in ADF implementation
 */
public class ActionImpl extends ActionableBase implements Action {
     
    /**
     * Returns a new default instance of an action element
     * @param parent parent of the element
     * @param name   name used to generate the id of the element
     * @return new instance of the element
     */
    public static ActionImpl getInstance(PatternElementBase parent, String name) {
      // The id is generated from the prefix "a" and name, and the cast requires the factory to map
      // the action type to ActionImpl.
      ActionImpl element =
        (ActionImpl)parent.createDefaultElement(parent, "http://xmlns.oracle.com/simpleui", "action",
                                     parent.getGeneratedId("a", name));
      return element;
    }

  /**
   * Constructor to create an element as a copy of an existing element
   * @param element element to be copied
   * @param postfix postfix to the id value of the element
   */
  public ActionImpl(PatternElementBase element, String postfix) {
      super(element, postfix);
  }

  /**
   * Constructor to instantiate the element through a createDefaultElement call
   */
  public ActionImpl(PatternBase instance, PatternElementBase parent, String id, String elementNameSpace,
                                String elementType) {
      super(instance, parent, id, elementNameSpace, elementType);
  }

  /**
   * Constructor to instantiate the element from the DSL document
   */
  public ActionImpl(PatternBase instance, XMLElement dslDocElement, PatternElementBase parent) {
      super(instance, dslDocElement, parent);
  }
  
  public ElementVisitResult processUICreation(PatternGenerationContext context) {
    String uiId = getDTElementId(getId());
    ADFElementImplementationDescriptor descriptor = null;
    // add to parent container
    if (getParent() instanceof  ToolbarImpl) {
      descriptor = new ADFElementImplementationDescriptor(uiId, "commandToolbarButton", ADF_TAGLIB);
      addIconAttributesToElementDescriptor(descriptor, true);
      
    } else if (getParent() instanceof MenuBarImpl) {
      descriptor = new ADFElementImplementationDescriptor(uiId, "commandMenuItem", ADF_TAGLIB);
      addIconAttributesToElementDescriptor(descriptor, false);
      
    } else if (getParent() instanceof Menu){
      descriptor = new ADFElementImplementationDescriptor(uiId, "commandMenuItem", ADF_TAGLIB);
      addIconAttributesToElementDescriptor(descriptor, false);
      
    } else {
      descriptor = new ADFElementImplementationDescriptor(uiId, "commandButton", ADF_TAGLIB);
      addIconAttributesToElementDescriptor(descriptor, false);
    }
    descriptor.addImplementationAttribute("id", uiId);
    descriptor.addImplementationAttribute("text", this, LABEL_ATTR);
    // Add default listener expression
    descriptor.addImplementationAttribute("actionListener", LISTENER_EXPRESSIONS.get("actionListener"));
    descriptor.addImplementationAttribute("partialSubmit", Boolean.TRUE.toString());
    descriptor.addImplementationAttribute("disabled", this, DISABLED_ATTR);
    descriptor.addImplementationAttribute("visible", this, VISIBLE_ATTR);
    if (!isAttributeValueDefaultOrUndefined(SHORTDESC_ATTR)) {
      descriptor.addImplementationAttribute("shortDesc", this, SHORTDESC_ATTR);
    } else {
      // Used when no shortDesc is set or it equals the default, so the component always carries a
      // value.
      descriptor.addImplementationAttribute("shortDesc", "Button"); // To ensure a value  
    } 
    ElementImplementationInsertLocator parentIp = getDecodedParentInsertLocation(context.getSubTreeRoot());
    // The component descriptor is added to the parent first; the two f:attribute children are then
    // inserted into this element's own insertion point.
    addGeneratedUIContent(descriptor, parentIp);
    

    // Define 2 child element attributes
    //<f:attribute name="event" value="#{row.label}"/>
    //<f:attribute name="locator" value="<location string>"/>

    ElementImplementationInsertLocator elementIp = getInsertionPointLocator(null);
    // Child ids derive from this element's id with suffixes "ae" and "al", so they stay distinct
    // from each other.
    addGeneratedUIContent(createChildAttributeDescriptor(getId(), "ae", "event", getEvent()), elementIp);
    addGeneratedUIContent(createChildAttributeDescriptor(getId(), "al", "locator", getElementLocator().toString()), elementIp);
    return ElementVisitResult.ACCEPT;
  }

  /**
   * Returns the location in this element's implementation where the child
   * elements contained by the named insertion point of this element can be
   * inserted into the implementation.
   * @param insertionPointName The name of the insterion point zone or null if the pattern element
   * class does not define a name for the insertion point.
   * @return Descriptor that describes where in the implementation the elements
   * who are children of the named insertion point of this element should be
   * inserted.  If null is returned then this element has no insertion point
   * for the specified name.
   */
  @Override
  public ElementImplementationInsertLocator getInsertionPointLocator(String insertionPointName) {
    ElementImplementationInsertLocator insertLocator = null;
    // A named insertion point exists only for a toolbar action that has children, and it maps to
    // its "popup". Any other name returns null.
    if (PatternUtil.isNotEmpty(insertionPointName)) {
      if ( (getParent() instanceof ToolbarImpl) && hasChildElements()) {
        // An implication that this menu item is a "menu", no way of knowing
        // but extension to the DSL would need to change to be explicit about this!!!
        insertLocator = new ElementImplementationInsertLocator(getDTElementId(getId()), "popup");
      }
    } else
      insertLocator = super.getInsertionPointLocator(insertionPointName);
    return insertLocator;
  }
}
