package oracle.binding;

/**
 * Stand-in for ADF Model's BindingContainer: the bindings of a page by name.
 */
public interface BindingContainer {
  Object getControlBinding(String name);
}
