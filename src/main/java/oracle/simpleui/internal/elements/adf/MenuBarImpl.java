/*
 * Generates an ADF Faces rich menuBar for a simpleui menu bar element, with one nested rich menu
 * beneath it that holds the bar's items. processUICreation inserts the menuBar at the parent's
 * decoded insertion point and then the inner menu inside it, with the menu's text taken from the
 * title attribute. getInsertionPointLocator points at that inner menu's id, so content generated
 * for child elements is placed in the menu rather than directly in the menuBar. getMenuId keeps
 * both methods on the same derived id.
 */
package oracle.simpleui.internal.elements.adf;

import oracle.simpleui.elements.MenuBar;
import oracle.simpleui.internal.ElementAttributeDef;
import oracle.simpleui.internal.ElementImplementationInsertLocator;
import oracle.simpleui.internal.ElementVisitResult;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternGenerationContext;
import oracle.simpleui.internal.adf.ADFElementImplementationDescriptor;
import oracle.xml.parser.v2.XMLElement;

public class MenuBarImpl extends ADFPatternElement implements MenuBar{
    /**
     * Attribute table for menu bars; unlike the tables of MenuImpl and PopupImpl it is not seeded
     * from ADFPatternElement.ATTRIBUTE_DEFS.
     */
    public static final AttributeDefinition ATTRIBUTE_DEFS = new AttributeDefinition();

    /**
     * Registers title as an internal String attribute with an empty default; the returned key is
     * what the accessors and the inner menu's text attribute read.
     */
    private static final String TITLE_ATTR =
        ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("title", 
                                                                           String.class,"",                   
                                                                           ElementAttributeDef.internalAttribute()));    

    public MenuBarImpl(final PatternElementBase patternElementBase, final String id) {
        super(patternElementBase, id);
    }
        
    public MenuBarImpl(final PatternBase patternBase, final PatternElementBase patternElementBase,
                         final String id, 
                         final String elementNameSpace,
                         final String elementType) {
        super(patternBase, patternElementBase, id, elementNameSpace, elementType);
    }

    public MenuBarImpl(final PatternBase pattern,
                         final XMLElement xmlElement,
                         final PatternElementBase patternElementBase) {
        super(pattern, xmlElement, patternElementBase);
  }

    public MenuBarImpl(final PatternBase pattern, final XMLElement xmlElement) {
        super(pattern, xmlElement);
  }

    /**
     * Creates a menu bar through the parent for the simpleui "menuBar" tag, with an id from the
     * "mb" prefix and the given name; the cast throws ClassCastException for any other result
     * class.
     */
    public static MenuBarImpl getInstance(PatternElementBase parent, String name) {

        MenuBarImpl element =
        (MenuBarImpl)parent.createDefaultElement(parent, "http://xmlns.oracle.com/simpleui",
                                                     "menuBar",
                                                     parent.getGeneratedId("mb",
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
    public AttributeDefinition getElementAttributeDefinition() {
        return ATTRIBUTE_DEFS;
    }

    @Override
    public ElementVisitResult processModelCreation(PatternGenerationContext context) {
        // A menu bar needs no model objects, so model creation only accepts.
        return ElementVisitResult.ACCEPT;
    }

    @Override
    public ElementVisitResult processUICreation(PatternGenerationContext context) {
        // No rendered check is made here, so both the menuBar and its inner menu are always
        // generated.
        ADFElementImplementationDescriptor menuBarDescriptor, menuDescriptor; 
        //create rich menuBar
        String menuBarUIId = this.getDTElementId(getId()); 
        menuBarDescriptor = 
                new ADFElementImplementationDescriptor(menuBarUIId, 
                                                "menuBar", 
                                                "http://xmlns.oracle.com/adf/faces/rich");   
        menuBarDescriptor.addImplementationAttribute("id", menuBarUIId);
        this.addGeneratedUIContent(menuBarDescriptor, getDecodedParentInsertLocation(context.getSubTreeRoot()));
        
        //create forwarding menu which will hold all menuBar items
        String menuUIId = this.getMenuId();
        menuDescriptor = 
                new ADFElementImplementationDescriptor(menuUIId, 
                                                "menu", 
                                                "http://xmlns.oracle.com/adf/faces/rich");   
        menuDescriptor.addImplementationAttribute("id", menuUIId);
        menuDescriptor.addImplementationAttribute("text", this, TITLE_ATTR);
        // The menu is inserted after the menuBar and targets it by the menuBar's UI id as its
        // insertion locator.
        this.addGeneratedUIContent(menuDescriptor, new ElementImplementationInsertLocator(menuBarUIId));
            
        return ElementVisitResult.ACCEPT;
    }

    @Override
    public ElementImplementationInsertLocator getInsertionPointLocator(String insertionPointName) {
        // The requested insertion point name is ignored; every child goes into the inner menu.
        return new ElementImplementationInsertLocator(this.getMenuId());
    }
    
    private String getMenuId() {
        // Derives the inner menu id from this element's id with the "m" suffix; processUICreation
        // and getInsertionPointLocator both rely on this one derivation.
        return this.getDTElementId(this.getId(), "m"); 
    }

}
