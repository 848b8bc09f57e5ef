package oracle.adfdt.model;

import java.util.ArrayList;
import java.util.List;

import oracle.adfdt.model.objects.DataControl;

/**
 * Stand-in for JDeveloper's design-time DataControlManager: the data controls the application holds.
 */
public class DataControlManager {
  private static final DataControlManager INSTANCE = new DataControlManager();
  private final List<DataControl> _dataControls = new ArrayList<DataControl>();

  public static DataControlManager getInstance() {
    return INSTANCE;
  }

  public List<DataControl> getAllDataControls() {
    return _dataControls;
  }
}
