/*
 * Each handler method takes a pattern event and looks up pattern p1, its model m1 or an element by
 * id through SimpleUIContext. It then acts on what it finds: it invokes model operations, applies
 * or removes filters, edits fields, shows an alert or popup, or switches the form factor. Most
 * handlers then append a line to _log, which getLog returns for the page. onInitialize sets al2's
 * OK event name, which onAccept later reads back as the event name when that alert is accepted.
 */
package example;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.simpleui.PatternEvent;
import oracle.simpleui.PatternModelFilter;
import oracle.simpleui.PatternModelOperation;
import oracle.simpleui.PatternModelOperationException;
import oracle.simpleui.faces.SimpleUIContext;
import oracle.simpleui.internal.PatternBase;
import oracle.simpleui.internal.PatternContextBase;
import oracle.simpleui.internal.PatternElementBase;
import oracle.simpleui.internal.PatternGenerateTargetType;
import oracle.simpleui.internal.PatternModelBase;
import oracle.simpleui.internal.PatternModelFilterBase;
import oracle.simpleui.internal.adf.ADFPatternUtil;
import oracle.simpleui.internal.adf.ADFRuntimePatternContext;
import oracle.simpleui.internal.elements.adf.AlertImpl;
import oracle.simpleui.internal.elements.adf.FieldImpl;

/**
 * The example page's handler bean: the template's listeners call its methods with the pattern
 * events; each records what it did in the log the page shows.
 */
public class EmployeeHandler {
  /**
   * Entries are kept in call order and never removed; getLog joins them with " | ", so ["a", "b"]
   * gives "a | b" and an empty log gives "".
   */
  private final List<String> _log = new ArrayList<String>();
  /**
   * A plain bean property for the page; no handler here reads it.
   */
  private String _scratch;

  public String getLog() {
    return String.join(" | ", _log);
  }

  public String getScratch() {
    return _scratch;
  }

  public void setScratch(String scratch) {
    _scratch = scratch;
  }

  /**
   * Renames al2's OK event, so accepting that alert reaches onAccept as "deleteConfirmed". It then
   * logs the pattern instance id and the service of the local object model "lo1", for example
   * "initialized p1 local employeeHandler".
   */
  public void onInitialize(PatternEvent event) {
    ((AlertImpl)SimpleUIContext.findPatternElement("p1", "al2")).setOkEvent("deleteConfirmed");
    PatternBase pattern = (PatternBase)event.getPattern();
    _log.add("initialized " + pattern.getPatternInstanceId() + " local " + pattern.getModel("lo1").getService());
  }

  /**
   * The result is read as a Map keyed by attribute name. Starting on Matthew, "next" moves to the
   * following row, so FirstName gives Adam. An invoke failure propagates to the caller as
   * PatternModelOperationException.
   */
  public void onNext(PatternEvent event) throws PatternModelOperationException {
    PatternModelBase model = model();
    PatternModelOperation next = model.getInvokableOperationForModel("next");
    // The parameters are set before invoke, so the call sees them; they are logged back as
    // {reason=browse}.
    next.setParams(java.util.Collections.singletonMap("reason", "browse"));
    next.invoke();
    _log.add("next valid " + model.isValidOperationForModel("next", false) + " errors " + next.getErrors().size() + " result "
             + ((java.util.Map)next.getResult()).get("FirstName") + " params " + next.getParams());
  }

  /**
   * No binding exists for this operation name, so invoke throws; the exception is caught and only
   * its error type is logged, for example DEFINITION_ERROR.
   */
  public void onMissingOperation(PatternEvent event) {
    try {
      model().getInvokableOperationForModel("nosuchOperation").invoke();
    } catch (PatternModelOperationException e) {
      _log.add("operation failed " + e.getErrorType());
    }
  }

  /**
   * The value of f1 is cast to String and upper-cased in place. The handler then asks to make f4
   * read-write and logs its read-only flag afterwards. For the Employees data that flag still
   * reads true.
   */
  public void onSave(PatternEvent event) {
    FieldImpl name = field("f1");
    name.setValue(((String)name.getValue()).toUpperCase());
    FieldImpl id = field("f4");
    id.setReadOnly(false);
    _log.add("saved " + name.getValue() + " label " + name.getLabel() + " required " + name.isRequired() + " width " + name.getWidth()
             + " id readOnly " + id.isReadOnly() + " salary autoSubmit " + field("f2").getAttributeValue(FieldImpl.AUTOSUBMIT_ATTR)
             + " notes rows " + field("f5").getRows() + " visible " + field("f5").isVisible()
             + " identity " + name.getAddressableElementIdentity() + " from " + ((PatternElementBase)event.getSourceElement()).getId());
    // The field is refreshed after its value changes; the rendered input then shows MATTHEW.
    name.refresh();
  }

  /**
   * The filter is marked first, then the model applies its filters; with byJob the rows become
   * [Alexander][Bruce].
   */
  public void onFilterJob(PatternEvent event) {
    filter("byJob").applyFilter(true);
    model().applyFilters();
  }

  /**
   * Each applied filter is removed, then applyFilters recomputes the rows, so all six employees
   * show again.
   */
  public void onRemoveFilters(PatternEvent event) {
    for (PatternModelFilter filter : model().getAppliedFilters()) {
      ((PatternModelFilterBase)filter).removeFilter();
    }
    model().applyFilters();
  }

  /**
   * Logs the boolean that applyFilter returns for the id "bogus"; the rows are left as they were.
   */
  public void onBogusFilter(PatternEvent event) {
    _log.add("bogus filter applied " + filter("bogus").applyFilter(true));
  }

  public void onConfirmDelete(PatternEvent event) {
    // Only a source whose id is "delete2" opens al2; every other source opens al1.
    String alert = "delete2".equals(((PatternElementBase)event.getSourceElement()).getId()) ? "al2" : "al1";
    ((AlertImpl)SimpleUIContext.findPatternElement("p1", alert)).showAlert();
  }

  public void onAccept(PatternEvent event) {
    _log.add("accepted " + event.getName() + " from " + ((PatternElementBase)event.getSourceElement()).getId());
  }

  /**
   * Finds the popup by client id "p1_pop1" under the current view root and shows it with default
   * hints.
   */
  public void onShowDetails(PatternEvent event) {
    UIComponent popup = ADFPatternUtil.findComponent(FacesContext.getCurrentInstance().getViewRoot(), "p1_pop1");
    ((RichPopup)popup).show(new RichPopup.PopupHints());
  }

  /**
   * Names the class of the framework event inside the pattern event, for example ValueChangeEvent
   * after the f1 text changed.
   */
  public void onWrapped(PatternEvent event) {
    _log.add("wrapped " + event.getWrappedEvent().getClass().getSimpleName() + " on "
             + ((PatternElementBase)event.getSourceElement()).getId());
  }

  /**
   * Sets the current context's target form factor to TABLET, then logs how many patterns that
   * context holds.
   */
  public void onSwitchTarget(PatternEvent event) {
    ((ADFRuntimePatternContext)ADFRuntimePatternContext.getCurrentInstance()).setTargetFormFactor(PatternGenerateTargetType.TABLET);
    _log.add("patterns " + ((PatternContextBase)ADFRuntimePatternContext.getCurrentInstance()).getPatterns().size());
  }

  /**
   * The pattern and model are resolved again on every call; the bean caches no reference.
   */
  private static PatternModelBase model() {
    return (PatternModelBase)((PatternBase)SimpleUIContext.findPattern("p1")).getModel("m1");
  }

  private static PatternModelFilterBase filter(String id) {
    return model().getFilter(id);
  }

  private static FieldImpl field(String id) {
    return (FieldImpl)SimpleUIContext.findPatternElement("p1", id);
  }
}
