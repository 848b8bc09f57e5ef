package oracle.adfdt.model.objects;

import oracle.binding.meta.DataControlDefinition;

/**
 * Stand-in for JDeveloper's design-time DataControl: a named data control and its definition.
 */
public class DataControl {
  private final String _instanceName;
  private final DataControlDefinition _definition;

  public DataControl(String instanceName, DataControlDefinition definition) {
    _instanceName = instanceName;
    _definition = definition;
  }

  public String getInstanceName() {
    return _instanceName;
  }

  public DataControlDefinition getDataControlDefinition() {
    return _definition;
  }
}
