/*
 * Starts the example application once on embedded Tomcat and drives it over HTTP as a browser
 * would. A handler on the root logger records each log record as "LEVEL message" in LOG, and tests
 * check LOG by prefix. Before each test a new Browser, and with it a new session, is made and LOG
 * is cleared. Browser scrapes the view state and text inputs of the last page and posts them back
 * with a source id. rows and text read the employee names and span contents out of the returned
 * HTML.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.simpleui.internal.PatternRegistry;
import oracle.simpleui.internal.adf.ADFDataControlModelOperation;
import oracle.simpleui.internal.adf.ADFRuntimePatternRegistry;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The runtime behaviour of SimpleUI, clicked on the example web application as a browser would.
 */
public class ExampleWebAppTest {
  /**
   * Written by server request threads and read by the test thread, so every access synchronises on
   * the list.
   */
  private static final List<String> LOG = new ArrayList<String>();
  private static Tomcat _tomcat;
  private static int _port;
  private static boolean _configuredByExample;
  private Browser _browser;

  @BeforeClass
  public static void start() throws Exception {
    // Attached to the root logger, so records from every logger that passes them up arrive here;
    // the handler stays for the whole run.
    Logger.getLogger("").addHandler(new Handler() {
      public void publish(LogRecord record) {
        synchronized (LOG) {
          LOG.add(record.getLevel() + " " + record.getMessage());
        }
      }
      public void flush() {
      }
      public void close() {
      }
    });
    _port = freePort();
    _tomcat = Main.start(_port, ExampleConfigurator.class.getName());
    // The first request makes the configurator run; its log line is captured now because
    // newSession clears LOG before every test.
    new Browser(_port).get("/index.jsf");
    _configuredByExample = logged("INFO Example configurator configures the pattern context");
  }

  @AfterClass
  public static void stop() throws Exception {
    _tomcat.stop();
  }

  @Before
  public void newSession() {
    // A new Browser holds no cookie, so its first request opens a new session with fresh rows.
    _browser = new Browser(_port);
    synchronized (LOG) {
      LOG.clear();
    }
  }

  @Test
  public void patternTagBuildsThePatternOnceWithModelValuesParametersAndResources() throws Exception {
    String page = _browser.get("/index.jsf");
    assertTrue(page, page.contains("Employees of department Shipping"));
    assertTrue(page.contains("value=\"Matthew\""));
    assertTrue(page.contains("First Name"));
    // The template's department 50 filter leaves three of the six employees.
    assertEquals("dept parameter 50 filters the rows", "[Matthew][Adam][Kevin]", rows(page));
    assertTrue(page.contains(">Next employee<"));
    assertTrue("icon becomes an image URI", page.contains("/images/logo.png"));
    assertTrue("missing key gives the key", page.contains("logoText"));
    assertTrue(logged("SEVERE Error: Element resource reference for logoText in bundle example.ExampleResources does not exist"));
    page = _browser.click("p1:p1_next");
    // The log shows that initialization ran once before next, and that next moved from Matthew to
    // Adam.
    assertEquals("log initialized p1 local employeeHandler | next valid true errors 0 result Adam params {reason=browse}", text(page, "handlerLog"));
  }

  @Test
  public void patternTagMistakesLogAndStillRender() throws Exception {
    assertTrue(_browser.get("/notemplate.jsf").contains("child of a pattern without template"));
    assertTrue(logged("WARNING Warning no template supplied for pattern, it will be ignored"));
    assertTrue(_browser.get("/mistakes.jsf?t=nosuch").contains("page rendered"));
    assertTrue(logged("SEVERE Error reading template /templates/nosuch.xml"));
    // These pages are requested with new Browsers, each in its own session.
    String page = new Browser(_port).get("/mistakes.jsf?t=nodatacontrol");
    assertTrue(page, page.contains("Malformed or incomplete &lt;adfViewObject&gt; entry in pattern"));
    assertTrue(logged("SEVERE SimpleUI: Error interpreting pattern template"));
    assertTrue(new Browser(_port).get("/mistakes.jsf?t=emptyobject").contains("Malformed or incomplete &lt;localObject&gt; entry"));
    assertTrue(new Browser(_port).get("/mistakes.jsf?t=badfield").contains("must be set to a valid Model Reference"));
    assertTrue(new Browser(_port).get("/mistakes.jsf?t=noevent").contains("either the event or destination property must be set"));
    assertTrue(new Browser(_port).get("/mistakes.jsf?t=twotargets").contains("only one of either the event or destination"));
  }

  @Test
  public void patternWithTwoChildrenRendersNothing() throws Exception {
    String page = _browser.get("/twochildren.jsf");
    assertFalse(page.contains("first child"));
    assertTrue(page.contains("Pattern \"two\" does not have the correct number of children"));
  }

  @Test
  public void actionsReachHandlerAndBadSubmissionsAreLogged() throws Exception {
    _browser.get("/index.jsf");
    String page = _browser.click("p1:p1_save");
    assertTrue(page, text(page, "handlerLog").contains("saved MATTHEW label First Name required true width 20"));
    assertTrue(text(page, "handlerLog"), text(page, "handlerLog").contains("identity p1:p1_f1 from save"));
    assertTrue(text(page, "handlerLog"), text(page, "handlerLog").contains("id readOnly true"));
    assertTrue(logged("WARNING Attempt to set field element to read-write failed"));
    assertTrue(text(page, "handlerLog"), text(page, "handlerLog").contains("salary autoSubmit true notes rows 3 visible false"));
    assertTrue(page.contains("value=\"MATTHEW\""));
    _browser.click("badLocator");
    assertTrue(logged("SEVERE Error: Pattern locator is invalid: p1:nosuch"));
    _browser.click("noAttributes");
    assertTrue(logged("SEVERE Error: Pattern event submitted without locator or name"));
  }

  @Test
  public void alertOkRaisesAcceptAndCancelOnlyHides() throws Exception {
    _browser.get("/index.jsf");
    // OK and Cancel come from alert al1, which p1_delete opens; p1_delete2 opens al2 instead.
    assertTrue(_browser.click("p1:p1_delete").contains("popup shown\"><table id=\"p1:p1_al1_d\""));
    String page = _browser.click("p1:p1_alCancel");
    assertTrue(page.contains("id=\"p1:p1_al1_p\" class=\"popup hidden\""));
    assertFalse(page.contains("accepted"));
    _browser.click("p1:p1_delete");
    page = _browser.click("p1:p1_alOk");
    assertTrue(page.contains("id=\"p1:p1_al1_p\" class=\"popup hidden\""));
    assertTrue(text(page, "handlerLog"), text(page, "handlerLog").endsWith("accepted AlertOnAccept from alOk"));
    assertTrue(_browser.click("p1:p1_delete2").contains("Really delete?"));
    page = _browser.click("p1:p1_al2Ok");
    assertTrue(text(page, "handlerLog"), text(page, "handlerLog").endsWith("accepted deleteConfirmed from al2"));
    assertFalse(page.contains("Really delete?"));
  }

  @Test
  public void popupCancelHides() throws Exception {
    _browser.get("/index.jsf");
    assertTrue(_browser.click("p1:p1_details").contains("Details of Matthew"));
    assertFalse(_browser.click("p1:p1_closeDetails").contains("Details of Matthew"));
  }

  @Test
  public void changeOfAnElementsComponentIsWrapped() throws Exception {
    _browser.get("/index.jsf");
    // The f1 input is changed to "Matt" in the same post. Its change reaches the handler as a
    // wrapped ValueChangeEvent, logged before the click's next.
    String page = _browser.click("p1:p1_next", "p1:p1_f1", "Matt", "p1_nothing", "x");
    assertEquals("log initialized p1 local employeeHandler | wrapped ValueChangeEvent on f1 | next valid true errors 0 result Adam params {reason=browse}",
                 text(page, "handlerLog"));
  }

  @Test
  public void lookupAndTargetFormFactor() throws Exception {
    assertEquals("target DESKTOP", text(_browser.get("/index.jsf"), "target"));
    String page = _browser.click("p1:p1_target");
    assertEquals("target TABLET", text(page, "target"));
    // Only pattern p1 is in the context.
    assertTrue(text(page, "handlerLog"), text(page, "handlerLog").endsWith("patterns 1"));
  }

  @Test
  public void filtersChangeTheRowsShown() throws Exception {
    _browser.get("/index.jsf");
    // The byJob filter leaves the two IT_PROG employees.
    assertEquals("[Alexander][Bruce]", rows(_browser.click("p1:p1_filterJob")));
    String page = _browser.click("p1:p1_removeFilters");
    assertEquals("[Steven][Alexander][Bruce][Matthew][Adam][Kevin]", rows(page));
    page = _browser.click("p1:p1_bogusFilter");
    assertTrue(text(page, "handlerLog"), text(page, "handlerLog").endsWith("bogus filter applied false"));
    assertEquals("[Steven][Alexander][Bruce][Matthew][Adam][Kevin]", rows(page));
  }

  @Test
  public void operationsMoveTheRowAndMissingOnesFail() throws Exception {
    _browser.get("/index.jsf");
    assertTrue(_browser.click("p1:p1_next").contains("value=\"Adam\""));
    String page = _browser.click("p1:p1_missingOp");
    assertTrue(text(page, "handlerLog"), text(page, "handlerLog").endsWith("operation failed DEFINITION_ERROR"));
    assertTrue(logged("SEVERE Error: Binding for operation nosuchOperation was not found"));
    // Turns off this class's logging to show that the failure does not depend on it;
    // setLevel(null) in finally makes the logger inherit its parent's level again for later tests.
    Logger quiet = Logger.getLogger(ADFDataControlModelOperation.class.getName());
    quiet.setLevel(Level.OFF);
    try {
      Browser other = new Browser(_port);
      other.get("/index.jsf");
      page = other.click("p1:p1_missingOp");
      assertTrue("fails with SEVERE logging off", text(page, "handlerLog").endsWith("operation failed DEFINITION_ERROR"));
    } finally {
      quiet.setLevel(null);
    }
  }

  @Test
  public void configuratorFromInitParameterOrDefault() throws Exception {
    int port = freePort();
    // An unknown configurator class name is logged as SEVERE, and the default configurator then
    // loads the plug-ins.
    Tomcat other = Main.start(port, "example.NoSuchConfigurator");
    try {
      String page = new Browser(port).get("/index.jsf");
      assertTrue("plug-ins loaded by the default configurator", page.contains("value=\"Matthew\""));
      assertTrue(logged("SEVERE Defined plug-in configurator for the pattern context example.NoSuchConfigurator cannot be found"));
    } finally {
      other.stop();
    }
    // Checks the flag captured in start(), since LOG has been cleared since then.
    assertTrue(_configuredByExample);
  }

  @Test
  public void runtimeRegistryLoadsThePlugInsThroughAPlainClassLoader() throws Exception {
    PatternRegistry registry = new ADFRuntimePatternRegistry() {
    };
    registry.loadPlugins();
    // A non-null class for the simpleui field tag shows that manifests were found outside the
    // server.
    assertTrue(registry.getElementClass("http://xmlns.oracle.com/simpleui", "field") != null);
  }

  /**
   * Matches by prefix and returns on the first hit; false if nothing logged since the last clear
   * starts so.
   */
  private static boolean logged(String start) {
    synchronized (LOG) {
      for (String line : LOG) {
        if (line.startsWith(start)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Joins the text of every rowName cell in page order; the brackets come from the page, for
   * example "[Matthew][Adam]".
   */
  private static String rows(String page) {
    StringBuilder rows = new StringBuilder();
    for (Matcher m = Pattern.compile("rowName\">([^<]*)<").matcher(page); m.find(); ) {
      rows.append(m.group(1));
    }
    return rows.toString();
  }

  /**
   * Returns the trimmed text of the first span with exactly this id, or null when none exists; the
   * id goes into the regex as written.
   */
  private static String text(String page, String id) {
    Matcher m = Pattern.compile("<span id=\"" + id + "\">([^<]*)</span>").matcher(page);
    return m.find() ? m.group(1).trim() : null;
  }

  private static int freePort() throws Exception {
    // Port 0 asks the system for any free port, which is read and released for Tomcat.
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    return port;
  }

  /** Keeps the session cookie and posts the page's form back as Trinidad's submitForm does. */
  static class Browser {
    private final int _port;
    private String _cookie;
    /**
     * The last response body; click reads its view state and inputs, so click needs an earlier get
     * or click.
     */
    private String _page;

    Browser(int port) {
      _port = port;
    }

    String get(String path) throws Exception {
      return request(path, null);
    }

    /** Submits the form with source and the text inputs, changed by name/value pairs. */
    String click(String source, String... changes) throws Exception {
      // Insertion order is kept, and a later put for an existing name replaces only its value. The
      // changes below therefore override scraped inputs without reordering the body.
      Map<String, String> form = new LinkedHashMap<String, String>();
      form.put("org.apache.myfaces.trinidad.faces.FORM", "form");
      Matcher state = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]*)\"").matcher(_page);
      // When the page has no view state field, group throws IllegalStateException.
      state.find();
      form.put("javax.faces.ViewState", state.group(1));
      form.put("source", source);
      // Matches only inputs whose id, name, type and value attributes come in this order; an input
      // with no value is posted as "".
      Matcher inputs = Pattern.compile("<input id=\"[^\"]*\" name=\"([^\"]*)\"[^>]*type=\"text\"(?: value=\"([^\"]*)\")?").matcher(_page);
      while (inputs.find()) {
        // Only &amp; is unescaped; other entities are sent as they appear.
        form.put(inputs.group(1), inputs.group(2) == null ? "" : inputs.group(2).replace("&amp;", "&"));
      }
      for (int i = 0; i < changes.length; i += 2) {
        form.put(changes[i], changes[i + 1]);
      }
      StringBuilder body = new StringBuilder();
      for (Map.Entry<String, String> field : form.entrySet()) {
        body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
          .append(URLEncoder.encode(field.getValue(), "UTF-8"));
      }
      // Every click posts to /index.jsf, whatever page was loaded last.
      return request("/index.jsf", body.toString());
    }

    private String request(String path, String body) throws Exception {
      HttpURLConnection con = (HttpURLConnection)new URL("http://127.0.0.1:" + _port + path).openConnection();
      if (_cookie != null) {
        con.setRequestProperty("Cookie", _cookie);
      }
      if (body != null) {
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = con.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
      }
      // Reading headers sends the request. Only JSESSIONID is kept, cut at the first ';' to drop
      // its attributes, so later requests stay in the same session.
      List<String> cookies = con.getHeaderFields().get("Set-Cookie");
      for (String cookie : cookies == null ? new ArrayList<String>() : cookies) {
        if (cookie.startsWith("JSESSIONID=")) {
          _cookie = cookie.substring(0, cookie.indexOf(';'));
        }
      }
      // For status 400 and above the error stream is read, so error pages still come back as text.
      InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      // Copies in 8 KB chunks until read returns -1 at end of stream.
      for (int n; (n = in.read(buffer)) > 0; ) {
        bytes.write(buffer, 0, n);
      }
      _page = bytes.toString("UTF-8");
      return _page;
    }
  }
}
