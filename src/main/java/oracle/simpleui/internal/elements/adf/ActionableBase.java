package oracle.simpleui.internal.elements.adf;

import oracle.adf.share.logging.ADFLogger;
import oracle.simpleui.BooleanMatrixReference;
import oracle.simpleui.IconReference;
import oracle.simpleui.IconStateType;
import oracle.simpleui.PatternMessage;
import oracle.simpleui.elements.Actionable;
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

/**
 * Base for actionable elements such as buttons and links; instances sort by their displayOrder
 * attribute.
 */
public abstract class ActionableBase extends ADFPatternElement implements Comparable {
	
	/**
	 * Holds the inherited attribute definitions plus those registered below; every attribute
	 * constant is the name returned by registration.
	 */
	public static final AttributeDefinition ATTRIBUTE_DEFS = new AttributeDefinition();
	static {
		// Runs before the attribute registrations below, because static initializers execute in
		// source order; the inherited definitions must be in place before this class adds its own.
		ATTRIBUTE_DEFS.getAttributeDefs().putAll(ADFPatternElement.ATTRIBUTE_DEFS.getAttributeDefs());
	}

	private static ADFLogger _logger = ADFLogger.createADFLogger(ActionableBase.class);
	
	protected static final String LABEL_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(
			new ElementAttributeDef("label", String.class, "", ElementAttributeDef.defaultAttribute()));

	protected static final String EVENT_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(
			new ElementAttributeDef("event", String.class, null, ElementAttributeDef.readOnlyLiteralAttribute()));

	public static final String SHORTDESC_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(
			new ElementAttributeDef("shortDesc", String.class, null, ElementAttributeDef.defaultAttribute()));

	/**
	 * Defaults to not disabled; the value may be a literal or model-based, so getDisabled
	 * normalizes it.
	 */
	protected static final String DISABLED_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(
			new ElementAttributeDef("disabled", Object.class, false, ElementAttributeDef.modelOrLiteralBasedAttribute()));

	protected static final String VISIBLE_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(
			new ElementAttributeDef("visible", Object.class, true, ElementAttributeDef.modelOrLiteralBasedAttribute()));
	
	/**
	 * Stored as the name of an Actionable.SelectionState constant, NONE by default.
	 */
	protected static final String SELECTION_STATE = ATTRIBUTE_DEFS.registerAttributeDefinition(
			new ElementAttributeDef("selectionState", String.class, Actionable.SelectionState.NONE.name(), 
					ElementAttributeDef.literalAttribute()));
	
	public static final String ICON_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(
			new ElementAttributeDef("icon", Object.class, null, ElementAttributeDef.readOnlyLiteralAttribute()));

    protected static final String DISABLED_ICON_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(
            new ElementAttributeDef("disabledIcon", Object.class, null, ElementAttributeDef.readOnlyLiteralAttribute()));

    protected static final String HOVER_ICON_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(
            new ElementAttributeDef("hoverIcon", Object.class, null, ElementAttributeDef.readOnlyLiteralAttribute()));

    protected static final String DEPRESSED_ICON_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(
            new ElementAttributeDef("depressedIcon", Object.class, null, ElementAttributeDef.readOnlyLiteralAttribute()));

    protected static final String ICON_URL_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(
			new ElementAttributeDef("iconURL", Object.class, null, ElementAttributeDef.readOnlyLiteralAttribute()));

	protected static final String DESTINATION_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(
			new ElementAttributeDef("destination", String.class, null, ElementAttributeDef.defaultAttribute()));

	protected static final String TARGET_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(
			new ElementAttributeDef("target", String.class, null, ElementAttributeDef.defaultAttribute()));

	/**
	 * Internal ordering key used by compareTo; defaults to 0.0, so elements left at the default
	 * compare as equal.
	 */
	public static final String DISPLAY_ORDER_ATTR = ATTRIBUTE_DEFS.registerAttributeDefinition(
			new ElementAttributeDef("displayOrder", Double.class, 0.0, ElementAttributeDef.internalAttribute()));

    public ActionableBase(PatternBase instance, PatternElementBase parent, String id, String elementNameSpace, String elementType) {
		super(instance, parent, id, elementNameSpace, elementType);
	}

	public ActionableBase(PatternBase instance, XMLElement dslDocElement, PatternElementBase parent) {
		super(instance, dslDocElement, parent);
		PatternContext pc = ((PatternBase)getPattern()).getPatternContext();
		// The raw strings parsed from the document are wrapped in IconReference objects; the URL
		// form carries no state type.
		setAttributeValue(ICON_URL_ATTR, new IconReference((String)getAttributeValue(ICON_URL_ATTR), null, pc));
		setAttributeValue(ICON_ATTR, new IconReference((String)getAttributeValue(ICON_ATTR),
				                                       IconStateType.ENABLED, pc));
        // Every state icon is built from the base "icon" path, not from its own attribute, so a
        // disabledIcon, hoverIcon or depressedIcon given in the document is replaced here; only
        // the IconStateType differs.
        setAttributeValue(DISABLED_ICON_ATTR, new IconReference((String)getAttributeValue(ICON_ATTR),
				                                       IconStateType.DISABLED, pc));
        setAttributeValue(HOVER_ICON_ATTR, new IconReference((String)getAttributeValue(ICON_ATTR),
				                                       IconStateType.HOVER, pc));
        setAttributeValue(DEPRESSED_ICON_ATTR, new IconReference((String)getAttributeValue(ICON_ATTR),
				                                       IconStateType.DEPRESSED, pc));
	}

    /**
     * This is a copy constructor: it creates an element with the same pattern,
     * parent, namespace and type, whose id is the given element's id plus the postfix.
     * @param element
     */
    public ActionableBase(PatternElementBase element, String postfix) {
        // Only the identity of the given element is passed on; no attribute values are passed
        // here.
        super((PatternBase)element.getPattern(), element.getParent(), element.getId()+postfix,
              element.getElementNS(), element.getElementType());
    }

	public AttributeDefinition getElementAttributeDefinition() {
		return ATTRIBUTE_DEFS;
	}

    /**
     * This element creates no model, so it always accepts the visit.
     */
    public ElementVisitResult processModelCreation(PatternGenerationContext context) {
		return ElementVisitResult.ACCEPT; 
	} 

	/**
	 * @param label - value of Label
	 * Sets the label text.
	 */
	public void setLabel(String label) {
		setAttributeValue(LABEL_ATTR, label);
	}

	/**
	 * @return - a String, value of Label
	 */
	public String getLabel() {
		return (String) getAttributeValue(LABEL_ATTR);
	}

	/**
	 * Description - String that will be used as popup when mouse is hovering above the component
	 * @param shortDesc
	 */
	public void setShortDesc(String shortDesc) {
		setAttributeValue(SHORTDESC_ATTR, shortDesc);
		
	}

	/**
	 * Returns a String describing short description (which usually becomes a tooltip for this component)
	 */
	public String getShortDesc() {
		return (String) getAttributeValue(SHORTDESC_ATTR);
	}

	/**
	 * @param icon - icon path
	 * Sets specified icon for all icon states; only String values are applied.
	 */
	public void setIcon(Object icon) {
        // Non-String values, including null, are ignored, so setIcon(null) leaves the current
        // icons unchanged.
        if (icon instanceof String) {
            PatternContext pc = ((PatternBase)getPattern()).getPatternContext();
            setAttributeValue(ICON_ATTR, new IconReference(icon,
				                          IconStateType.ENABLED, pc));
            setAttributeValue(DISABLED_ICON_ATTR, new IconReference(icon,
                                          IconStateType.DISABLED, pc));
            setAttributeValue(HOVER_ICON_ATTR, new IconReference(icon,
                                          IconStateType.HOVER, pc));
            setAttributeValue(DEPRESSED_ICON_ATTR, new IconReference(icon,
                                          IconStateType.DEPRESSED, pc));
        }
	}

	/**
	 * @return - icon that is used for display
	 */
	public Object getIcon() {
        // An IconReference is unwrapped to its referenced value; any other stored value is
        // returned through normal attribute resolution.
        Object ref = getUnresolvedAttributeValue(ICON_ATTR);
        Object icon = null;
        if (ref instanceof IconReference) {
            icon = ((IconReference)ref).getReferencedValue();
        } else {
            icon = getAttributeValue(ICON_ATTR);
        }
        return icon;
	}

	/**
	 * ADF specific - returns Icon for disabled state
	 * @return the icon
	 */
	public Object getDisabledIcon() {
        Object ref = getUnresolvedAttributeValue(DISABLED_ICON_ATTR);
        Object disabledIcon = null;
        if (ref instanceof IconReference) {
            disabledIcon = ((IconReference)ref).getReferencedValue();
        } else {
            disabledIcon = getAttributeValue(DISABLED_ICON_ATTR);
        }
        return disabledIcon;
	}

	/**
	 * ADF specific - returns Icon for hover state
     * @return the icon
	 */
	public Object getHoverIcon() {
        Object ref = getUnresolvedAttributeValue(HOVER_ICON_ATTR);
        Object hoverIcon = null;
        if (ref instanceof IconReference) {
            hoverIcon = ((IconReference)ref).getReferencedValue();
        } else {
            hoverIcon = getAttributeValue(HOVER_ICON_ATTR);
        }
        return hoverIcon;
	}

	/**
	 * ADF specific - returns Icon for selected state
     * @return the icon
	 */
	public Object getDepressedIcon() {
        Object ref = getUnresolvedAttributeValue(DEPRESSED_ICON_ATTR);
        Object depressedIcon = null;
        if (ref instanceof IconReference) {
            depressedIcon = ((IconReference)ref).getReferencedValue();
        } else {
            depressedIcon = getAttributeValue(DEPRESSED_ICON_ATTR);
        }
        return depressedIcon;
	}

	/**
	 * @param iconURL - value either icon path or icon URL
	 * Sets specified icon to URL
	 */
	public void setIconURL(Object iconURL) {
		// Stored as given, not wrapped in an IconReference like setIcon does; getIconURL handles
		// both forms.
		setAttributeValue(ICON_URL_ATTR, iconURL);
	}

	/**
	 * @return - icon URL that is used for display
	 */
	public Object getIconURL() {
        Object ref = getUnresolvedAttributeValue(ICON_URL_ATTR);
        Object iconURL = null;
        if (ref instanceof IconReference) {
            iconURL = ((IconReference)ref).getReferencedValue();
        } else {
            iconURL = getAttributeValue(ICON_URL_ATTR);
        }
        return iconURL;
	}
	
	/**
	 * Disables/enables this component
	 * @param obj the disabled state
	 * @see #isDisabled
     */
	public void setDisabled(Object obj) {
	    setAttributeValue(DISABLED_ATTR, obj);
	}

	/**
	 * Returns the disabled state as a BooleanMatrixReference, or null if the
	 * stored value is neither a reference, a String nor a Boolean.
	 */
	public Object getDisabled() {
	    Object obj = getAttributeValue(DISABLED_ATTR);
	    BooleanMatrixReference matrixRef = null;
	    if (obj instanceof BooleanMatrixReference) {
	        matrixRef = (BooleanMatrixReference)obj;
	    } else if (obj instanceof String) {
	        // Boolean.valueOf is true only for "true" in any letter case, so "yes", "1" or any
	        // other text becomes false rather than an error.
	        matrixRef = new BooleanMatrixReference(Boolean.valueOf((String)obj));
	    } else if (obj instanceof Boolean) {
	        matrixRef = new BooleanMatrixReference((Boolean)obj);
	    } 
	    return matrixRef;
	}

	/**
	 * Returns whether this component is disabled: this is effectively evaluation based on the dynamic state.
	 * @see #setDisabled
	 */
	public boolean isDisabled() {
	    boolean disabled = false; 
	    // The cast cannot fail because getDisabled returns only a BooleanMatrixReference or null;
	    // null counts as enabled.
	    BooleanMatrixReference obj = (BooleanMatrixReference)getDisabled();
	    if (obj != null) {
	        disabled = obj.getEvaluation();
	    }
        return disabled;
	}

	/**
	 * Sets component visibility. 
	 * @param obj The visibility option
	 * @see #isVisible
	 */
	public void setVisible(Object obj) {
	    setAttributeValue(VISIBLE_ATTR, obj);
	}

	/**
	 * Returns visibility option for this component.
	 * @see #setVisible(Object)
	 */
	public boolean isVisible() {
        // Visible by default when the attribute has no value; a non-Boolean value is parsed from
        // its text, so "TRUE" gives true and "1" gives false.
        boolean visible = true; 
        Object obj = getAttributeValue(VISIBLE_ATTR);
        if (obj != null) {
            if (obj instanceof Boolean) {
                visible = (Boolean)obj;
            } else {
                // we presume Documents have been validated...
                visible = Boolean.valueOf(obj.toString());
            }
        }
        return visible;
	}

	/**
	 * Sets selection state. 
	 * @param obj The selection state
	 * @see #getSelectionState
	 */
    public void setSelectionState(String obj) {
        setAttributeValue(SELECTION_STATE, obj);
    }

    /**
     * Returns selection state option for this component.
     * @see #setSelectionState(String)
     */
    public String getSelectionState() {
        return (String) getAttributeValue(SELECTION_STATE);
    }

    public void setDestination(String destination) {
        setAttributeValue(DESTINATION_ATTR, destination);
    }

    public String getDestination() {
        return (String) getAttributeValue(DESTINATION_ATTR);
    }

    public void setTarget(String target) {
        setAttributeValue(TARGET_ATTR, target);
    }

    public String getTarget() {
        return (String) getAttributeValue(TARGET_ATTR);
    }

    public void setEvent(String event) {
        setAttributeValue(EVENT_ATTR, event);
    }

    public String getEvent() {
        return (String) getAttributeValue(EVENT_ATTR);
    }

    /**
     * @return display order of this pattern element (internal)
     */
    public Double getDisplayOrder() {
        return (Double) getAttributeValue(DISPLAY_ORDER_ATTR);
    }

    /**
     * Compares two Actionable elements by their display order.
     * @param o
     */
    public int compareTo(Object o) {
        // A null display order on this element throws NullPointerException, and o must be an
        // ActionableBase or ClassCastException is thrown. Double.compareTo puts NaN after every
        // other value and -0.0 before 0.0.
        return getDisplayOrder().compareTo(((ActionableBase)o).getDisplayOrder());
    }

    protected void addIconAttributesToElementDescriptor(ADFElementImplementationDescriptor descriptor,
                                                        boolean allIconStatesSupported) {
        // Both casts throw ClassCastException if a resolved icon is not a String.
        String iconURL = (String)getIconURL();
        String icon = (String)getIcon();
        // An icon URL takes precedence over the icon path; the per-state icons are emitted only
        // for the path form, and only when the caller says the component supports all states.
        if (PatternUtil.isNotEmpty(iconURL)) {
            descriptor.addImplementationAttribute("icon", this, ICON_URL_ATTR);
        } else if (PatternUtil.isNotEmpty(icon)) {
            descriptor.addImplementationAttribute("icon", this, ICON_ATTR);
            if (allIconStatesSupported) {
                descriptor.addImplementationAttribute("disabledIcon", this, DISABLED_ICON_ATTR);
                descriptor.addImplementationAttribute("hoverIcon", this, HOVER_ICON_ATTR);
                descriptor.addImplementationAttribute("depressedIcon", this, DEPRESSED_ICON_ATTR);
            }
        }
    }

    /**
     * Validates that exactly one of the "event" or "destination" properties is set.
     * @return false if failed
     * @throws PatternParseException
     */
    public boolean processElementConfiguration() throws PatternParseException {
        boolean status = true;
        // the event and destination are mandatory, but they are mutually exclusive:
        boolean eventSet = !isAttributeValueDefaultOrUndefined(EVENT_ATTR);
        boolean destinationSet = !isAttributeValueDefaultOrUndefined(DESTINATION_ATTR);
        String errm = null;
        if ((eventSet == false) && (destinationSet == false)) {
            // neither is set: that's an error
            errm = "Error: either the event or destination property must be set for " + getElementType() +
                " (id=" + getId() + ")";
            status = false;
        } else if (eventSet && destinationSet) {
            // both are set: that's also an error
            errm = "Error: only one of either the event or destination properties can be set for " + getElementType() +
                " (id=" + getId() + ")";
            status = false;
        }
        // errm is set exactly when status is false, so the failure is logged, reported on the
        // pattern and marks the pattern's validation failed instead of throwing.
        if (errm != null) {
            _logger.severe(errm);        
            PatternMessage pm = new PatternMessage(PatternMessage.SEVERITY_ERROR, "Configuration Error", errm);
            getPattern().addMessage(pm);
            // mark validation failed:
            ((PatternBase)getPattern()).validationFailed();
        }
        return status;
    }

}
