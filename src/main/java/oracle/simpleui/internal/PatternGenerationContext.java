package oracle.simpleui.internal;

/**
 * State of one generation pass: its form factor and where top level content goes.
 */
public class PatternGenerationContext {
  private final PatternGenerateTargetType _target;
  private final ElementImplementationInsertLocator _subTreeRoot;

  /**
   * Both values are fixed for the pass. A null subTreeRoot places top level content at the root.
   */
  public PatternGenerationContext(PatternGenerateTargetType target, ElementImplementationInsertLocator subTreeRoot) {
    _target = target;
    _subTreeRoot = subTreeRoot;
  }

  public PatternGenerateTargetType getTarget() {
    return _target;
  }

  /** The insert location of top level content, null for the root of the generated content. */
  public ElementImplementationInsertLocator getSubTreeRoot() {
    return _subTreeRoot;
  }
}
