package oracle.simpleui.internal;

/**
 * A handler bean declared in a template.
 */
public interface PatternEventHandler {
  /** The EL name of the bean, e.g. employeeHandler. */
  String getHandler();
}
