package oracle.jbo.client.remote;

import oracle.jbo.ViewObject;

/**
 * Stand-in for ADF BC's remote ViewUsageImpl; the in-memory model uses ViewObjectImpl only.
 */
public abstract class ViewUsageImpl implements ViewObject {
  public abstract Object ensureCategoryManager();
}
