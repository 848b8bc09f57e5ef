/*
 * Represents one resource bundle reference, an id plus a bundle base name. The bundle is loaded on
 * the first lookup, using the ADFContext locale and the thread's context class loader, and is then
 * cached. Lookups return the raw string, or a MessageFormat result when arguments are given.
 * Equality and hashing depend only on the bundle name.
 */
package oracle.simpleui.internal.adf;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.resourcebundle.BundleFactory;
import oracle.simpleui.PatternResource;

/*
 * Class that provides a representation of a resource bundle entry within a pattern
 */
public class ADFPatternResource implements PatternResource {

  private String _resourceId;
  private String _bundle;
  /**
   * Being transient, this is null again after deserialization, and the next lookup reloads it.
   */
  private transient ResourceBundle _resourceBundle;
  private static ADFLogger _logger = ADFLogger.createADFLogger(ADFPatternResource.class);

  public ADFPatternResource(String resourceId, String bundle) {
    _resourceId = resourceId;
    _bundle = bundle;
  }

  public void setResourceId(String resourceId) {
    _resourceId = resourceId;
  }

  public String getResourceId() {
    return _resourceId;
  }

  public void setBundle(String bundle) {
    _bundle = bundle;
  }

  @Override
  public String getBundle() {
    return _bundle;
  }
  
  public String getResourceValue(String resourceKey, String ... args) {
    String resourceValue = null;
    
    // If loading fails, the field stays null, so each later call tries to load again and this
    // method returns null.
    if (_resourceBundle == null) {
      loadBundle();
    }
      
    try {
      if ((_resourceBundle != null) &&
        (resourceKey != null)) {
        resourceValue = _resourceBundle.getString(resourceKey);
      }
      
      // Only try formatting if some good values were passed in.
      if (resourceValue != null && args != null && args.length > 0) {
        // if we pass a bad formatting string, we need to catch it here.
        MessageFormat dummy = new MessageFormat(resourceValue);
        // The MessageFormat built just above throws IllegalArgumentException on a malformed
        // pattern before formatting starts. For example, "{0} rows" with args ["5"] gives "5
        // rows".
        resourceValue = MessageFormat.format(resourceValue, args);
      }
    } catch (MissingResourceException me) {
      // A missing key yields the key itself rather than null.
      resourceValue = resourceKey;
      _logger.severe("Error: Element resource reference for " + resourceKey + " in bundle " +
                     _bundle + " does not exist");
    } catch (IllegalArgumentException iae) {
      _logger.severe(iae.getMessage());
      
      // When formatting fails, resourceValue still holds the unformatted string, and that string
      // is returned.
      if (resourceValue != null && args != null && args.length > 0) {
        _logger.severe("Error: pattern: " + resourceValue + " is invalid, " + 
                       "or if an argument in the " + Arrays.toString(args) + " " +
                       "array is not of the type expected by the format element(s) " +
                       "that use it.");
      }
    }

    return resourceValue;
  }

  public boolean containsKey(String resourceKey) {
    boolean containsResourceKey = false;
    
    if (_resourceBundle == null) {
      loadBundle();
    }

    // This returns false both when the key is absent and when the bundle could not be loaded.
    if (_resourceBundle != null &&
        _resourceBundle.containsKey(resourceKey)) {
      containsResourceKey = true;
    }

    return containsResourceKey;
  }
  
  @Override
  public boolean equals(Object pr) {
    boolean isPrEqual = false;
    
    // Two resources with different ids but the same bundle are equal. A resource with a null
    // bundle equals nothing, not even itself.
    if ((pr instanceof PatternResource) && 
        (_bundle != null) &&
        (((PatternResource)pr).getBundle() != null) &&
        (_bundle.equals(((PatternResource)pr).getBundle()))) {
      isPrEqual = true;
    }
    
    return isPrEqual;
  }

  @Override
  public int hashCode() {
    // This stays consistent with equals because only the bundle name is hashed.
    return (_bundle != null) ? _bundle.hashCode() : 0;
  }
  
  
  
  @Override
  public String toString() {
    // This renders the resource as a p:resourceBundle tag and leaves out any attribute whose value
    // is null.
    StringBuilder stringFormatBuilder = new StringBuilder("<p:resourceBundle ");
    
    if (_resourceId != null) {
      stringFormatBuilder.append("id=\"").append(_resourceId).append("\" ");
    }
    
    if (_bundle != null) {
      stringFormatBuilder.append("bundle=\"").append(_bundle).append("\" ");
    }

    stringFormatBuilder.append("/>");
    
    return stringFormatBuilder.toString();
  }
  
  // Helper method for loading the ADF-specific resource bundle
  private void loadBundle() {
    if (_bundle != null) {
      ADFContext adfContext = ADFContext.getCurrent();
      Locale locale = adfContext.getLocale();
      ClassLoader ldr = Thread.currentThread().getContextClassLoader();
      
      try {
        // When the bundle is missing, the error is only logged and _resourceBundle stays null.
        _resourceBundle = BundleFactory.getBundle(_bundle, locale, ldr);
      } catch (MissingResourceException mre) {
        _logger.severe("Error: Element resource reference for " + _bundle +
                       " does not exist");
      }
    }
  }
}
