/*
 * Runs a pattern event listener synchronously by joining the handler's bean expression and the
 * listener method name into an EL method expression and invoking it with the event. The expression
 * is rebuilt on each call from the current FacesContext, so it needs a live JSF request.
 */
package oracle.simpleui.internal.adf;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;

import oracle.simpleui.PatternElement;
import oracle.simpleui.PatternEvent;
import oracle.simpleui.internal.PatternEventBase;
import oracle.simpleui.internal.PatternEventHandler;
import oracle.simpleui.internal.PatternEventListenerBase;

public class ADFPatternEventListener extends PatternEventListenerBase {
  public ADFPatternEventListener(String listenerId, String listenerEvent,
          PatternEventHandler handler, String listener, PatternElement owner) {
    super(listenerId, listenerEvent, handler, listener, owner);
  }

  /*
   * ADF version of event engine synchronous handling.  This version takes
   * advantage of our functional name to EL method expression wiring and just
   * uses that.
   */
  public void handleEvent(PatternEventBase event) {
      FacesContext facesContext = FacesContext.getCurrentInstance();
      // With a handler of myBean and a listener method of onSelect, the built string is
      // #{myBean.onSelect}.
      StringBuilder elsb = 
        new StringBuilder("#{").append(getHandler().getHandler());
      elsb.append('.').append(getListenerMethod()).append('}');
      
      // The null expected return type leaves any result uncoerced, and the single parameter type
      // means the target method must take one PatternEvent.
      MethodExpression me =
        facesContext.getApplication().getExpressionFactory().createMethodExpression(
          facesContext.getELContext(), elsb.toString(), null,
          new Class[] { PatternEvent.class });
      
      me.invoke(facesContext.getELContext(), new Object[] { event });
    }
}
