package oracle.simpleui.internal.elements.adf;

import oracle.adf.share.logging.ADFLogger;
import oracle.simpleui.elements.ActionSet;
import oracle.simpleui.internal.ElementAttributeDef;
import oracle.simpleui.internal.ElementVisitResult;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternGenerationContext;
import oracle.xml.parser.v2.XMLElement;

/**
 * ADF ActionSetImpl component extension of ADFPatternElement.
 */
public class ActionSetImpl extends ADFPatternElement implements ActionSet {

  private static ADFLogger _logger = ADFLogger.createADFLogger(ActionSetImpl.class);

  /**
   * Separate from the parent's definitions so that attributes registered here do not appear on
   * other element types.
   */
  public static final AttributeDefinition ATTRIBUTE_DEFS = new AttributeDefinition();

  static {
    // Must run before the registrations below. The parent class is initialised first, so its
    // rendered and rank definitions are already present to copy.
    ATTRIBUTE_DEFS.getAttributeDefs().putAll(ADFPatternElement.ATTRIBUTE_DEFS.getAttributeDefs());
  }

  /**
   * Registered after the copy, so a name clashing with a parent definition would replace it in
   * this map only.
   */
  private static final String TYPE_ATTR = 
      ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("type", String.class, "",
                                                                         ElementAttributeDef.defaultAttribute()));
  public static final String TITLE_ATTR = 
      ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("title", String.class, "",
                                                                         ElementAttributeDef.defaultNonIterateAttribute()));

  /**
   * Constructor to create an element as a copy of an existing element
   * @param element element to be copied
   * @param postfix postfix to the id value of the element
   */
  public ActionSetImpl(PatternElementBase element, String postfix) {
      super(element, postfix);
  }

  /**
   * Constructor to instantiate the element through a createDefaultElement call
   * @param instance reference to the pattern instance in which the element is to be defined
   * @param parent parent of the element
   * @param id     id of the element
   * @param elementNameSpace namespace for the element type
   * @param elementType   type of the element
   */
  public ActionSetImpl(PatternBase instance, PatternElementBase parent, String id, String elementNameSpace,
                            String elementType) {
      super(instance, parent, id, elementNameSpace, elementType);
  }

  /**
   * Constructor to instantiate the element from the DSL document
   * @param instance reference to the pattern instance in which the element is to be defined
   * @param dslDocElement  DSL element definition
   * @param parent  parent of the element
   */
  public ActionSetImpl(PatternBase instance, XMLElement dslDocElement,
                                    PatternElementBase parent) {
      super(instance, dslDocElement, parent);
  }

  /**
   * Constructor to instantiate the element from the DSL document
   * @param instance reference to the pattern instance in which the element is to be defined
   * @param dslDocElement  DSL element definition
   */
  public ActionSetImpl(PatternBase instance, XMLElement dslDocElement) {
      super(instance, dslDocElement);
  }

  /**
   * Returns the type of the action set.
   */
  public String getType() {
      // Returns the stored value, which may be null; no default fallback is applied as in getRank.
      return (String)getAttributeValue(TYPE_ATTR);
  }

  /**
   * Sets the type of the action set.
   */
  public void setType(String type) {
      setAttributeValue(TYPE_ATTR, type);
  }

  /**
   * Returns the title of the action set.
   */
  public String getTitle() {
    return (String)getAttributeValue(TITLE_ATTR);
  }

  /**
   * Sets the title of the action set.
   */
  public void setTitle(String title) {
      setAttributeValue(TITLE_ATTR, title);
  }

  /**
   * @see ADFPatternElement#getElementAttributeDefinition()
   */
  @Override
  public AttributeDefinition getElementAttributeDefinition() {
      // Returns the extended definition map, so lookups include both inherited and action-set
      // attributes.
      return ATTRIBUTE_DEFS;
  }

  /**
   * Contributes no model bindings of its own and returns ACCEPT.
   */
  public ElementVisitResult processModelCreation(PatternGenerationContext context) {
    return ElementVisitResult.ACCEPT;
  }

  /**
   * Generates no component for the set itself and returns ACCEPT.
   */
  public ElementVisitResult processUICreation(PatternGenerationContext context) {
    return ElementVisitResult.ACCEPT;
  }
}
