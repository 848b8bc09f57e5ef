/*
 * Represents a grouping element that renders as a horizontal panelGroupLayout with a narrow spacer
 * in its separator facet, and that can be labelled from model attribute metadata. getInstance
 * creates a default group under a parent with a generated id, and init then marks it as generated
 * and fills label, tooltip and display order from metadata references. compareTo orders groups by
 * display order, so sorting groups follows the UI category field order.
 */
package oracle.simpleui.internal.elements.adf;

import java.util.Map;

import oracle.simpleui.ModelMetadataReference;
import oracle.simpleui.PatternModel;
import oracle.simpleui.internal.ElementAttributeDef;
import oracle.simpleui.internal.ElementImplementationInsertLocator;
import oracle.simpleui.internal.ElementVisitResult;
import oracle.simpleui.internal.PatternAttributeMetadataType;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternGenerationContext;
import oracle.simpleui.internal.adf.ADFElementImplementationDescriptor;
import oracle.simpleui.internal.elements.api.GroupTypeElement;
import oracle.xml.parser.v2.XMLElement;

public class GroupImpl extends ADFPatternElement implements GroupTypeElement, Comparable {
    
    @SuppressWarnings("compatibility:5937988180003336850")
    private static final long serialVersionUID = 1L;
    /**
     * Built in the static block from the inherited ADFPatternElement definitions plus the four
     * group attributes.
     */
    public static final AttributeDefinition ATTRIBUTE_DEFS = new AttributeDefinition();

    public static final String LABEL_ATTR;
    public static final String TOOLTIP_ATTR;
    public static final String DISPLAY_ORDER_ATTR;
    public static final String GENERATED_ATTR;

    
    static{
        // Copies the base definitions first, so this map holds both inherited and group-specific
        // attributes.
        ATTRIBUTE_DEFS.getAttributeDefs().putAll(ADFPatternElement.ATTRIBUTE_DEFS.getAttributeDefs());
        
        // label is the only non-internal attribute; toolTip, displayOrder and generatedGroup are
        // internal.
        LABEL_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("label", String.class, "",  ElementAttributeDef.defaultNonIterateAttribute()));
        TOOLTIP_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("toolTip", String.class, "",  ElementAttributeDef.internalAttribute()));
        // Defaults to 0.0, so groups without field-order metadata compare equal to each other and
        // sort before groups with a positive order.
        DISPLAY_ORDER_ATTR =  ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("displayOrder", Double.class, 0.0d,  ElementAttributeDef.internalAttribute()));
        GENERATED_ATTR =  ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("generatedGroup", Boolean.class, false,  ElementAttributeDef.internalAttribute()));
    }
    
    public GroupImpl(PatternBase instance, XMLElement dslDocElement, PatternElementBase parent) {
        super(instance, dslDocElement, parent);
    }

    public GroupImpl(PatternBase instance, PatternElementBase parent, String id, String elementNameSpace, String elementType) {
        super(instance, parent,  id,  elementNameSpace,  elementType);
    }

    public GroupImpl(GroupImpl element, String postfix) {
        super(element, postfix);
    }
    
    /**
     * Creates a default group element under the parent with an id from getGeneratedId("g", name)
     * and casts the result to GroupImpl.
     */
    public static GroupImpl getInstance(PatternElementBase parent, String name) {   
        GroupImpl element = (GroupImpl) parent.createDefaultElement(parent, "http://xmlns.oracle.com/simpleui", "group", parent.getGeneratedId("g",name));        
         return element;
    }

    /**
     * Always marks the group as generated. When field-order metadata exists, the order value is
     * stored directly and label and tooltip become model metadata references to the category label
     * and tooltip; otherwise only the label refers to the category and the order stays 0.0.
     * getDisplayOrder casts to Double, so the stored order value must be a Double.
     */
    public void init(String attrName, PatternModel modelProvider, Map<String, Object> attributeMetadata) {
        this.setAttributeValue(GENERATED_ATTR,true);
        if (attributeMetadata.get(PatternAttributeMetadataType.UICATEGORYFIELDORDER.name()) != null) {
            this.setAttributeValue(DISPLAY_ORDER_ATTR, attributeMetadata.get(PatternAttributeMetadataType.UICATEGORYFIELDORDER.name()));
            this.setAttributeValue(LABEL_ATTR, new ModelMetadataReference(modelProvider, attrName, PatternAttributeMetadataType.UICATEGORYLABEL));
            this.setAttributeValue(TOOLTIP_ATTR, new ModelMetadataReference(modelProvider, attrName, PatternAttributeMetadataType.UICATEGORYTOOLTIP));
        } else{
            this.setAttributeValue(LABEL_ATTR, new ModelMetadataReference(modelProvider, attrName, PatternAttributeMetadataType.UICATEGORY));             
        }
    }
    
    public void setLabel(String label) {
        this.setAttributeValue(LABEL_ATTR, label);
    }

    public String getLabel() {
        return (String)this.getAttributeValue(LABEL_ATTR);
    }
    
    public Double getDisplayOrder() {
        return (Double)this.getAttributeValue(DISPLAY_ORDER_ATTR);
    }    
    
    public ElementVisitResult processModelCreation(PatternGenerationContext context) {
        return ElementVisitResult.ACCEPT;
    }

    /**
     * The container's id comes from the element id, and it is inserted at the location the parent
     * returns for the empty insertion point name; the spacer is added afterwards because its
     * locator names this container.
     */
    public ElementVisitResult processUICreation(PatternGenerationContext context) {
        //Create a horizontal panelGroupLayout container
        String uiId = getDTElementId(this.getId());
        ADFElementImplementationDescriptor descriptor = new ADFElementImplementationDescriptor(uiId, "panelGroupLayout", "http://xmlns.oracle.com/adf/faces/rich");
        descriptor.addImplementationAttribute("id", uiId);
        descriptor.addImplementationAttribute("layout", "horizontal");
        this.addGeneratedUIContent(descriptor, getParent().getInsertionPointLocator(""));
        addStandardGroupSpacer(uiId);
        return ElementVisitResult.ACCEPT;
    }
    
    /**
     * The spacer id is derived from the grouping id with "sp", and it goes into that container's
     * separator facet, which panelGroupLayout renders between its children, giving a 2-pixel gap.
     */
    protected void addStandardGroupSpacer(String groupingId) {
        //Add a spacer
        String layoutSpacerId = getDTElementId(groupingId, "sp");
        ADFElementImplementationDescriptor layoutSpacerDescriptor = new ADFElementImplementationDescriptor(layoutSpacerId, "spacer", "http://xmlns.oracle.com/adf/faces/rich");
        layoutSpacerDescriptor.addImplementationAttribute("id", layoutSpacerId);
        layoutSpacerDescriptor.addImplementationAttribute("width", "2");
        ElementImplementationInsertLocator spacerIp = new ElementImplementationInsertLocator(groupingId, "separator");
        this.addGeneratedUIContent(layoutSpacerDescriptor, spacerIp);
    }

    /**
     * Compares by Double display order, e.g. 1.0 sorts before 2.5; the argument must be a
     * GroupImpl.
     */
    public int compareTo(Object o) {
        return this.getDisplayOrder().compareTo(((GroupImpl)o).getDisplayOrder());
    }

    public AttributeDefinition getElementAttributeDefinition() {
        return ATTRIBUTE_DEFS;
    }
}
