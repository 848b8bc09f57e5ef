/*
 * Builds a toolbar element that, during UI generation, emits a horizontal panelGroupLayout at its
 * parent's insertion point and then a spacer 6 wide placed in that layout under the name
 * "separator". Model creation does nothing beyond returning ACCEPT. The attribute table is the
 * inherited one with nothing added, getInstance creates a default toolbar under a parent,
 * isRootElement always reports false, and the resource bundle name is fixed.
 */
package oracle.simpleui.internal.elements.adf;

import oracle.simpleui.elements.Toolbar;
import oracle.simpleui.internal.ElementImplementationInsertLocator;
import oracle.simpleui.internal.ElementVisitResult;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternGenerationContext;
import oracle.simpleui.internal.adf.ADFElementImplementationDescriptor;
import oracle.xml.parser.v2.XMLElement;

public class ToolbarImpl extends ADFPatternElement implements Toolbar {

    /**
     * Holds a copy of the inherited definitions only; no toolbar-specific attributes are
     * registered.
     */
    public static final AttributeDefinition ATTRIBUTE_DEFS = new AttributeDefinition();
    
    static {
        ATTRIBUTE_DEFS.getAttributeDefs().putAll(ADFPatternElement.ATTRIBUTE_DEFS.getAttributeDefs());
    }
    
    public ToolbarImpl(PatternBase instance, XMLElement dslDocElement, PatternElementBase parent) {
        super(instance, dslDocElement, parent);
    }

    public ToolbarImpl(PatternBase instance, PatternElementBase parent, String id, String nameSpace, String type) {
        super(instance, parent, id, nameSpace, type);
    }

    public ToolbarImpl(ToolbarImpl element, String postfix) {
        super(element, postfix);
    }
    
    public static ToolbarImpl getInstance(PatternElementBase parent, String name) {
        // The id is generated from the prefix "tb" and the given name, and the cast expects a
        // ToolbarImpl back for the "toolbar" type.
        ToolbarImpl element = (ToolbarImpl)parent.createDefaultElement(parent, "http://xmlns.oracle.com/simpleui", "toolbar", 
            parent.getGeneratedId("tb", name));
        return element;
    }

    @Override
    public AttributeDefinition getElementAttributeDefinition() {
        return ATTRIBUTE_DEFS;
    }

    @Override
    public ElementVisitResult processModelCreation(PatternGenerationContext context) {
        //currently this interested only in UI creation
        return ElementVisitResult.ACCEPT;
    }

    @Override
    public ElementVisitResult processUICreation(PatternGenerationContext context) {
        String pglId = getDTElementId(getId());
        ADFElementImplementationDescriptor pglDescriptor = new ADFElementImplementationDescriptor(pglId, "panelGroupLayout", "http://xmlns.oracle.com/adf/faces/rich");
        pglDescriptor.addImplementationAttribute("id", pglId);
        pglDescriptor.addImplementationAttribute("layout", "horizontal");
        // The layout's position is resolved relative to the generation subtree root, so the
        // toolbar appears where its parent designates.
        ElementImplementationInsertLocator pglIp = getDecodedParentInsertLocation(context.getSubTreeRoot());
        addGeneratedUIContent(pglDescriptor, pglIp);
        String spId = getDTElementId(getId(), "s");
        ADFElementImplementationDescriptor spDescriptor = new ADFElementImplementationDescriptor(spId, "spacer", "http://xmlns.oracle.com/adf/faces/rich");
        spDescriptor.addImplementationAttribute("id", spId);
        spDescriptor.addImplementationAttribute("width", "6");
        // The spacer is located by the layout id and the name "separator", so it is added only
        // after the layout it refers to has been added.
        ElementImplementationInsertLocator spIp = new ElementImplementationInsertLocator(pglId, "separator");
        addGeneratedUIContent(spDescriptor, spIp);
        //we are not iterating through the children and adding them so return ACCEPT
        return ElementVisitResult.ACCEPT;
    }

    @Override
    public boolean isRootElement() {
        // Marks a toolbar as never being a root element.
        return false;
    }

    /**
     * Returns a fixed bundle name rather than one derived from the class.
     */
    public String getPatternElementResourceBundle() {
        return "oracle.simpleui.internal.elements.adf.ToolbarResources";

    }
    
}
