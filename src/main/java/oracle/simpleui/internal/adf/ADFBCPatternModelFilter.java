package oracle.simpleui.internal.adf;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.simpleui.PatternModel;
import oracle.simpleui.PatternModelFilter;
import oracle.simpleui.internal.PatternModelBase;
import oracle.simpleui.internal.PatternModelFilterBase;
import oracle.simpleui.internal.PatternUtil;

/**
 * Implementation of the PatternModelFilter class for ADF data control
 * based models.
 *
 */
public class ADFBCPatternModelFilter extends PatternModelFilterBase
{
    private static ADFLogger _logger =
        ADFLogger.createADFLogger(ADFBCPatternModelFilter.class);

    /**
     * Construct a standalone filter.  This filter will be identified as the
     * "default" filter in the Pattern Model's list of filters.
     *
     * @param model the PatternModel this PatternModelFilter is associated
     *              with.
     */
    public ADFBCPatternModelFilter(PatternModel model){
      // The default filter uses the same string as both id and name and is never auto-applied.
      this("_default_filter_", "_default_filter_", false, model);
    }
    
    /**
     * Construct a Filter capable of applying a filter criteria expression
     * and set of named/typed filter criteria to the pattern model.
     *
     * @param filterId unique id for the filter.  Referencable from other
     *                 Pattern model APIs
     * @param filterName display name of the filter.
     * @param autoApply boolean flag used to identify whether this filter
     *                  will be applied automatically upon initial construction.
     * @param model the PatternModel this PatternModelFilter is associated
     *              with.
     */
    public ADFBCPatternModelFilter(String filterId, String filterName, 
                                   boolean autoApply, PatternModel model){
      super(filterId,filterName,autoApply,model);
    }

      /**
       * Acts only when the filter is valid, a binding context exists, and there is something to
       * do: a clear was requested, the filter is not yet applied, or its criteria changed. Returns
       * true only when the view criteria were applied. The query itself runs later, in the model's
       * applyFilters.
       */
      public boolean applyFilter(boolean clearCurrentFilters) {
          boolean realChange = false;
          if( isFilterValid() &&
              ( clearCurrentFilters || !isFilterApplied() || hasCriteriaChanges() ) && 
              ( BindingContext.getCurrent() != null )) {
              // This method requires the model to be an ADFDataControlPatternModel.
              ADFDataControlPatternModel model = 
                  (ADFDataControlPatternModel)getModel();
              DCIteratorBinding iteratorBind = model.getModelIterator();
              if( iteratorBind != null ) {
                  /*
                   * Preserving existing criteria is not trivial; if we have a 
                   * set of criteria and a set of bind variables, we need to 
                   * track the criteria map (filter name+values), and then set
                   * the variable values for any filters that are still 
                   * registered. 
                   */
                  ViewCriteriaManager vcm = 
                      iteratorBind.getViewObject().getViewCriteriaManager();
                  // The view criteria are looked up by the filter name, not the filter id.
                  ViewCriteria filterVC = 
                      vcm.getViewCriteria(getFilterName());
                  VariableValueManager vvmgr = 
                      filterVC.ensureVariableManager();
                  if( hasCriteria() ) {
                      for( Map.Entry<String, Object> criterion : 
                           getFilterCriteria().entrySet() ) {
                          Object criterionValue = criterion.getValue();
                          /*
                           * Should we assume that if we find ':$ in the 
                           * value we've got an external reference?  Because
                           * of the potential for a note starting with
                           * whatever our parmmeter syntax is we're in trouble
                           * because ':$(char) means js key binding.  So not
                           * enough fence to run in that particular potential
                           * minefield.
                           */
                          if(( criterionValue instanceof String ) && 
                             ( PatternUtil.isParameterReference((String)criterion.getValue())) ) {
                              criterionValue = 
                                  ((PatternModelBase)getModel()).getPattern().getParameterValue(PatternUtil.extractParameterName((String)criterion.getValue()));
                          }
                          vvmgr.setVariableValue(criterion.getKey(), 
                                                 criterionValue);
                      }
                      // Logs every declared variable of the criteria, not only the ones just set.
                      if( _logger.isLoggable(Level.CONFIG) ) {
                          Variable[] vars = vvmgr.getDeclaredVariables();
                          StringBuilder sb = 
                              new StringBuilder("VariableSet for ").append(model.toString()).append(':');
                          for( Variable var : vars ) {
                              sb.append('{').append(var.getName()).append(',').
                                  append(vvmgr.getVariableValue(var)).append('}');
                          }
                          _logger.config(sb.toString());
                      }
                  }
                  // Deletes run after the criteria values, so a name present in both ends up null.
                  // The pending-delete list is cleared only after all of them are nulled.
                  if( hasPendingCriteriaDeletes() ) {
                      for( Iterator delItr = 
                           getPendingCriterionDeletes().iterator();
                           delItr.hasNext(); ) {
                          vvmgr.setVariableValue((String)delItr.next(), null);
                      }
                      criteriaClearProcessingComplete();
                  }
                  // The second argument is the append flag. Without a clear, this filter joins the
                  // criteria already applied on the view object; with a clear, it replaces them.
                  vcm.applyViewCriteria(filterVC,!clearCurrentFilters);
                  /* only setting the applied state on the others if we 
                   * want to clear them; the current approach will simply
                   * mark the others as not applied w/o removing them from
                   * the underlying VO. 
                   */
                  if( clearCurrentFilters ) {
                      // Other filters are only flagged as not applied; their criteria are not
                      // removed here. This filter may be in the list too, so it must be re-marked
                      // as applied after the loop.
                      for( PatternModelFilter otherFilter : 
                           model.getAppliedFilters() ) {
                          ((PatternModelFilterBase)otherFilter).
                              setFilterApplied(false);
                      }
                  }
                  // Only flags the model dirty, so several filter changes can share one
                  // executeQuery.
                  model.markForFilterApply();
                  setFilterApplied(true);
                  clearCriteriaChanges();
                  realChange = true;
              }
          }
          return realChange;
      }

    /**
     * Removes the criteria by filter name. Returns false without changing state when the filter is
     * not applied, no binding context exists, or no iterator is found.
     */
    public boolean removeFilter() {
        boolean realChange = false;
        if( isFilterApplied() && 
            ( BindingContext.getCurrent() != null ) ) {
            ADFDataControlPatternModel model = 
                (ADFDataControlPatternModel)getModel();
            DCIteratorBinding iteratorBind = model.getModelIterator();
            if( iteratorBind != null ) {
                ViewCriteriaManager vcm = 
                    iteratorBind.getViewObject().getViewCriteriaManager();
                vcm.removeApplyViewCriteriaName(getFilterName());
                model.markForFilterApply();
                setFilterApplied(false);
                realChange = true;
            }
        }
        return realChange;
    }

    /*
     * Java flag used to capturing whether the filter has been verified.
     * Once it has been verified it will be true; this will enable us to 
     * avoid redundant calls to verify the VC name.
     */
    private boolean _verifiedAsValid;
    /**
     * The default filter is always valid. Only a true result is remembered; a false result is
     * rechecked on the next call.
     */
    public boolean isFilterValid() {
        if( (!_verifiedAsValid ) && !isDefaultFilter() ) {
            boolean result = false;
            ADFBCPatternModel model = (ADFBCPatternModel)getModel();
            // Once the model holds the view-criteria name cache, it answers without touching the
            // binding layer.
            if( model.isVCCacheEstablished() ) {
                result = model.isVCNameValid(getFilterName());
            } else {
                if( BindingContext.getCurrent() != null ) {
                    DCIteratorBinding iteratorBind = model.getModelIterator();
                    if( iteratorBind != null ) {
                        ViewCriteriaManager vcm = 
                            iteratorBind.getViewObject().getViewCriteriaManager();
                        String vcsAll[] = vcm.getAllViewCriteriaNames();
                        int allVCSize = vcsAll.length;
                        String vcsAvail[] = 
                            vcm.getAvailableViewCriteriaNames();
                        int availVCSize = vcsAvail.length;
                        // An empty name list sets up no cache and leaves the result false.
                        if( vcsAll.length > 0 ) {
                            model.establishVCNameCache(vcsAll);
                            result = model.isVCNameValid(getFilterName());
                            // Names in the full list but missing from the available list are taken
                            // as already applied. Example: all {A,B,C}, available {A,C} means B is
                            // applied, so a filter named B is marked applied.
                            if( availVCSize < allVCSize ) {
                                HashSet fullList = 
                                    new HashSet(Arrays.asList(vcsAll));
                                HashSet unappliedList = 
                                    new HashSet(Arrays.asList(vcsAvail));
                                fullList.removeAll(unappliedList);
                                if(fullList.contains(getFilterName())){
                                    setFilterApplied(true);
                                }
                            }
                        }
                    }
                } else {
                    /*
                     * This is a small gamble in the era of web and portal
                     * based UI.  We're assuming that unless we can get a
                     * binding context and then iterator we can't make a
                     * call on this.  However if we're called during design
                     * or during runtime outside the context of a putative
                     * request where we would have context, we'll simply
                     * return true, without caching it as verified.
                     */
                    return true;
                }
            }
            // Caching only a true result lets a failed check succeed later, once the criteria
            // exist.
            _verifiedAsValid = result;
            return result;
        } 
        return true;
    }
}
