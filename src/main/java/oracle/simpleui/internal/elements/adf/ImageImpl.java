/*
 * Represents an image element that emits an image component whose source is either an explicit
 * sourceURL or a named icon resolved by the pattern context to a PNG URI.
 * processElementConfiguration accepts exactly one of the two and, for an icon, fills sourceURL
 * through setIcon, so processUICreation binds source to the same attribute in both cases.
 * shortDesc is passed through as the image's description.
 */
package oracle.simpleui.internal.elements.adf;

import java.util.Objects;

import oracle.simpleui.IconStateType;
import oracle.simpleui.ImageFormatType;
import oracle.simpleui.elements.Image;
import oracle.simpleui.internal.ElementAttributeDef;
import oracle.simpleui.internal.ElementVisitResult;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternContext;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternGenerationContext;
import oracle.simpleui.internal.PatternParseException;
import oracle.simpleui.internal.PatternUtil;
import oracle.simpleui.internal.adf.ADFElementImplementationDescriptor;
import oracle.xml.parser.v2.XMLElement;

public class ImageImpl extends ADFPatternElement implements Image {
    /**
     * Holds the three image attributes, all with a null default; a null sourceURL means none was
     * supplied.
     */
    public static final PatternElementBase.AttributeDefinition ATTRIBUTE_DEFS = new PatternElementBase.AttributeDefinition();

    public static final String SHORTDESC_ATTR;
    private static final String SOURCE_ATTR;
    public static final String ICON_ATTR;
    
    static {
        SHORTDESC_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("shortDesc", String.class, null, 
                                                                                            ElementAttributeDef.defaultAttribute()));
        // sourceURL may be a literal or a model-based value, while icon only accepts a literal
        // name.
        SOURCE_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("sourceURL", String.class, null, 
                                                                                         ElementAttributeDef.modelOrLiteralBasedAttribute()));
        ICON_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(new ElementAttributeDef("icon", String.class, null, 
                                                                                       ElementAttributeDef.literalAttribute()));
    }
    
    public ImageImpl(PatternBase instance, XMLElement dslDocElement, PatternElementBase parent) {
        super(instance, dslDocElement, parent);
    }

    public ImageImpl(PatternBase instance, PatternElementBase parent, String id, String elementNameSpace,
                     String type) {
        super(instance, parent, id, elementNameSpace, type);
    }

    public ImageImpl(ImageImpl element, String postfix) {
        super(element, postfix);
    }
    
    public ElementVisitResult  processModelCreation(PatternGenerationContext context) {
        return ElementVisitResult.ACCEPT;
    }

    /**
     * The image id comes from the element id; the descriptor receives this element and the
     * attribute keys rather than resolved values, and the image is inserted at the parent's
     * decoded location.
     */
    public ElementVisitResult processUICreation(PatternGenerationContext context) {
        //Create an image
        String imageId = getDTElementId(getId());
        ADFElementImplementationDescriptor imageDesc = new ADFElementImplementationDescriptor(imageId, "image", "http://xmlns.oracle.com/adf/faces/rich");
        imageDesc.addImplementationAttribute("id", imageId);
        imageDesc.addImplementationAttribute("shortDesc", this, SHORTDESC_ATTR);
        imageDesc.addImplementationAttribute("source", this, SOURCE_ATTR);
        
        //Insert the UI
        addGeneratedUIContent(imageDesc, getDecodedParentInsertLocation(context.getSubTreeRoot()));
        return ElementVisitResult.ACCEPT;
    }
    
    public AttributeDefinition getElementAttributeDefinition() {
        return ATTRIBUTE_DEFS;
    }

    public String getShortDesc() {
        return (String)getAttributeValue(SHORTDESC_ATTR);
    }

    public void setShortDesc(String shortDesc) {
        setAttributeValue(SHORTDESC_ATTR, shortDesc);
    }

    public String getSourceURL() {
        // Returns null when sourceURL is unset, otherwise the value's string form, which also
        // covers non-String values such as model-based ones.
        return Objects.toString(getAttributeValue(SOURCE_ATTR), null);
    }

    public void setSourceURL(String source) {
        setAttributeValue(SOURCE_ATTR, source);
    }

    public String getIcon() {
        return (String) getAttributeValue(ICON_ATTR);
    }

    /**
     * Stores the icon name and overwrites sourceURL with the enabled-state PNG URI from the
     * pattern context, so calling this after setSourceURL replaces the earlier URL.
     */
    public void setIcon(String iconName) {
        setAttributeValue(ICON_ATTR, iconName);
        //Generate the Default UI image name for this icon 
        PatternContext pctx =((PatternBase)getPattern()).getPatternContext();
        String decodedLocation = pctx.getFullImageURI(iconName, ImageFormatType.PNG, IconStateType.ENABLED, "");
        setAttributeValue(SOURCE_ATTR, decodedLocation);
    }
    
   /**
    * Reads sourceURL unresolved so a model-based value counts as supplied without being evaluated.
    * Both supplied, or neither, throws PatternParseException; only an icon derives sourceURL
    * through setIcon; only a sourceURL is accepted as is. Every path that does not throw returns
    * false.
    */
   public boolean processElementConfiguration() throws PatternParseException {
        //Check that either of sourceURL or icon have been supplied
        Object sourceURLValue = getUnresolvedAttributeValue(SOURCE_ATTR);
        String iconValue = getIcon();

        if (sourceURLValue != null) {
            //sourceURL has been supplied. Check that icon  has not been supplied
            if (PatternUtil.isNotEmpty(iconValue)) {
                throw new PatternParseException("For the image element, only one of sourceURL and icon can be supplied");
            }
        } else {
            //sourceURL has not been supplied. Check that Icon has been suplied
            if (PatternUtil.isNotEmpty(iconValue)) {
                //icon was supplied - let us ensure that we set the default image for the UI
                this.setIcon(iconValue);
            } else {
                //no value was specified for icon. Must throw an exception now.
                throw new PatternParseException("For the image element, either sourceURL, or icon must be supplied");
            }
        }

        return false;
    }

}
