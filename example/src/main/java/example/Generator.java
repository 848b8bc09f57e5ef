/*
 * Does the design-time work from the command line. main dispatches on its first argument:
 * "default" turns key=value arguments into a map and prints a default template, and "template"
 * collects form factor names and runs generate. generate reads the ids of the template's
 * adfViewObject models, installs HR bindings for pattern p1 under those ids, and builds an
 * ADFPattern in a DesignTimeContext. It then runs element configuration and generation, each only
 * while the pattern is still valid. DesignTimeContext reports design-time mode and desktop. Its
 * DesignTimeRegistry loads every plug-in manifest visible to the context class loader, each
 * checked against the plug-in schema.
 */
package example;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import oracle.simpleui.DefaultPatternContextConfigurator;
import oracle.simpleui.PatternContextConfigurator;
import oracle.simpleui.PatternMessage;
import oracle.simpleui.PatternModelType;
import oracle.simpleui.internal.PatternBuilder;
import oracle.simpleui.internal.PatternContextBase;
import oracle.simpleui.internal.PatternGenerateTargetType;
import oracle.simpleui.internal.PatternModelFactory;
import oracle.simpleui.internal.PatternPluginParseException;
import oracle.simpleui.internal.PatternRegistry;
import oracle.simpleui.internal.PatternRunMode;
import oracle.simpleui.internal.adf.ADFBCPatternModelFactoryRT;
import oracle.simpleui.internal.adf.ADFPattern;
import oracle.simpleui.internal.elements.adf.ADFPatternElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Does JDeveloper's part at design time: parses a template in design-time mode, generates its page
 * content and prints the markup; or prints a new default template.
 * <pre>
 * Generator template path/to/template.xml [DESKTOP TABLET ...]
 * Generator default patternId key=value ...   (PATTERN, NAMESPACE_PREFIX, NAMESPACE_XMLNS, viewObjectInstance, dataControl)
 * </pre>
 */
public class Generator {
  public static void main(String[] args) throws Exception {
    // A first argument other than the two keywords, or fewer than two arguments, ends at the usage
    // message with exit status 2.
    if (args.length >= 2 && "default".equals(args[0])) {
      Map<String, Object> params = new HashMap<String, Object>();
      for (int i = 2; i < args.length; i++) {
        // Splits at the first '=': "dataControl=HRAppModuleDataControl" gives key dataControl, and
        // "a=b=c" gives key a with value "b=c". An argument without '=' makes indexOf return -1,
        // and substring(0, -1) throws StringIndexOutOfBoundsException.
        params.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
      }
      System.out.println(ADFPatternElement.getDefaultTemplate(args[1], params));
    } else if (args.length >= 2 && "template".equals(args[0])) {
      List<PatternGenerateTargetType> targets = new ArrayList<PatternGenerateTargetType>();
      for (int i = 2; i < args.length; i++) {
        // valueOf is case-sensitive, so "desktop" throws IllegalArgumentException; names may
        // repeat.
        targets.add(PatternGenerateTargetType.valueOf(args[i]));
      }
      // With no form factor arguments, only DESKTOP is generated.
      System.out.print(generate(new File(args[1]), targets.isEmpty() ? java.util.Arrays.asList(PatternGenerateTargetType.DESKTOP) : targets));
    } else {
      System.err.println("Usage: Generator template <file> [DESKTOP|TABLET|PHONE ...] | Generator default <patternId> key=value ...");
      System.exit(2);
    }
  }

  /**
   * Generates the page content of a template for pattern instance p1 over the HR data (the bindings
   * of each adfViewObject model the template declares).
   * @return the markup, or the pattern's messages when the template is not valid
   */
  public static String generate(File template, List<PatternGenerateTargetType> targets) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Needed for getElementsByTagNameNS below; a parser that is not namespace-aware gives elements
    // no local name, so the lookup would find none.
    factory.setNamespaceAware(true);
    Document doc = factory.newDocumentBuilder().parse(template);
    List<String> models = new ArrayList<String>();
    // Only elements in the simpleui namespace are taken, in document order; their ids name the
    // models whose bindings are installed.
    NodeList viewObjects = doc.getElementsByTagNameNS("http://xmlns.oracle.com/simpleui", "adfViewObject");
    for (int i = 0; i < viewObjects.getLength(); i++) {
      models.add(((Element)viewObjects.item(i)).getAttribute("id"));
    }
    // The bindings are registered before the pattern is built; their names use pattern id p1, the
    // same id given to ADFPattern next.
    HRData.installForDesignTime("p1", models);
    ADFPattern pattern = new ADFPattern(new DesignTimeContext(), "p1", doc, template.getPath());
    // Validity is checked before each step, so a failure while parsing skips configuration and
    // generation, and a failure in configuration skips generation.
    if (pattern.isValid()) {
      pattern.processElementConfiguration();
    }
    if (pattern.isValid()) {
      pattern.generate(targets);
    }
    // Any step that leaves the pattern invalid ends here, with one "summary: detail" line per
    // message instead of markup.
    if (!pattern.isValid()) {
      StringBuilder messages = new StringBuilder("Template is not valid:\n");
      for (PatternMessage message : pattern.getMessages()) {
        messages.append(message.getSummary()).append(": ").append(message.getDetail()).append('\n');
      }
      return messages.toString();
    }
    return pattern.getRootUIDescriptor().toMarkup();
  }

  /** The design-time pattern context JDeveloper would give the parse. */
  static class DesignTimeContext extends PatternContextBase {
    /**
     * Each context makes its own registry; getPatternRegistry returns that same instance every
     * time.
     */
    private final PatternRegistry _registry = new DesignTimeRegistry();

    public PatternRunMode getRunMode() {
      return PatternRunMode.DT;
    }

    public PatternGenerateTargetType getTargetFormFactor() {
      return PatternGenerateTargetType.DESKTOP;
    }

    /** The generator edits no pattern. */
    public PatternBuilder getBuilder() {
      // A null builder means no pattern is edited.
      return null;
    }

    public PatternRegistry getPatternRegistry() {
      return _registry;
    }

    protected PatternContextConfigurator getConfigurator() {
      // A new default configurator is made on each call.
      return new DefaultPatternContextConfigurator();
    }

    public PatternModelFactory getFactoryForModelType(PatternModelType type) {
      // Only ADFBC_VO models get a factory, a new one per call; every other model type gets null.
      return type == PatternModelType.ADFBC_VO ? new ADFBCPatternModelFactoryRT() : null;
    }
  }

  /** Loads the plug-in manifests on the generator's class path. */
  static class DesignTimeRegistry extends PatternRegistry {
    public void loadPlugins() throws PatternPluginParseException {
      try {
        // The schema and the manifests both come from the calling thread's context class loader
        // (see obtainScopedClassLoader).
        ClassLoader loader = obtainScopedClassLoader();
        Schema schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
          .newSchema(loader.getResource("META-INF/schemas/pluginSchema.xsd"));
        // getResources returns every manifest with this name on the class path, for example one
        // per jar, and each is loaded against the same schema.
        for (Enumeration<URL> manifests = loader.getResources("META-INF/simpleuiPlugin.xml"); manifests.hasMoreElements(); ) {
          loadPluginsByURLRef(manifests.nextElement(), schema);
        }
      } catch (org.xml.sax.SAXException se) {
        // A SAX failure is wrapped with its cause, but an I/O failure passes on only its text.
        throw new PatternPluginParseException(se);
      } catch (java.io.IOException ioe) {
        throw new PatternPluginParseException(ioe.toString());
      }
    }

    public ClassLoader obtainScopedClassLoader() {
      return Thread.currentThread().getContextClassLoader();
    }
  }
}
