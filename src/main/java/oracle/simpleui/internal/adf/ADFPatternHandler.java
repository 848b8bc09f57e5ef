/*
 * Pairs a handler id with the bean expression that ADFPatternEventListener places before the
 * method name inside #{...}.
 */
package oracle.simpleui.internal.adf;

import oracle.simpleui.internal.PatternEventHandler;

public class ADFPatternHandler implements PatternEventHandler {
  private String _handlerId;
  private String _handlerBean;
  
  public ADFPatternHandler(String handlerId, String handlerBean) {
    _handlerId = handlerId;
    _handlerBean = handlerBean;
  }

  public String getId() {
    return _handlerId;
  }

  @Override
  public String getHandler() {
    return _handlerBean;
  }
}
