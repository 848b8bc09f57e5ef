package example;

import java.io.File;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.loader.WebappLoader;
import org.apache.catalina.session.StandardManager;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.JarResourceSet;
import org.apache.catalina.webresources.StandardRoot;

import oracle.simpleui.view.rich.pattern.faces.component.PatternComponent;

/**
 * Starts the example web application on embedded Tomcat at 127.0.0.1, port from -Dport (8080).
 * The SimpleUI library jar is mounted at WEB-INF/classes, so that its plug-in manifest is found
 * through the web application class loader (as a jar: URL); classes load parent first from this class loader.
 */
public class Main {
  public static final String CONFIGURATOR_PARAM = "oracle.simpleui.CONTEXT_CONFIGURATOR_CLASS";

  public static void main(String[] args) throws Exception {
    int port = Integer.parseInt(System.getProperty("port", "8080"));
    start(port, System.getProperty("configurator", ExampleConfigurator.class.getName()));
    System.out.println("SimpleUI example at http://127.0.0.1:" + port + "/index.jsf");
    Thread.currentThread().join();
  }

  /**
   * @param configurator class name given as the context configurator init parameter
   */
  public static Tomcat start(int port, String configurator) throws Exception {
    ClassLoader parent = Main.class.getClassLoader();
    Tomcat tomcat = new Tomcat();
    // A fresh temporary base directory on every start, so two servers in one JVM do not share work
    // files.
    tomcat.setBaseDir(Files.createTempDirectory("simpleui-tomcat").toString());
    tomcat.setHostname("127.0.0.1");
    tomcat.setPort(port);
    // Binds the connector to the loopback address only.
    tomcat.getConnector().setProperty("address", "127.0.0.1");
    // The same parent at server, host and context, so the web app sees this class path.
    tomcat.getServer().setParentClassLoader(parent);
    tomcat.getHost().setParentClassLoader(parent);
    Context ctx = tomcat.addWebapp("", webappDir().getAbsolutePath());
    ctx.setParentClassLoader(parent);
    WebappLoader loader = new WebappLoader();
    // Parent first, so the web app shares these classes and their static state, such as the
    // registered data control, with the caller.
    loader.setDelegate(true);
    ctx.setLoader(loader);
    StandardManager sessions = new StandardManager();
    // A null pathname keeps sessions from being saved and restored across restarts.
    sessions.setPathname(null);
    ctx.setManager(sessions);
    ctx.addParameter(CONFIGURATOR_PARAM, configurator);
    WebResourceRoot resources = new StandardRoot(ctx);
    // The file or directory the SimpleUI library classes were loaded from.
    String library = new File(PatternComponent.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getAbsolutePath();
    resources.addJarResources(new JarResourceSet(resources, "/WEB-INF/classes", library, "/"));
    ctx.setResources(resources);
    tomcat.start();
    return tomcat;
  }

  private static File webappDir() {
    File dir = new File("src/main/webapp");
    // Works when run from the example module or from the directory above it.
    return dir.isDirectory() ? dir : new File("example/src/main/webapp");
  }
}
