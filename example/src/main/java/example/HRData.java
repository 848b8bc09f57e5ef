/*
 * Provides in-memory HR employee data to the model layer. The static block registers the
 * HRAppModuleDataControl definition once per class load: one Employees accessor with seven
 * attributes. bindings builds a new Employees view object with six rows, two view criteria and two
 * categories, and wraps it in a binding container. The container holds an iterator, a tree
 * binding, one binding per attribute and five operation bindings, named after the pattern and
 * model. sessionCreated gives each new session its own binding context with the p1/m1 bindings.
 * installForDesignTime merges several models' bindings onto the current binding context.
 */
package example;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adfdt.model.DataControlManager;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.DataControlDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.Category;
import oracle.jbo.CategoryManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;
import oracle.jbo.uicli.binding.JUCtrlAttrsBinding;

/**
 * In-memory HR data put into the ADF Model stand-in: the Employees view object of the
 * HRAppModuleDataControl data control, its view criteria, categories and the page bindings of a
 * pattern model over it. Each HTTP session gets its own rows and bindings (session attribute "data").
 */
public class HRData implements HttpSessionListener {
  public static final String DATA_CONTROL = "HRAppModuleDataControl";
  public static final String VIEW_OBJECT = "Employees";
  /**
   * Each attribute is name, Java type, read-only flag, then property key/value pairs. Their order
   * matches the values given to addRow. The properties reach field elements: FirstName is
   * mandatory with width 20, Salary autosubmits, Notes has 3 rows and hint Hide, and EmployeeId is
   * the one read-only attribute.
   */
  private static final List<AttributeDefinition> ATTRIBUTES = Arrays.asList(
    attr("EmployeeId", "java.lang.Integer", true, "LABEL", "Employee Id", "CATEGORY", "identity", "FIELDORDER", "1"),
    attr("FirstName", "java.lang.String", false, "LABEL", "First Name", "mandatory", "true", "DISPLAYWIDTH", "20", "CATEGORY", "identity", "FIELDORDER", "2"),
    attr("Salary", "java.math.BigDecimal", false, "LABEL", "Salary", "AUTOSUBMIT", "true", "CONTROLTYPE", "number_edit", "CATEGORY", "pay"),
    attr("HireDate", "java.sql.Date", false, "LABEL", "Hire Date", "CATEGORY", "pay"),
    attr("DepartmentId", "java.lang.Integer", false, "LABEL", "Department"),
    attr("JobId", "java.lang.String", false, "LABEL", "Job", "CATEGORY", "work"),
    attr("Notes", "java.lang.String", false, "LABEL", "Notes", "DISPLAYHEIGHT", "3", "DISPLAYHINT", "Hide"));

  static {
    // Employees has attributes and no accessors; the module has one accessor, Employees, and no
    // attributes.
    StructureDefinition employees = new StructureDefinition(Collections.<AccessorDefinition>emptyList(), ATTRIBUTES);
    StructureDefinition module =
      new StructureDefinition(Arrays.asList(new AccessorDefinition(VIEW_OBJECT, employees)), Collections.<AttributeDefinition>emptyList());
    // Runs once, when the class initialises, so the data control is added a single time per class
    // loader.
    DataControlManager.getInstance().getAllDataControls().add(new DataControl(DATA_CONTROL, new DataControlDefinition(module)));
  }

  /**
   * Every session gets a new view object through bindings(), so moving rows or filtering in one
   * session leaves other sessions untouched.
   */
  public void sessionCreated(HttpSessionEvent event) {
    BindingContext context = new BindingContext();
    context.put("/index.jsp", bindings("p1", "m1"));
    event.getSession().setAttribute(BindingContext.SESSION_KEY, context);
  }

  /** Registers the bindings of the pattern's models for design time (the binding context outside a request). */
  public static void installForDesignTime(String patternId, List<String> modelIds) {
    DCBindingContainer bindings = new DCBindingContainer();
    for (String modelId : modelIds) {
      // "EmployeesIterator" carries no prefix, so with several models each later model's iterator
      // replaces the earlier one under that key. The prefixed bindings stay distinct.
      bindings.putAll(bindings(patternId, modelId));
    }
    // The merged container is stored under a null path on the current binding context.
    BindingContext.getCurrent().put(null, bindings);
  }

  /** The page bindings of pattern model modelId of pattern patternId over a new Employees view object. */
  public static DCBindingContainer bindings(String patternId, String modelId) {
    ViewObjectImpl vo = new ViewObjectImpl(VIEW_OBJECT, ATTRIBUTES);
    // Rows appear in this order; filtering by DepartmentId 50 leaves Matthew, Adam and Kevin.
    vo.addRow(100, "Steven", new BigDecimal(24000), Date.valueOf("2003-06-17"), 90, "AD_PRES", "");
    vo.addRow(103, "Alexander", new BigDecimal(9000), Date.valueOf("2006-01-03"), 60, "IT_PROG", "");
    vo.addRow(104, "Bruce", new BigDecimal(6000), Date.valueOf("2007-05-21"), 60, "IT_PROG", "");
    vo.addRow(120, "Matthew", new BigDecimal(8000), Date.valueOf("2004-07-18"), 50, "ST_MAN", "");
    vo.addRow(121, "Adam", new BigDecimal(8200), Date.valueOf("2005-04-10"), 50, "ST_MAN", "");
    vo.addRow(124, "Kevin", new BigDecimal(5800), Date.valueOf("2007-11-16"), 50, "ST_CLERK", "");
    // Each criterion maps one attribute to a bind variable: EmployeesByDept binds DepartmentId to
    // deptVar, and EmployeesByJob binds JobId to jobVar.
    vo.getViewCriteriaManager().putViewCriteria("EmployeesByDept",
      new ViewCriteria("EmployeesByDept", Collections.singletonMap("DepartmentId", "deptVar")));
    vo.getViewCriteriaManager().putViewCriteria("EmployeesByJob",
      new ViewCriteria("EmployeesByJob", Collections.singletonMap("JobId", "jobVar")));
    // Only identity and pay are defined here; JobId's "work" category has no entry, and
    // DepartmentId and Notes name none.
    CategoryManager categories = (CategoryManager)vo.ensureCategoryManager();
    categories.addCategory(new Category("identity", "Identity", "Who the employee is", 1));
    categories.addCategory(new Category("pay", "Pay", "What the employee earns", 2));

    DCBindingContainer bindings = new DCBindingContainer();
    DCIteratorBinding iterator = new DCIteratorBinding(vo);
    // For p1 and m1 the prefix is "_p1_m1_", so FirstName is bound as "_p1_m1_FirstName".
    String prefix = "_" + patternId + "_" + modelId + "_";
    bindings.put(VIEW_OBJECT + "Iterator", iterator);
    bindings.put(prefix + VIEW_OBJECT, new FacesCtrlHierBinding(iterator));
    for (AttributeDefinition def : ATTRIBUTES) {
      bindings.put(prefix + def.getName(), new JUCtrlAttrsBinding(iterator, def.getName()));
    }
    // These five names are the only operations bound; any other name, such as nosuchOperation,
    // finds no binding.
    for (String operation : new String[] { "first", "previous", "next", "last", "setCurrentRowWithKeyValue" }) {
      bindings.put(prefix + operation, new JUCtrlActionBinding(iterator, operation));
    }
    return bindings;
  }

  /**
   * The properties alternate key and value: ("LABEL", "Salary", "AUTOSUBMIT", "true") gives
   * {LABEL=Salary, AUTOSUBMIT=true}. An odd count throws ArrayIndexOutOfBoundsException on the
   * last key, and Hashtable rejects null keys or values.
   */
  private static AttributeDefinition attr(String name, String javaType, boolean readOnly, Object... properties) {
    Hashtable<Object, Object> props = new Hashtable<Object, Object>();
    for (int i = 0; i < properties.length; i += 2) {
      props.put(properties[i], properties[i + 1]);
    }
    return new AttributeDefinition(name, javaType, readOnly, props);
  }
}
