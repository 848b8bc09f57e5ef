/*
 * Finds the plugin manifests visible to the thread's context class loader and checks them against
 * an XSD that is compiled once and kept in the instance. loadPlugins first builds that schema from
 * a fixed classpath resource if it is not cached yet. It throws when the resource is missing or
 * cannot be parsed. It then passes each manifest found, except those with a "file" URL protocol,
 * to loadPluginsByURLRef together with the cached schema. getValidatingSchema and
 * obtainScopedClassLoader use the same context class loader.
 */
package oracle.simpleui.internal.adf;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import oracle.adf.share.logging.ADFLogger;
import oracle.simpleui.internal.PatternParseException;
import oracle.simpleui.internal.PatternPluginParseException;
import oracle.simpleui.internal.PatternRegistry;

import org.xml.sax.SAXException;

/**
 * ADF specific implementation of Runtime Pattern Registry 
 **/
public class ADFRuntimePatternRegistry extends PatternRegistry
{
  /**
   * Stays null until a schema compiles, so later loadPlugins calls reuse it instead of reading the
   * XSD again.
   */
  private Schema _pluginSchema = null;
  private static ADFLogger _logger = ADFLogger.createADFLogger(ADFRuntimePatternRegistry.class);

  /**
   * Protected constructor to be called by subclasses
   */
  protected ADFRuntimePatternRegistry()
  {
    super();
  }

  /**
   * Loads all configured plugins in the application context via class loaders
   */
  public void loadPlugins() throws PatternPluginParseException
  {
    // Locate all manifest resources
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (_pluginSchema == null)
    {
      InputStream schemaIS = loader.getResourceAsStream("META-INF/schemas/pluginSchema.xsd");
      if (schemaIS == null)
      {
        throw new PatternPluginParseException("Fatal Eror - unable to obtain plugin schema skipping registry load");
      }
      else
      {
        try
        {
          SchemaFactory xsf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
          _pluginSchema = xsf.newSchema(new StreamSource(schemaIS));
          _logger.config("Plugin Validation Schema created");
        }
        catch (SAXException e)
        {
          _logger.severe("Error parsing plugin Schema " + e.getCause());
          throw new PatternPluginParseException(e);
        }
        finally
        {
          try
          {
            // Runs in finally so the stream is released whether compiling the schema succeeded or
            // threw.
            schemaIS.close();
          }
          catch (IOException e)
          {
            // the schema has been read or has failed already; nothing is left to release
          }
        }
      }
    }
    if (_pluginSchema != null)
    {
      try
      {
        // getResources returns every matching manifest across the jars and directories the loader
        // can see, so one call can load several plugins.
        Enumeration<URL> resources = loader.getResources("META-INF/simpleuiPlugin.xml");
        while (resources.hasMoreElements())
        {
          URL pluginFile = resources.nextElement();
          // A manifest reached through a "jar:" URL is loaded, while one reached through a "file:"
          // URL is skipped.
          if (!pluginFile.getProtocol().equals("file"))
          {
            loadPluginsByURLRef(pluginFile, _pluginSchema);
          }
        }
      }
      catch (IOException e)
      {
        // An IOException here ends the loop, so no manifest after the failing one is loaded.
        throw new PatternPluginParseException("IO Error reading pattern plugin manifests " + e.toString());
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public URL getValidatingSchema(String schemaPath) throws PatternParseException
  {
    URL schemaLocation = null;
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    schemaLocation = loader.getResource(schemaPath);
    // A null from getResource means the path is not on the loader's classpath, and it is reported
    // as a parse error.
    if (schemaLocation == null)
    {
      throw new PatternParseException("Unable to locate validating schema "+schemaPath);
    }
    return schemaLocation;
  }

  /**
   * {@inheritDoc}
   */
  public ClassLoader obtainScopedClassLoader()
  {
    return Thread.currentThread().getContextClassLoader();
  }
}
