package oracle.adfinternal.view.faces.el;

import java.beans.FeatureDescriptor;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.faces.context.FacesContext;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.BindingContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the ADF EL names: "backingBeanScope" gives, per request, the beans declared with
 * scope backingBean in the META-INF/adfc-config.xml files on the classpath; "bindings" gives the
 * binding container of the current page.
 */
public class AdfScopeELResolver extends ELResolver {
  private static final String REQUEST_KEY = "oracle.adf.backingBeanScope";
  private static Map<String, String> _beanClasses;

  public Object getValue(ELContext context, Object base, Object property) {
    if (base != null) {
      return null;
    }
    if ("backingBeanScope".equals(property)) {
      context.setPropertyResolved(true);
      Map<String, Object> request = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
      Map<String, Object> scope = (Map<String, Object>)request.get(REQUEST_KEY);
      if (scope == null) {
        // One map per request serves every page and region here, whereas ADF keeps a separate
        // backing bean scope for each region or task flow instance.
        scope = new BackingBeanScope();
        request.put(REQUEST_KEY, scope);
      }
      return scope;
    }
    if ("bindings".equals(property)) {
      context.setPropertyResolved(true);
      BindingContext bindingContext = BindingContext.getCurrent();
      return bindingContext == null ? null : bindingContext.getCurrentBindingsEntry();
    }
    return null;
  }

  public Class<?> getType(ELContext context, Object base, Object property) {
    return null;
  }

  public void setValue(ELContext context, Object base, Object property, Object value) {
  }

  public boolean isReadOnly(ELContext context, Object base, Object property) {
    return false;
  }

  public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
    return null;
  }

  public Class<?> getCommonPropertyType(ELContext context, Object base) {
    return base == null ? Object.class : null;
  }

  private static synchronized Map<String, String> getBeanClasses() {
    if (_beanClasses == null) {
      _beanClasses = new HashMap<String, String>();
      try {
        Enumeration<URL> configs = Thread.currentThread().getContextClassLoader().getResources("META-INF/adfc-config.xml");
        while (configs.hasMoreElements()) {
          InputStream in = configs.nextElement().openStream();
          Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
          in.close();
          NodeList beans = doc.getElementsByTagName("managed-bean");
          for (int i = 0; i < beans.getLength(); i++) {
            Element bean = (Element)beans.item(i);
            if ("backingBean".equals(text(bean, "managed-bean-scope"))) {
              // Only the class name is kept, so managed-property values are never set, and only
              // META-INF/adfc-config.xml files are read, unlike ADF, which also takes backing
              // beans from task flow definition files.
              _beanClasses.put(text(bean, "managed-bean-name"), text(bean, "managed-bean-class"));
            }
          }
        }
      } catch (Exception e) {
        throw new IllegalStateException("Cannot read adfc-config.xml", e);
      }
    }
    return _beanClasses;
  }

  private static String text(Element parent, String name) {
    NodeList nodes = parent.getElementsByTagName(name);
    return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : null;
  }

  /** The beans of one request, created on first use. */
  private static class BackingBeanScope extends HashMap<String, Object> {
    public Object get(Object name) {
      Object bean = super.get(name);
      String className = getBeanClasses().get(name);
      if (bean == null && className != null) {
        try {
          bean = Class.forName(className, true, Thread.currentThread().getContextClassLoader()).newInstance();
        } catch (Exception e) {
          throw new IllegalStateException("Cannot create backing bean " + name, e);
        }
        put((String)name, bean);
      }
      return bean;
    }
  }
}
