/*
 * Builds descriptors for ADF Faces rich components (spacers, stretch, group and grid layouts,
 * headers, toolbars) and collects the data bindings those components need. Each binding is an
 * ADFBindingDescriptor stored in a map keyed by data control, collection and binding name. For any
 * key, the first descriptor added is kept. Attributes whose values are model references become
 * attribute, LOV, list or tree bindings, and the first primary candidate becomes the primary
 * binding. Elements inside an iterator instead produce tree-binding attribute descriptors, which
 * setParent attaches to the nearest ancestor whose primary binding is a matching tree binding.
 * Ancestors must therefore have their primary bindings set before a child's setParent runs.
 */
package oracle.simpleui.internal.adf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.simpleui.ModelMetadataReference;
import oracle.simpleui.ModelReference;
import oracle.simpleui.PatternModel;
import oracle.simpleui.internal.ElementImplementationDescriptor;
import oracle.simpleui.internal.PatternAttributeMetadataType;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternModelBase;
import oracle.simpleui.internal.PatternUtil;

public class ADFElementImplementationDescriptor extends ElementImplementationDescriptor {
    /**
     * Binding requirements keyed by generateBindingDescriptorKey. The map is created lazily on the
     * first add, so it is null until then and again after clearBindingRequirements.
     */
    private Map<String, ADFBindingDescriptor> _bindingRequirements;
    /**
     * Set by the private addBindingDescriptor: the first primary candidate wins unless
     * alwaysSetPrimary forces a replacement. Descendants read it through findParentBinding to
     * locate the tree binding they hang under.
     */
    private ADFBindingDescriptor _primaryBindingDescriptor = null;
    /**
     * Becomes true once an iterated element adds a tree-binding attribute. setParent does its
     * parent-matching pass only when this is true.
     */
    private boolean _hasSubBindingDescriptors = false;
    /**
     * Caches findParentBinding results by "dc:collection". Misses are stored as null, so a failed
     * ancestor search is not repeated.
     */
    private Map<String, ADFBindingDescriptor> _parentBindings;

    private static ADFLogger _logger = 
        ADFLogger.createADFLogger(ADFElementImplementationDescriptor.class);

    public ADFElementImplementationDescriptor(String id, String name, 
                                              String qualifier) {
        super(id, name, qualifier);
    }

    /**
     * Only the id is variable here; width is fixed at "100%" and no height is set.
     */
    public static ADFElementImplementationDescriptor getSpacer(String uiId) {
        ADFElementImplementationDescriptor descriptor = 
            new ADFElementImplementationDescriptor(uiId, "spacer", 
                                                   "http://xmlns.oracle.com/adf/faces/rich");
        descriptor.addImplementationAttribute("id", uiId);
        descriptor.addImplementationAttribute("width", "100%");
        return descriptor;
    }

    /**
     * Width and height are added only when PatternUtil.isNotEmpty accepts them, so either can be
     * left off by passing null or an empty value.
     */
    public static ADFElementImplementationDescriptor getSpacer(String uiId, 
                                                               String width, 
                                                               String height) {
        ADFElementImplementationDescriptor descriptor = 
            new ADFElementImplementationDescriptor(uiId, "spacer", 
                                                   "http://xmlns.oracle.com/adf/faces/rich");
        descriptor.addImplementationAttribute("id", uiId);
        if (PatternUtil.isNotEmpty(width))
            descriptor.addImplementationAttribute("width", width);
        if (PatternUtil.isNotEmpty(height))
            descriptor.addImplementationAttribute("height", height);
        return descriptor;
    }

    /**
     * The id is always written; every other layout attribute is added only when non-empty, so
     * callers pass null for anything the component should take from its defaults.
     */
    public static ADFElementImplementationDescriptor getPanelStretchLayout(String uiId, 
                                                                           String startWidth, 
                                                                           String endWidth, 
                                                                           String topHeight, 
                                                                           String bottomHeight, 
                                                                           String styleClass, 
                                                                           String inlineStyle) {
        ADFElementImplementationDescriptor descriptor = 
            new ADFElementImplementationDescriptor(uiId, "panelStretchLayout", 
                                                   "http://xmlns.oracle.com/adf/faces/rich");
        descriptor.addImplementationAttribute("id", uiId);
        if (PatternUtil.isNotEmpty(startWidth))
            descriptor.addImplementationAttribute("startWidth", startWidth);
        if (PatternUtil.isNotEmpty(endWidth))
            descriptor.addImplementationAttribute("endWidth", endWidth);
        if (PatternUtil.isNotEmpty(topHeight))
            descriptor.addImplementationAttribute("topHeight", topHeight);
        if (PatternUtil.isNotEmpty(bottomHeight))
            descriptor.addImplementationAttribute("bottomHeight", 
                                                  bottomHeight);
        if (PatternUtil.isNotEmpty(styleClass))
            descriptor.addImplementationAttribute("styleClass", styleClass);

        if (PatternUtil.isNotEmpty(inlineStyle))
            descriptor.addImplementationAttribute("inlineStyle", inlineStyle);

        return descriptor;
    }


    /**
     * Layout is written unconditionally, even when empty. halign and valign are exclusive: valign
     * is used only when halign is empty, so halign "center" with valign "top" yields only
     * halign="center".
     */
    public static ADFElementImplementationDescriptor getPanelGroupLayout(String uiId, 
                                                                         String layout, 
                                                                         String halign, 
                                                                         String valign) {
        ADFElementImplementationDescriptor descriptor = 
            new ADFElementImplementationDescriptor(uiId, "panelGroupLayout", 
                                                   "http://xmlns.oracle.com/adf/faces/rich");
        descriptor.addImplementationAttribute("id", uiId);
        descriptor.addImplementationAttribute("layout", layout);
        if (PatternUtil.isNotEmpty(halign))
            descriptor.addImplementationAttribute("halign", halign);
        else if (PatternUtil.isNotEmpty(valign))
            descriptor.addImplementationAttribute("valign", valign);
        return descriptor;
    }

    /**
     * Same halign-over-valign rule as the four-argument overload, plus an optional styleClass.
     */
    public static ADFElementImplementationDescriptor getPanelGroupLayout(String uiId, 
                                                                         String layout, 
                                                                         String halign, 
                                                                         String valign, 
                                                                         String styleClass) {
        ADFElementImplementationDescriptor descriptor = 
            new ADFElementImplementationDescriptor(uiId, "panelGroupLayout", 
                                                   "http://xmlns.oracle.com/adf/faces/rich");
        descriptor.addImplementationAttribute("id", uiId);
        descriptor.addImplementationAttribute("layout", layout);
        if (PatternUtil.isNotEmpty(halign))
            descriptor.addImplementationAttribute("halign", halign);
        else if (PatternUtil.isNotEmpty(valign))
            descriptor.addImplementationAttribute("valign", valign);
        if (PatternUtil.isNotEmpty(styleClass))
            descriptor.addImplementationAttribute("styleClass", styleClass);
        return descriptor;
    }

    /**
     * dimensionsFrom and styleClass are both optional and skipped when empty.
     */
    public static ADFElementImplementationDescriptor getPanelGridLayout(String uiId, 
                                                                        String dimensionsFrom, 
                                                                        String styleClass) {

        ADFElementImplementationDescriptor descriptor = 
            new ADFElementImplementationDescriptor(uiId, "panelGridLayout", 
                                                   "http://xmlns.oracle.com/adf/faces/rich");
        descriptor.addImplementationAttribute("id", uiId);
        if (PatternUtil.isNotEmpty(dimensionsFrom))
            descriptor.addImplementationAttribute("dimensionsFrom", 
                                                  dimensionsFrom);
        if (PatternUtil.isNotEmpty(styleClass))
            descriptor.addImplementationAttribute("styleClass", styleClass);
        return descriptor;
    }

    /**
     * The row height is optional; without it only the id is set.
     */
    public static ADFElementImplementationDescriptor getGridRow(String uiId, 
                                                                String height) {
        ADFElementImplementationDescriptor descriptor = 
            new ADFElementImplementationDescriptor(uiId, "gridRow", 
                                                   "http://xmlns.oracle.com/adf/faces/rich");
        descriptor.addImplementationAttribute("id", uiId);
        if (PatternUtil.isNotEmpty(height))
            descriptor.addImplementationAttribute("height", height);
        return descriptor;
    }

    /**
     * Unlike panelGroupLayout, halign and valign are independent here, so both can be set on the
     * same cell.
     */
    public static ADFElementImplementationDescriptor getGridCell(String uiId, 
                                                                 String halign, 
                                                                 String valign, 
                                                                 String width) {

        ADFElementImplementationDescriptor descriptor = 
            new ADFElementImplementationDescriptor(uiId, "gridCell", 
                                                   "http://xmlns.oracle.com/adf/faces/rich");
        descriptor.addImplementationAttribute("id", uiId);
        if (PatternUtil.isNotEmpty(halign))
            descriptor.addImplementationAttribute("halign", halign);
        if (PatternUtil.isNotEmpty(valign))
            descriptor.addImplementationAttribute("valign", valign);
        if (PatternUtil.isNotEmpty(width))
            descriptor.addImplementationAttribute("width", width);

        return descriptor;
    }

    /**
     * The text goes through the element-aware addImplementationAttribute overridden below. If the
     * element's text is bound to a model, it therefore also registers a binding requirement.
     */
    public static ADFElementImplementationDescriptor getPanelHeader(String uiId, 
                                                                    PatternElementBase element, 
                                                                    String text) {

        ADFElementImplementationDescriptor descriptor = 
            new ADFElementImplementationDescriptor(uiId, "panelHeader", 
                                                   "http://xmlns.oracle.com/adf/faces/rich");
        descriptor.addImplementationAttribute("id", uiId);
        descriptor.addImplementationAttribute("text", element, text);
        return descriptor;
    }

    /**
     * Produces a toolbar carrying only its id; children are supplied elsewhere.
     */
    public static ADFElementImplementationDescriptor getToolbar(String uiId) {

        ADFElementImplementationDescriptor descriptor = 
            new ADFElementImplementationDescriptor(uiId, "toolbar", 
                                                   "http://xmlns.oracle.com/adf/faces/rich");
        descriptor.addImplementationAttribute("id", uiId);

        return descriptor;
    }
    
    /**
     * After the base class records the attribute, the unresolved value decides the binding. A
     * ModelMetadataReference yields a binding that is never a primary candidate, while a
     * ModelReference may become primary. Any other value leaves the model null, and
     * addBindingDescriptor then does nothing. The binding counts as iterated when its model equals
     * the element's iterating ancestor model.
     */
    @Override
    public void addImplementationAttribute(String attributeName, 
                                           PatternElementBase element, 
                                           String elementAttributeName) {
        super.addImplementationAttribute(attributeName, element, 
                                         elementAttributeName);
                                         
        Object bindingSource = 
            element.getUnresolvedAttributeValue(elementAttributeName);
        PatternModel mod = null;
        String attr = null;
        boolean iteratedBinding = false;
        boolean primaryCandidate = false;
        if (bindingSource instanceof ModelMetadataReference) {
            mod = 
                    ((ModelMetadataReference)bindingSource).getModel();
            attr = 
                    ((ModelMetadataReference)bindingSource).getAttributeKey();
            iteratedBinding = 
                mod.equals(element.getIteratingAncestorModel());
        } else if (bindingSource instanceof ModelReference) {
            mod = ((ModelReference)bindingSource).getModel();
            attr = ((ModelReference)bindingSource).getAttributeKey();
            iteratedBinding = 
                mod.equals(element.getIteratingAncestorModel());
            primaryCandidate = true;
            
        }
        addBindingDescriptor(mod, attr, iteratedBinding,
                                 primaryCandidate ,false);
        
    }                                 
                                     
    /**
     * Returns a fresh list copied from the map's values, in HashMap order, so changing the list
     * does not change the requirements. When there are no requirements it returns the shared empty
     * list.
     */
    public List<ADFBindingDescriptor> getBindingRequirements() {
        if (PatternUtil.isNotEmpty(_bindingRequirements)) {
            return new ArrayList<ADFBindingDescriptor>(_bindingRequirements.values());
        }
        
        return Collections.emptyList();
    }

    /**
     * Drops all requirements; the next add or merge recreates the map.
     */
    public void clearBindingRequirements() {
        this._bindingRequirements = null;
    } 
    
    /**
     * Merges a descriptor coming from elsewhere under the same key rule used for local adds. A new
     * key is simply stored. For an existing key, nothing changes unless both types match. When
     * both are TREE_BINDING, the incoming children are copied into the existing descriptor. A type
     * clash is logged and the existing descriptor is kept.
     */
    public void mergeBindingDescriptor(ADFBindingDescriptor mergeBinding) {
        String mergeName = mergeBinding.getBindingName();
        String mergeKey = generateBindingDescriptorKey(mergeBinding.getDataControl(), mergeBinding.getModelCollection(), mergeName);
        ADFBindingType mergeBindingType = mergeBinding.getRequiredBindingType();
        if (this._bindingRequirements == null) {
            this._bindingRequirements = new HashMap<String, ADFBindingDescriptor>(1);
        }
        if (!this._bindingRequirements.containsKey(mergeKey)) {
            this._bindingRequirements.put(mergeKey, mergeBinding);
        } else {
            ADFBindingDescriptor existingBinding = this._bindingRequirements.get(mergeKey);
            ADFBindingType existingBindingType = existingBinding.getRequiredBindingType();
            if (mergeBindingType == existingBindingType) {
                if (existingBindingType == ADFBindingType.TREE_BINDING) {
                    Map<String, ADFBindingDescriptor> subDescriptors = mergeBinding.getBindingSubDescriptors();
                    // Children of type TREE_BINDING_ATTRIBUTE become sub-descriptors, and
                    // SORT_ATTRIBUTE children move to the sort list. Children of any other type
                    // are dropped.
                    for (ADFBindingDescriptor subDescriptor: subDescriptors.values()) {
                        if (subDescriptor.getRequiredBindingType().equals(ADFBindingType.TREE_BINDING_ATTRIBUTE))
                            existingBinding.addSubDescriptor(subDescriptor);
                        else if (subDescriptor.getRequiredBindingType().equals(ADFBindingType.SORT_ATTRIBUTE))
                            existingBinding.addSortDescriptor(subDescriptor);
                        
                    }
                    // Incoming sort descriptors are merged as well; addSortDescriptor ignores
                    // names already present, so merging twice adds nothing.
                    for (ADFBindingDescriptor sortDescriptor: mergeBinding.getBindingSortDescriptors())
                        existingBinding.addSortDescriptor(sortDescriptor);
                }
            } else {
                // The message is built only when SEVERE is loggable, which avoids the string work
                // otherwise.
                if (_logger.isLoggable(Level.SEVERE)) {
                    StringBuilder errorMsg = new StringBuilder("Error Binding type merge clash generating binding ");
                    errorMsg.append('"').append(mergeName).append("\". Merge type: ");
                    errorMsg.append(mergeBindingType.toString()).append(", Existing type: ");
                    errorMsg.append(existingBindingType.toString());
                    _logger.severe(errorMsg.toString());
                }
            }
        }
    }

 
    public ADFBindingDescriptor getPrimaryBindingDescriptor() {
        return _primaryBindingDescriptor;
    }
    
    /**
     * Forces the element's primary model reference to become the primary binding, replacing any
     * earlier candidate. Nothing happens when the reference is null. When the model is the
     * iterating ancestor's model, a tree-binding attribute is added instead and the primary is
     * left unchanged.
     */
    public void setPrimaryBindingDescriptorFromElement(PatternElementBase element) {
        ModelReference mref = element.getPrimaryModelReference();
        if (mref != null) {
            PatternModel mod = mref.getModel(); 
            String attr =  mref.getAttributeKey();
            boolean iteratedBinding = mod.equals(element.getIteratingAncestorModel());
            addBindingDescriptor(mod,attr,iteratedBinding,true,true);
        }
    }

    /**
     * Only ADFDataControlPatternModel models produce a binding; other models are ignored. The
     * collection is set only for collection-level operations and is null otherwise. The binding
     * name comes from the model's dereferenceOperationName.
     */
    @Override
    public void addModelDescriptor(PatternModel model, boolean isCollectionLevelOperation, String attribute, String operation) {
          if (model instanceof ADFDataControlPatternModel) {
            String dc = model.getService();
            String collection = isCollectionLevelOperation? ((ADFDataControlPatternModel)model).getCollection() : null;
            String bindingName = ((ADFDataControlPatternModel)model).dereferenceOperationName(operation);    
            addBindingDescriptorInternal(new ADFBindingDescriptor(dc, collection, 
                                                        attribute, operation, 
                                                        bindingName));
            }
    }    
    
    /**
     * Public entry for explicit bindings. The five-argument ADFBindingDescriptor constructor
     * infers the type, and an existing descriptor with the same key is kept.
     */
    public void addBindingDescriptor(String dc, String collection, 
                                     String attribute, String operation, 
                                     String bindingName) {
        addBindingDescriptorInternal(new ADFBindingDescriptor(dc, collection, attribute, operation, bindingName));
    }
    
  
    /**
     * The binding name is the attribute plus "_s", so "Salary" becomes "Salary_s". This keeps the
     * sort key distinct from an attribute binding on the same attribute. The direction is stored
     * as binding information and the sequence sets the output order. setParent attaches the
     * descriptor to a parent tree binding only when this element also holds a tree-binding
     * attribute.
     */
    public void addBindingSortCriteria(String dc, String collection, 
                                        String attribute, String direction, int sequence) {
        ADFBindingDescriptor sortDescriptor = new ADFBindingDescriptor(dc, collection, attribute, attribute+"_s", ADFBindingType.SORT_ATTRIBUTE);
        sortDescriptor.setBindingInformation(direction);
        sortDescriptor.setBindingSequence(sequence);
        addBindingDescriptorInternal(sortDescriptor);
    }

    
    /**
     * Registers a SEARCH_BINDING named by filterName with no bound attribute. Non-data-control
     * models are ignored.
     */
    public void addBindingSearchCriteria(PatternModelBase model, String filterName) {
        if (model instanceof ADFDataControlPatternModel) {
            ADFBindingDescriptor filterDescriptor = new ADFBindingDescriptor(model.getService(), 
                                                                             ((ADFDataControlPatternModel)model).getCollection(), 
                                                                             null,
                                                                             filterName, ADFBindingType.SEARCH_BINDING);
             addBindingDescriptorInternal(filterDescriptor);
        }
    }

    /**
     * Handles only ADFBCPatternModel; any other model, including null, adds nothing. Outside an
     * iterator, the binding name is dereferenced from the attribute, or from the model itself when
     * the attribute is null. The attribute's CONTROLTYPE metadata then chooses between an LOV,
     * list or plain binding. Inside an iterator, a tree-binding attribute is recorded for later
     * attachment to a parent tree binding.
     */
    private void addBindingDescriptor(PatternModel model, String attribute, boolean inIterator, boolean primaryCandidate, boolean alwaysSetPrimary) {
        String dc = null;
        String collection = null;
        String generatedBindingName = null;
        if (model != null && model instanceof ADFBCPatternModel) {
            dc = ((ADFBCPatternModel)model).getService();
            collection = ((ADFBCPatternModel)model).getViewObjectInstanceName();
            if (!inIterator) {
                if (attribute != null) {
                    generatedBindingName = ((ADFBCPatternModel)model).dereferenceAttributeName(attribute);
                } else {
                    generatedBindingName = ((ADFBCPatternModel)model).dereferenceModelName();
                }
             Object controlType =((ADFBCPatternModel)model).getMetadataElementByNameForAttribute(attribute, PatternAttributeMetadataType.CONTROLTYPE.name()); 
                ADFBindingDescriptor bdesc = null;
                // "combo_lov" and "input_text_lov" both map to LOV_BINDING, and "choice" maps to
                // LIST_BINDING. Both types carry the LOVNAME metadata of the attribute.
                if (controlType != null && ("combo_lov".equals(controlType) || "input_text_lov".equals(controlType))) {
                   bdesc = new ADFBindingDescriptor(dc, collection, attribute, generatedBindingName, ADFBindingType.LOV_BINDING);
                   bdesc.setLovName((String)
                        ((ADFBCPatternModel)model).getMetadataElementByNameForAttribute(attribute, PatternAttributeMetadataType.LOVNAME.name())); 
                } else if (controlType != null && "choice".equals(controlType)) {
                    bdesc = new ADFBindingDescriptor(dc, collection, attribute, generatedBindingName, ADFBindingType.LIST_BINDING);
                    bdesc.setLovName((String)
                         ((ADFBCPatternModel)model).getMetadataElementByNameForAttribute(attribute, PatternAttributeMetadataType.LOVNAME.name())); 
                } else {
                    // With a null attribute and no operation, the constructor makes a TREE_BINDING
                    // named by the dereferenced model name. Otherwise it makes an
                    // ATTRIBUTE_BINDING.
                    bdesc = new ADFBindingDescriptor(dc, collection, 
                                                                  attribute, null, 
                                                                  generatedBindingName);}
                addBindingDescriptorInternal(bdesc);                 
                 // A forced primary always replaces the current one, while a candidate only fills
                 // an empty slot. The first ModelReference attribute therefore becomes primary
                 // unless setPrimaryBindingDescriptorFromElement overrides it.
                 if (alwaysSetPrimary || (_primaryBindingDescriptor == null && primaryCandidate)) {
                     _primaryBindingDescriptor = bdesc;
                 }
                    
            } else {
                // The binding name is null, so the constructor names the descriptor after the
                // attribute. Its key is then "dc:collection:attribute".
                ADFBindingDescriptor bdesc =
                    new ADFBindingDescriptor(dc, collection, attribute, null,
                                             ADFBindingType.TREE_BINDING_ATTRIBUTE);
                addBindingDescriptorInternal(bdesc);
                _hasSubBindingDescriptors = true;
            }
        } 
    }

    /**
     * For any key the first descriptor wins; later descriptors with the same data control,
     * collection and name are silently discarded.
     */
    private void addBindingDescriptorInternal(ADFBindingDescriptor descriptor) {
        if (this._bindingRequirements == null) {
            this._bindingRequirements = new HashMap<String, ADFBindingDescriptor>(1);
        }
        String bindkey = 
            generateBindingDescriptorKey(descriptor.getDataControl(), 
                                         descriptor.getModelCollection(), 
                                         descriptor.getBindingName());
        if (!this._bindingRequirements.containsKey(bindkey))
             this._bindingRequirements.put(bindkey, descriptor);
    }

    /**
     * Joins the three parts with ':', so "HRService", "Emp", "Ename" gives "HRService:Emp:Ename".
     * A null collection or name appears as the text "null". dataControl must be non-null, because
     * the StringBuilder(String) constructor throws NullPointerException on null.
     */
    private static String generateBindingDescriptorKey(String dataControl, 
                                                String collection, 
                                                String bindingName) {
        String bindkey = new StringBuilder(dataControl).append(':').append(collection).append(':').append(bindingName).toString();
        return bindkey;
    }
    
    /**
     * Runs only when this element has tree-binding attributes. For each requirement, it finds the
     * nearest ancestor tree binding with the same data control and collection. Tree attributes are
     * attached there as sub-descriptors and sort attributes as sort descriptors, while the
     * descriptors also remain in this element's map. The parent must be an
     * ADFElementImplementationDescriptor because of the cast.
     */
    @Override
    public void setParent(ElementImplementationDescriptor parent){
        super.setParent(parent);
        if (_hasSubBindingDescriptors){ //find parent matches
            Iterator<ADFBindingDescriptor> bDescIter = _bindingRequirements.values().iterator();
            while (bDescIter.hasNext()) {
                ADFBindingDescriptor bDesc = bDescIter.next();
                String dc = bDesc.getDataControl();
                String collection = bDesc.getModelCollection();
                ADFBindingDescriptor parentBinding = findParentBinding((ADFElementImplementationDescriptor)parent, dc,collection);
                if (parentBinding != null) {
                    if (bDesc.getRequiredBindingType().equals(ADFBindingType.TREE_BINDING_ATTRIBUTE)) {
                        parentBinding.addSubDescriptor(bDesc);
                    } else if (bDesc.getRequiredBindingType().equals(ADFBindingType.SORT_ATTRIBUTE)) {
                        parentBinding.addSortDescriptor(bDesc);
                    }
                } else { // no parent tree binding
                    // Logged for each requirement without a matching ancestor, including the case
                    // of a null parent.
                    _logger.severe("Error sub-binding binding declared in absence of a parent tree binding");
                }
            }
            if (_bindingRequirements.size() == 0)
                _bindingRequirements = null;
         }
    }

    /**
     * The search starts at the given parent itself and climbs through getParent until it runs out
     * of ancestors. A match needs a primary binding of type TREE_BINDING whose data control and
     * collection equal dc and collection, for example "HRService" and "Emp" under key
     * "HRService:Emp". containsKey is checked rather than a null result, so cached misses are
     * returned without searching again.
     */
    private ADFBindingDescriptor findParentBinding(ADFElementImplementationDescriptor parent, String dc, String collection) {
        if (_parentBindings==null)
            _parentBindings = new HashMap<String, ADFBindingDescriptor>();
        String searchKey = dc + ":" + collection;
        if (_parentBindings.containsKey(searchKey))
            return _parentBindings.get(searchKey);
        
        ADFElementImplementationDescriptor checkParent = parent;
        while(checkParent !=null) {
            ADFBindingDescriptor parentBinding = checkParent.getPrimaryBindingDescriptor();
            if (parentBinding != null && parentBinding.getRequiredBindingType().equals(ADFBindingType.TREE_BINDING)) {
                if (parentBinding.getDataControl().equals(dc) && parentBinding.getModelCollection().equals(collection)) {
                    _parentBindings.put(searchKey, parentBinding);
                    return parentBinding;
                }
            }
            checkParent = (ADFElementImplementationDescriptor)checkParent.getParent();
        }
        _parentBindings.put(searchKey, null);
        return null;
    }
    
    /**
     * Binding kinds produced here. Only the five-argument descriptor constructor infers a kind;
     * the other constructor takes one explicitly.
     */
    public enum ADFBindingType {
        ATTRIBUTE_BINDING, TREE_BINDING, TREE_BINDING_ATTRIBUTE, OPERATION_BINDING, SORT_ATTRIBUTE, SEARCH_BINDING, LIST_BINDING, LOV_BINDING};
 
    /**
     * Inner, non-static class, so each instance needs an enclosing descriptor and logs through its
     * logger. Instances compare equal by data control, collection and binding name, the same three
     * parts used in the requirement key.
     */
    public class ADFBindingDescriptor {
        private String _dataControl;
        private String _modelCollection;
        private String _bindFor;
        private String _bindingName;
        private String _additionalBindingInformation;
        private String _lovName;
        private int _bindingSequence;
        private ADFBindingType _bindingType;
        /**
         * Sub-descriptors keyed by binding name; adding another with the same name replaces the
         * earlier one.
         */
        private Map<String,ADFBindingDescriptor> _subDescriptors;
        /**
         * Sort descriptors, unique by binding name, kept in insertion order until
         * getBindingSortDescriptors sorts them.
         */
        private List<ADFBindingDescriptor> _sortDescriptors;
        
        
        /**
         * Infers the type from which values are non-empty. An attribute alone gives
         * ATTRIBUTE_BINDING, named after the attribute by default, and an operation alone gives
         * OPERATION_BINDING. Neither gives TREE_BINDING, named after the collection by default.
         * When both are set, an error is logged and type, target and name all stay null. For
         * example, attr "Salary" with no operation or name gives an ATTRIBUTE_BINDING named
         * "Salary".
         */
        public ADFBindingDescriptor(String dc, String collection, String attr, String operation, String bindingName) {
            boolean attrSet = PatternUtil.isNotEmpty(attr);
            boolean operationSet = PatternUtil.isNotEmpty(operation);
            boolean bindingNameSet = PatternUtil.isNotEmpty(bindingName);
            this._dataControl = dc;
            this._modelCollection = collection;
            if (attrSet && !operationSet) {
                _bindingType = ADFBindingType.ATTRIBUTE_BINDING;
                _bindFor = attr;
                _bindingName = bindingNameSet? bindingName : attr;
            } else if (!attrSet && operationSet) {
                _bindingType = ADFBindingType.OPERATION_BINDING;
                _bindFor = operation;  
                _bindingName = bindingNameSet? bindingName : operation;
            } else if (!attrSet && !operationSet) {
                _bindingType = ADFBindingType.TREE_BINDING;
                _bindingName = bindingNameSet? bindingName : collection;
            } else {
                StringBuilder errm = new StringBuilder("Error: BindingDescriptor cannot encode for both ");
                errm.append("Attribute and Operation binding: ");
                errm.append("Model: ").append(dc).append(" Collection: ").append(collection);
                errm.append("Attribute: ").append(attr).append(" Operation: ").append(operation);
                _logger.severe(errm.toString());
            }
        }
        
        /**
         * The type is taken as given; an empty binding name falls back to the attribute.
         */
        public ADFBindingDescriptor(String dc, String collection, String attr, String bindingName, ADFBindingType type) {
            this._dataControl = dc;
            this._modelCollection = collection;
            this._bindFor = attr;
            if (PatternUtil.isEmpty(bindingName))
                this._bindingName = attr;
            else 
                this._bindingName = bindingName;               
            this._bindingType = type;
        }

        public void addSubDescriptor(ADFBindingDescriptor subDescriptor) {
            if (_subDescriptors == null)
                _subDescriptors = new HashMap<String,ADFBindingDescriptor>();
            _subDescriptors.put(subDescriptor.getBindingName(), subDescriptor);
        }

        /**
         * Accepts only SORT_ATTRIBUTE descriptors with the same data control and collection as
         * this one, and logs anything else. A name already in the list is ignored. This
         * descriptor's data control and collection must be non-null for the equals calls.
         */
        public void addSortDescriptor(ADFBindingDescriptor sortDescriptor) {
            if (this.getDataControl().equals(sortDescriptor.getDataControl()) && this.getModelCollection().equals(sortDescriptor.getModelCollection()) && sortDescriptor.getRequiredBindingType() == ADFBindingType.SORT_ATTRIBUTE) {
                if (_sortDescriptors == null)
                    _sortDescriptors = new ArrayList<ADFBindingDescriptor>();
                boolean present = false;
                for (ADFBindingDescriptor existingDescriptor : _sortDescriptors) {
                    if (existingDescriptor.getBindingName().equals(sortDescriptor.getBindingName())) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    _sortDescriptors.add(sortDescriptor);
                }
            } else {
                _logger.severe("Error trying to assign sort criteria.  Sub-descriptor and parent do not match");
            }
        }

        /**
         * Returns the live map when present, so callers see and can change later additions.
         * Otherwise it returns an immutable empty map.
         */
        public Map<String,ADFBindingDescriptor> getBindingSubDescriptors() {
            if (_subDescriptors != null)
                return _subDescriptors;
            else 
                return Collections.<String,ADFBindingDescriptor>emptyMap();
        }

        /**
         * Sorts the internal list in place and returns it live. Order is ascending by sequence,
         * and a sequence of -1 counts as 9999 so unsequenced entries go last. Collections.sort is
         * stable, so ties keep insertion order. Sequences 2, -1, 1 come out as 1, 2, -1. Any
         * sequence of 9999 or more ties with the unsequenced entries.
         */
        public List<ADFBindingDescriptor> getBindingSortDescriptors() {
            if (_sortDescriptors != null) {
                //sort the sort tree binding sort descriptors for output
                Map<Integer,ADFBindingDescriptor> sortedCriteria = new HashMap<Integer,ADFBindingDescriptor>(_sortDescriptors.size());
                Collections.sort(_sortDescriptors, new Comparator<ADFBindingDescriptor>() {
                  private static final int ENDPLACED= 9999;
                  @Override
                  public int compare(ADFBindingDescriptor desc1, ADFBindingDescriptor desc2) {
                        int retValue = 0;
                        int desc1Seq = desc1.getBindingSequence();
                        int desc2Seq = desc2.getBindingSequence();
                      // put unsequenced  elements at end
                      if (desc1Seq == -1)
                        desc1Seq = ENDPLACED;
                      if (desc2Seq == -1)
                        desc2Seq = ENDPLACED;
                      if (desc1Seq<desc2Seq) 
                            retValue = -1;
                        else if (desc1Seq >desc2Seq)
                            retValue = 1;
                        return retValue;
                    }
                });
                return _sortDescriptors;
            }
            else 
                return Collections.<ADFBindingDescriptor>emptyList();
        }

        public String getDataControl() {
            return _dataControl;
        }
        public String getModelCollection() {
            return _modelCollection;
        }
        /**
         * Attribute-like kinds (attribute, tree attribute, sort, LOV and list) expose their target
         * as the model attribute. Tree, operation and search bindings return null.
         */
        public String getModelAttribute() {
            if (this._bindingType.equals(ADFBindingType.ATTRIBUTE_BINDING) || this._bindingType.equals(ADFBindingType.TREE_BINDING_ATTRIBUTE) ||
                this._bindingType.equals(ADFBindingType.SORT_ATTRIBUTE)||this._bindingType.equals(ADFBindingType.LOV_BINDING)||this._bindingType.equals(ADFBindingType.LIST_BINDING))
                return this._bindFor;
            else
                return null;
        }
        /**
         * Only operation bindings expose their target as an operation.
         */
        public String getModelOperation() {
            if (_bindingType.equals(ADFBindingType.OPERATION_BINDING))
                return _bindFor;
            else
                return null;
        }
        public String getBindingName() {
            return this._bindingName;
        }
        public ADFBindingType getRequiredBindingType() {
            return this._bindingType;
        }
            
        /**
         * For sort descriptors this holds the sort direction passed to addBindingSortCriteria.
         */
        public void setBindingInformation(String _additionalBindingInformation) {
            this._additionalBindingInformation = _additionalBindingInformation;
        }

        public String getBindingInformation() {
            return _additionalBindingInformation;
        }

        /**
         * The default is 0 when never set. Only addBindingSortCriteria assigns it here, and -1
         * means unsequenced in getBindingSortDescriptors.
         */
        public void setBindingSequence(int _bindingSequence) {
            this._bindingSequence = _bindingSequence;
        }

        public int getBindingSequence() {
            return _bindingSequence;
        }

        public void setLovName(String _lovName) {
            this._lovName = _lovName;
        }

        public String getLovName() {
            return _lovName;
        }

        /**
         * Calls equals on the other descriptor's values, so the other's data control, collection
         * and name must be non-null.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ADFBindingDescriptor) {
                return 
                (((ADFBindingDescriptor)o).getDataControl().equals(_dataControl) && ((ADFBindingDescriptor)o).getModelCollection().equals(_modelCollection) && ((ADFBindingDescriptor)o).getBindingName().equals(_bindingName));
            } 
            return false;
        }

        /**
         * Printing the descriptor calls getBindingSortDescriptors, which also re-sorts the sort
         * list in place.
         */
        @Override
        public String toString() {
            return "{"+_dataControl+", "+_modelCollection+", "+_bindFor+", "+_bindingType+", "+_bindingName+", "+_additionalBindingInformation+", SubDescriptors= "+getBindingSubDescriptors()+", SortDescriptors= "+getBindingSortDescriptors()+"}";
        }       
    }
}
