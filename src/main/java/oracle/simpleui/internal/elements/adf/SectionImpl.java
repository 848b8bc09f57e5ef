/*
 * Builds a form section element that, during UI generation, emits an optional header component
 * wrapping a panelFormLayout, and hands out that form layout as the insertion point for nested
 * content. Attributes live in a per-class definition table that is seeded from the parent class's
 * definitions and then extended with section-specific entries, each read and written through the
 * typed getters and setters. processUICreation chooses a collapsible showDetailHeader, a
 * panelHeader when a title is set, or no header at all. It then places the form under whichever
 * header exists, or directly at the parent's insertion point. init fills the title and display
 * order from model attribute metadata, and getInstance creates a default section under a parent.
 */
package oracle.simpleui.internal.elements.adf;

import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.simpleui.ModelMetadataReference;
import oracle.simpleui.PatternModel;
import oracle.simpleui.elements.Section;
import oracle.simpleui.internal.ElementAttributeDef;
import oracle.simpleui.internal.ElementImplementationInsertLocator;
import oracle.simpleui.internal.ElementVisitResult;
import oracle.simpleui.internal.PatternAttributeMetadataType;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternGenerationContext;
import oracle.simpleui.internal.PatternUtil;
import oracle.simpleui.internal.adf.ADFElementImplementationDescriptor;
import oracle.xml.parser.v2.XMLElement;

public class SectionImpl extends ADFPatternElement implements Section  {

    /**
     * Starts empty; the static block below copies the inherited definitions in, and because static
     * initializers run in source order, that copy happens before the section attributes further
     * down are registered.
     */
    public static final AttributeDefinition ATTRIBUTE_DEFS = new AttributeDefinition();
    
    static {
        ATTRIBUTE_DEFS.getAttributeDefs().putAll(ADFPatternElement.ATTRIBUTE_DEFS.getAttributeDefs());
    }
    
    /**
     * registerAttributeDefinition returns the String key that is later passed to
     * getAttributeValue, setAttributeValue and getAttributeDef; the title has no default and is
     * the only attribute here registered as non-iterating.
     */
    private static final String TITLE_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("title", String.class, null, 
        ElementAttributeDef.defaultNonIterateAttribute())); 
    /**
     * Defaults to the FORM value; processUICreation only tests for COLLAPSIBLE, so any other
     * value, including FORM, takes the non-collapsible branch.
     */
    private static final String TYPE_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("type", String.class, SectionType.FORM.resolve(), 
        ElementAttributeDef.defaultAttribute()));
    /**
     * Defaults to 1; getColumns also falls back to this default when the stored value is 0, so the
     * rows calculation in processUICreation never divides by zero columns.
     */
    private static final String COLUMNS_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("columns", Integer.class, 1, ElementAttributeDef.defaultAttribute()));
    private static final String FIELDWIDTH_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("fieldWidth", String.class, null, 
        ElementAttributeDef.defaultAttribute())); 
    private static final String LABELWIDTH_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("labelWidth", String.class, null, 
        ElementAttributeDef.defaultAttribute()));
    private static final String FILLDIRECTION_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("fillDirection", String.class, FillDirection.DOWN.resolve(),
        ElementAttributeDef.defaultAttribute()));
    private static final String LABELALIGNMENT_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("labelAlignment", String.class, LabelAlignment.START.resolve(),
        ElementAttributeDef.defaultAttribute())); 
    /**
     * Registered as internal and public; init fills it from the field-order metadata when that is
     * present.
     */
    public static final String DISPLAY_ORDER_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("displayOrder", Double.class, Double.valueOf(0), 
        ElementAttributeDef.internalAttribute()));

    public SectionImpl(PatternBase instance, XMLElement dslDocElement, PatternElementBase parent) {
        super(instance, dslDocElement, parent);
    }


    public SectionImpl(PatternBase instance, PatternElementBase parent, String id, String nameSpace, String type) {

        super(instance, parent, id, nameSpace, type);
    }

    @Override
    public ElementVisitResult processModelCreation(PatternGenerationContext context) {
        //currently this interested only in UI creation
        return ElementVisitResult.ACCEPT;
    }
    
    @Override
    public ElementVisitResult processUICreation(PatternGenerationContext context) {
        // This header id is reused below as the insert locator for the form when a header is
        // emitted.
        String headerUIId = getDTElementId(getId());
        ADFElementImplementationDescriptor sectionDescriptor = null;
        System.out.println("type - "+getType());
        // Collapsible sections always get a showDetailHeader, even without a title; other types
        // get a panelHeader only when the title has a non-default value, otherwise
        // sectionDescriptor stays null and no header is generated.
        if(SectionType.COLLAPSIBLE.resolve().equals(getType())){ 
            sectionDescriptor = new ADFElementImplementationDescriptor(headerUIId, "showDetailHeader", "http://xmlns.oracle.com/adf/faces/rich");
            sectionDescriptor.addImplementationAttribute("id", headerUIId);
            sectionDescriptor.addImplementationAttribute("text", this, TITLE_ATTR);
        }
        else {
            if (!isAttributeValueDefaultOrUndefined(TITLE_ATTR)){
                sectionDescriptor =new ADFElementImplementationDescriptor(headerUIId, "panelHeader", "http://xmlns.oracle.com/adf/faces/rich");
                sectionDescriptor.addImplementationAttribute("id", headerUIId);
                sectionDescriptor.addImplementationAttribute("text", this, TITLE_ATTR);
            }
        }
        //get insertion point for the section 
        ElementImplementationInsertLocator sectionIp=getDecodedParentInsertLocation(context.getSubTreeRoot());
        //add section content only if we have some valid content
        if (sectionDescriptor!=null){
                
            addGeneratedUIContent(sectionDescriptor, sectionIp);
        }
        //create panelFormLayout as child of section
        String formUIId = getDTElementId(getId(), "f");
        // The "f" suffix yields the same id that getInsertionPointLocator returns for the default
        // insertion point, so nested content ends up inside this form.
        ADFElementImplementationDescriptor formDescriptor = new ADFElementImplementationDescriptor(formUIId, "panelFormLayout", "http://xmlns.oracle.com/adf/faces/rich");
        formDescriptor.addImplementationAttribute("id", formUIId);
        formDescriptor.addImplementationAttribute("maxColumns", String.valueOf(getColumns()));
        // Rows are ceil(childCount / columns), e.g. 5 children in 2 columns gives ceil(2.5) = 3,
        // and no children gives 0; Math.round turns the double into a whole number before it
        // becomes a string.
        formDescriptor.addImplementationAttribute("rows", String.valueOf(Math.round(Math.ceil((double)getChildCount()/(double)getColumns()))));
        // Optional layout attributes are written only when set, so the form keeps its own defaults
        // otherwise.
        if (getLabelWidth()!=null)
            formDescriptor.addImplementationAttribute("labelWidth", getLabelWidth());
        if (getFieldWidth()!=null)
            formDescriptor.addImplementationAttribute("fieldWidth", getFieldWidth());
        if (getLabelAlignment()!=null)
            formDescriptor.addImplementationAttribute("labelAlignment", getLabelAlignment());
        ElementImplementationInsertLocator formIp=null;
        // With a header the form is nested inside it by the header id; without one the form takes
        // the section's own slot at the parent insertion point.
        if (sectionDescriptor!=null)
            formIp = new ElementImplementationInsertLocator(headerUIId);
        else
            formIp = sectionIp;
        addGeneratedUIContent(formDescriptor, formIp);
       //we are not iterating through the children and adding them so return ACCEPT
        return ElementVisitResult.ACCEPT;
    }

    @Override
    public AttributeDefinition getElementAttributeDefinition() {
        return ATTRIBUTE_DEFS;
    }
    
    public String getTitle() {
        return (String)getAttributeValue(TITLE_ATTR);
    }

    public void setTitle(String title) {
        setAttributeValue(TITLE_ATTR,title);
    }

    public String getType() {
        return (String)getAttributeValue(TYPE_ATTR);
    }

    public void setType(String type) {
        setAttributeValue(TYPE_ATTR, type);
    }
    
    public int getColumns(){
        int columns=(Integer)getAttributeValue(COLUMNS_ATTR);
        // A stored 0 is treated as unset and replaced by the registered default, which is 1.
        if(columns==0){
            columns=(Integer)ATTRIBUTE_DEFS.getAttributeDef(COLUMNS_ATTR).getDefaultValue();
        }
        return columns;
    }
    
    public void setColumns(int columns){
        setAttributeValue(COLUMNS_ATTR, columns);
    }
    
    public String getFieldWidth() {
        return (String)getAttributeValue(FIELDWIDTH_ATTR);
    }

    public void setFieldWidth(String fieldWidth) {
        setAttributeValue(FIELDWIDTH_ATTR, fieldWidth);
    }
    
    public String getLabelWidth(){
        return (String)getAttributeValue(LABELWIDTH_ATTR);
    }
    
    public void setLabelWidth(String labelWidth){
        setAttributeValue(LABELWIDTH_ATTR,labelWidth);
    }
    
    public String getFillDirection() {
        return (String)getAttributeValue(FILLDIRECTION_ATTR);
    }

    public void setFillDirection(String fillDirection) {
        setAttributeValue(FILLDIRECTION_ATTR,fillDirection);
    }
    
    public String getLabelAlignment() {
        return (String)getAttributeValue(LABELALIGNMENT_ATTR);
    }
    
    public void setLabelAlignment(String labelAlignment) {
        setAttributeValue(LABELALIGNMENT_ATTR,labelAlignment);
    }
    
    @Override
    public void init(String attrName, PatternModel modelProvider, Map<String, Object> attributeMetadata) {

        // Field-order metadata decides both values: when it exists, the display order is copied
        // from it and the title points at the category label metadata; otherwise the title points
        // at the category metadata and the display order keeps its default of 0.
        if (attributeMetadata.get(PatternAttributeMetadataType.UICATEGORYFIELDORDER.name())!=null){
            setAttributeValue(DISPLAY_ORDER_ATTR, attributeMetadata.get(PatternAttributeMetadataType.UICATEGORYFIELDORDER.name()));
            setAttributeValue(TITLE_ATTR, new ModelMetadataReference(modelProvider, attrName, PatternAttributeMetadataType.UICATEGORYLABEL));
        }else{
            setAttributeValue(TITLE_ATTR, new ModelMetadataReference(modelProvider, attrName, PatternAttributeMetadataType.UICATEGORY));
        }
        
    }
    
    @Override
    public ElementImplementationInsertLocator getInsertionPointLocator(String insertionPointName) {
        ElementImplementationInsertLocator insertLocation = null;
        // Only the unnamed (empty) insertion point resolves, to the form layout id; any other name
        // returns null.
        if(PatternUtil.isEmpty(insertionPointName)) {
            insertLocation = new ElementImplementationInsertLocator(getDTElementId(getId(), "f"));
        }
        return insertLocation;
    }
    
    private static ADFLogger _logger = ADFLogger.createADFLogger(SectionImpl.class);
    
    public static SectionImpl getInstance(PatternElementBase parent, String name) {
        // The id is generated from the prefix "s" and the given name, and the cast expects
        // createDefaultElement to return a SectionImpl for the "section" type.
        SectionImpl element = (SectionImpl)parent.createDefaultElement(parent, "http://xmlns.oracle.com/simpleui", "section", parent.getGeneratedId("s", name));
        return element;
    }
    
}
