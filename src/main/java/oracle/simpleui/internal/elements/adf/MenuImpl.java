/*
 * Generates a single ADF Faces rich menu for a simpleui menu element. Its attribute table starts
 * as a copy of the base ADFPatternElement definitions and then gains a title whose value becomes
 * the menu's text. processUICreation inserts the menu at the parent's decoded insertion point.
 * getInsertionPointLocator returns the same derived menu id, so child content is nested inside it.
 * Labels come from the MenuResources bundle named by getPatternElementResourceBundle.
 */
package oracle.simpleui.internal.elements.adf;

import oracle.simpleui.elements.Menu;
import oracle.simpleui.internal.ElementAttributeDef;
import oracle.simpleui.internal.ElementImplementationInsertLocator;
import oracle.simpleui.internal.ElementVisitResult;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternGenerationContext;
import oracle.simpleui.internal.adf.ADFElementImplementationDescriptor;
import oracle.xml.parser.v2.XMLElement;

public class MenuImpl extends ADFPatternElement implements Menu {
    public static final AttributeDefinition ATTRIBUTE_DEFS = new AttributeDefinition();

    static {
        // Static initializers run in textual order, so this copy happens before TITLE_ATTR below
        // is initialized, and title is registered into a table that already holds the base
        // definitions.
        ATTRIBUTE_DEFS.getAttributeDefs().putAll(ADFPatternElement.ATTRIBUTE_DEFS.getAttributeDefs());
    }

    /**
     * Title is a String whose default is the literal "this[title]", registered with the default
     * non-iterate settings from ElementAttributeDef.
     */
    private static final String TITLE_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("title", 
                                                                           String.class,"this[title]",                   
                                                                           ElementAttributeDef.defaultNonIterateAttribute()));    

    public MenuImpl(final PatternElementBase patternElementBase, final String id) {
        super(patternElementBase, id);
    }
        
    public MenuImpl(final PatternBase patternBase, final PatternElementBase patternElementBase,
                         final String id, 
                         final String elementNameSpace,
                         final String elementType) {
        super(patternBase, patternElementBase, id, elementNameSpace, elementType);
    }

    public MenuImpl(final PatternBase pattern,
                         final XMLElement xmlElement,
                         final PatternElementBase patternElementBase) {
        super(pattern, xmlElement, patternElementBase);
  }

    public MenuImpl(final PatternBase pattern, final XMLElement xmlElement) {
        super(pattern, xmlElement);
  }

    /**
     * Creates a menu through the parent for the simpleui "menu" tag, with an id from the "m"
     * prefix and the given name; the cast throws ClassCastException if another class is returned.
     */
    public static MenuImpl getInstance(PatternElementBase parent, String name) {

        MenuImpl element =
        (MenuImpl)parent.createDefaultElement(parent, "http://xmlns.oracle.com/simpleui",
                                                     "menu",
                                                     parent.getGeneratedId("m",
                                                                             name));
        return element;
    }
    
    public String getTitle() {
        return (String)getAttributeValue(TITLE_ATTR);
    }
    
    public void setTitle(String value) {
        setAttributeValue(TITLE_ATTR, value);
    }
    
    @Override
    public String getPatternElementResourceBundle() {
        return "oracle.simpleui.internal.elements.adf.MenuResources";
    }
    
    @Override
    public AttributeDefinition getElementAttributeDefinition() {
        return ATTRIBUTE_DEFS;
    }

    @Override
    public ElementVisitResult processModelCreation(PatternGenerationContext context) {
        // A menu needs no model objects, so model creation only accepts.
        return ElementVisitResult.ACCEPT;
    }

    @Override
    public ElementVisitResult processUICreation(PatternGenerationContext context) {
        // As in MenuBarImpl there is no rendered check, so the menu is always generated.
        ADFElementImplementationDescriptor menuDescriptor; 

        //create forwarding menu which will hold all menu items
        String menuUIId = this.getMenuId();
        menuDescriptor = 
                new ADFElementImplementationDescriptor(menuUIId, 
                                                "menu", 
                                                "http://xmlns.oracle.com/adf/faces/rich");   
        menuDescriptor.addImplementationAttribute("id", menuUIId);
        // The menu's text is bound to this element's title attribute rather than to a fixed
        // string.
        menuDescriptor.addImplementationAttribute("text", this, TITLE_ATTR);
        this.addGeneratedUIContent(menuDescriptor, this.getDecodedParentInsertLocation(context.getSubTreeRoot()));
            
        return ElementVisitResult.ACCEPT;
    }

    @Override
    public ElementImplementationInsertLocator getInsertionPointLocator(String insertionPointName) {
        // The insertion point name is ignored; children always go into the menu.
        return new ElementImplementationInsertLocator(this.getMenuId());
    }
    
    private String getMenuId() {
        // Uses the same "m" suffix as the inner menu of MenuBarImpl, applied to this element's own
        // id.
        return this.getDTElementId(this.getId(), "m"); 
    }
}
