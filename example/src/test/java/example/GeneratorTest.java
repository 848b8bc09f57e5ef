/*
 * Tests the design-time generator end to end: each test builds a template file, runs
 * Generator.generate for one or more form factors and checks fragments of the returned page
 * markup. Expected ids and binding names carry the prefix p1, as in p1_s1 for section s1 and
 * _p1_m1_FirstName for model m1's FirstName. The last test calls
 * ADFPatternElement.getDefaultTemplate directly and checks the template text it returns.
 */
package example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.simpleui.internal.PatternGenerateTargetType;
import oracle.simpleui.internal.elements.adf.ADFPatternElement;

import org.junit.Test;

/**
 * The design-time generation of SimpleUI, run through the generator as JDeveloper's part would.
 */
public class GeneratorTest {
  private static final List<PatternGenerateTargetType> DESKTOP = Collections.singletonList(PatternGenerateTargetType.DESKTOP);

  @Test
  public void generatesThePageContentAndBindingsOfTheExampleTemplate() throws Exception {
    // The path is relative, so it resolves against the working directory and the test must run
    // from the example project directory.
    String markup = Generator.generate(new File("src/main/webapp/templates/employees.xml"), DESKTOP);
    // The markup is passed as the failure message, so a failing run prints the whole generated
    // output.
    assertTrue(markup, markup.contains("<af:panelHeader id=\"p1_s1\" text=\"#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:s1'].title}\">"));
    assertTrue(markup.contains("<af:panelFormLayout id=\"p1_s1_f\" maxColumns=\"1\" rows=\"5\""));
    assertTrue(markup.contains("<!-- binding: {HRAppModuleDataControl, Employees, FirstName, ATTRIBUTE_BINDING, _p1_m1_FirstName"));
    assertTrue(markup.contains("<af:inputText id=\"p1_f1\" value=\"#{bindings._p1_m1_FirstName.inputValue}\""));
    assertTrue(markup.contains("<af:commandToolbarButton id=\"p1_next\""));
    assertTrue(markup.contains("<f:attribute name=\"event\" value=\"nextEmployee\"/>"));
    assertTrue(markup.contains("<f:attribute name=\"locator\" value=\"p1:next\"/>"));
    // The buttonBar facet sits four spaces in, so the dialog itself is printed two spaces in, one
    // level below a top-level tag.
    assertTrue(markup.contains("<af:dialog id=\"p1_al1_d\" type=\"none\" title=\"Please confirm\">\n    <f:facet name=\"buttonBar\">"));
    assertTrue(markup.contains("<af:commandButton id=\"p1_alOk\""));
    assertTrue(markup.contains("<af:panelWindow id=\"p1_pop1_pw\""));
  }

  @Test
  public void designTimeMetadataChoosesTheComponents() throws Exception {
    // Each field binds an attribute of model emp, whose metadata the assertions below expect to
    // choose the component; each message names the deciding metadata.
    String markup = Generator.generate(template("<p:section id=\"s1\" type=\"collapsible\">"
      + "<p:field id=\"f2\" name=\"emp.Salary\"/><p:field id=\"f3\" name=\"emp.HireDate\"/>"
      + "<p:field id=\"f4\" name=\"emp.EmployeeId\"/><p:field id=\"f5\" name=\"emp.Notes\"/></p:section>"), DESKTOP);
    assertTrue(markup, markup.contains("<af:showDetailHeader id=\"p1_s1\""));
    assertTrue("CONTROLTYPE number_edit", markup.contains("<af:inputNumberSpinbox id=\"p1_f2\""));
    assertTrue("AUTOSUBMIT", markup.contains("autoSubmit=\"true\""));
    assertTrue("java.sql.Date", markup.contains("<af:inputDate id=\"p1_f3\""));
    assertTrue("read only", markup.contains("<af:outputText id=\"p1_f4\""));
    // The binding name joins the prefix, the model id emp and the attribute name with underscores.
    assertTrue("DISPLAYHEIGHT", markup.contains("<af:inputText id=\"p1_f5\" value=\"#{bindings._p1_emp_Notes.inputValue}\"") && markup.contains("rows=\""));
  }

  @Test
  public void moreThanOneFormFactorIsWrapped() throws Exception {
    // With two targets, the content of each target is expected inside its own c:if.
    String markup = Generator.generate(template("<p:toolbar id=\"tb1\"><p:action id=\"a1\" label=\"Go\" event=\"go\"/></p:toolbar>"),
                                       Arrays.asList(PatternGenerateTargetType.DESKTOP, PatternGenerateTargetType.PHONE));
    // The whole output starts with an af:group with id p1_t, and the DESKTOP c:if comes first
    // because that target is first in the list.
    assertTrue(markup, markup.startsWith("<af:group id=\"p1_t\">\n  <c:if test=\"${backingBeanScope.SimpleUIProxyBean.target =='DESKTOP'}\">\n    <af:panelGroupLayout id=\"p1_tb1\""));
    assertTrue(markup.contains("<c:if test=\"${backingBeanScope.SimpleUIProxyBean.target =='PHONE'}\">\n    <af:panelGroupLayout id=\"p1_tb1\""));
    assertFalse(Generator.generate(template("<p:toolbar id=\"tb1\"/>"), DESKTOP).contains("c:if"));
  }

  @Test
  public void theActionsOfAnActionSetGoWhereTheSetStands() throws Exception {
    String markup = Generator.generate(template("<p:toolbar id=\"tb1\"><p:actionSet id=\"set\">"
      + "<p:action id=\"a1\" label=\"One\" event=\"one\"/></p:actionSet></p:toolbar>"), DESKTOP);
    // matches must cover the whole string, and (?s) lets .* cross line breaks; the pattern
    // requires the action's button inside the toolbar's layout, with the layout closing the
    // markup.
    assertTrue(markup, markup.matches("(?s)<af:panelGroupLayout id=\"p1_tb1\".*<af:commandButton id=\"p1_a1\".*</af:panelGroupLayout>\n"));
  }

  @Test
  public void invalidWidthAndUnknownModelsMakeThePatternInvalid() throws Exception {
    // The value wide cannot be read as a width, so the output starts with the invalid-template
    // notice instead of markup.
    String markup = Generator.generate(template("<p:field id=\"f1\" name=\"emp.FirstName\" width=\"wide\"/>"), DESKTOP);
    assertTrue(markup, markup.startsWith("Template is not valid:\nSimpleUI Field Element Error: Error parsing field \"f1\""));
    // The elements are empty, so only the bad data control name can make the pattern invalid.
    assertTrue(Generator.generate(template("", "Nowhere", "Employees"), DESKTOP)
               .contains("SimpleUI Model Error: DataControl: Nowhere is invalid"));
    assertTrue(Generator.generate(template("", "HRAppModuleDataControl", "Nobody"), DESKTOP)
               .contains("SimpleUI Model Error: ViewObject: Nobody is invalid"));
  }

  @Test
  public void defaultTemplate() throws Exception {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("PATTERN", "section");
    params.put("NAMESPACE_PREFIX", "p");
    params.put("viewObjectInstance", "Employees");
    params.put("dataControl", "HRAppModuleDataControl");
    String text = ADFPatternElement.getDefaultTemplate("s1", params);
    assertTrue(text, text.contains("<p:adfViewObject dataControl=\"HRAppModuleDataControl\" id=\"m1\" viewObjectInstance=\"Employees\"/>"));
    assertTrue(text.contains("<p:section id=\"s1\"/>"));
    // Once dataControl is removed, no models section is written, and the section still carries the
    // p prefix without NAMESPACE_PREFIX.
    params.remove("dataControl");
    params.remove("NAMESPACE_PREFIX");
    text = ADFPatternElement.getDefaultTemplate("s1", params);
    assertFalse(text.contains("models"));
    assertTrue("no prefix is the core prefix", text.contains("<p:section id=\"s1\"/>"));
  }

  private static File template(String elements) throws Exception {
    return template(elements, "HRAppModuleDataControl", "Employees");
  }

  private static File template(String elements, String dataControl, String viewObject) throws Exception {
    // The file is removed when the JVM exits, so repeated runs leave no templates behind.
    File file = File.createTempFile("template", ".xml");
    file.deleteOnExit();
    FileOutputStream out = new FileOutputStream(file);
    // The root binds p to the SimpleUI namespace and defines model emp, which the elements passed
    // in refer to as emp.attribute.
    out.write(("<p:pattern id=\"t\" xmlns:p=\"http://xmlns.oracle.com/simpleui\"><p:models><p:adfViewObject id=\"emp\" dataControl=\""
               + dataControl + "\" viewObjectInstance=\"" + viewObject + "\"/></p:models>" + elements + "</p:pattern>").getBytes("UTF-8"));
    // Closing before returning flushes the bytes, so the generator reads the complete template.
    out.close();
    return file;
  }
}
