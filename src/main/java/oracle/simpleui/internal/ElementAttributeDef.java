package oracle.simpleui.internal;

import java.util.EnumSet;

/**
 * Definition of an element attribute: its name, type, default and which values it takes.
 */
public class ElementAttributeDef {
  /** What an attribute allows. */
  public enum OPTS {
    /** may be written in a template */
    EXPOSED_IN_DSL,
    /** set by the pattern at runtime, so the UI reads it from the element */
    PATTERN_WRITABLE,
    /**
     * Each *_ALLOWED flag admits one kind of template value: a plain literal, a resource bundle
     * reference, a model metadata reference, a model reference or a parameter reference.
     */
    LITERAL_ALLOWED,
    RESOURCEBUNDLE_REFERENCE_ALLOWED,
    MODEL_METADATA_REFERENCE_ALLOWED,
    MODEL_REFERENCE_ALLOWED,
    PARAMETER_REFERENCE_ALLOWED,
    /** set by the element itself, never by a template */
    INTERNAL
  }

  private final String _name;
  private final Class<?> _type;
  private final Object _defaultValue;
  private final EnumSet<OPTS> _opts;

  public ElementAttributeDef(String name, Class<?> type, Object defaultValue, EnumSet<OPTS> opts) {
    _name = name;
    _type = type;
    _defaultValue = defaultValue;
    // The set is kept as passed, not copied, so changing it afterwards changes this definition.
    _opts = opts;
  }

  public String getName() {
    return _name;
  }

  public Class<?> getType() {
    return _type;
  }

  public Object getDefaultValue() {
    return _defaultValue;
  }

  public boolean isAllowed(OPTS opt) {
    return _opts.contains(opt);
  }

  /**
   * Same answer as isAllowed(OPTS.PATTERN_WRITABLE).
   */
  public boolean isWritable() {
    return _opts.contains(OPTS.PATTERN_WRITABLE);
  }

  public static EnumSet<OPTS> defaultAttribute() {
    // Has no MODEL_REFERENCE_ALLOWED, so such attributes may cite model metadata but cannot bind
    // to an attribute's value.
    return EnumSet.of(OPTS.EXPOSED_IN_DSL, OPTS.PATTERN_WRITABLE, OPTS.LITERAL_ALLOWED, OPTS.RESOURCEBUNDLE_REFERENCE_ALLOWED,
                      OPTS.MODEL_METADATA_REFERENCE_ALLOWED, OPTS.PARAMETER_REFERENCE_ALLOWED);
  }

  /** As defaultAttribute: no element iterates over rows here. */
  public static EnumSet<OPTS> defaultNonIterateAttribute() {
    return defaultAttribute();
  }

  public static EnumSet<OPTS> literalAttribute() {
    return EnumSet.of(OPTS.EXPOSED_IN_DSL, OPTS.PATTERN_WRITABLE, OPTS.LITERAL_ALLOWED, OPTS.PARAMETER_REFERENCE_ALLOWED);
  }

  public static EnumSet<OPTS> literalAttributeReadOnly() {
    // literalAttribute without PATTERN_WRITABLE: set from the template, never by the pattern at
    // runtime.
    return EnumSet.of(OPTS.EXPOSED_IN_DSL, OPTS.LITERAL_ALLOWED, OPTS.PARAMETER_REFERENCE_ALLOWED);
  }

  public static EnumSet<OPTS> readOnlyLiteralAttribute() {
    // The same set as literalAttributeReadOnly, under the other name.
    return literalAttributeReadOnly();
  }

  /** Set by the element only, as a literal. */
  public static EnumSet<OPTS> readOnlyAttribute() {
    return EnumSet.of(OPTS.INTERNAL, OPTS.LITERAL_ALLOWED);
  }

  public static EnumSet<OPTS> modelOrLiteralBasedAttribute() {
    // The read-only set is built fresh by EnumSet.of on each call, so adding to it here changes no
    // shared set.
    EnumSet<OPTS> opts = modelOrLiteralBasedAttributeReadOnly();
    opts.add(OPTS.PATTERN_WRITABLE);
    return opts;
  }

  public static EnumSet<OPTS> modelOrLiteralBasedAttributeReadOnly() {
    return EnumSet.of(OPTS.EXPOSED_IN_DSL, OPTS.LITERAL_ALLOWED, OPTS.MODEL_REFERENCE_ALLOWED,
                      OPTS.MODEL_METADATA_REFERENCE_ALLOWED, OPTS.PARAMETER_REFERENCE_ALLOWED);
  }

  public static EnumSet<OPTS> modelOnlyBasedAttribute() {
    // Neither exposed in templates nor literal: only a model reference supplies its value.
    return EnumSet.of(OPTS.INTERNAL, OPTS.MODEL_REFERENCE_ALLOWED);
  }

  public static EnumSet<OPTS> internalAttribute() {
    return EnumSet.of(OPTS.INTERNAL, OPTS.PATTERN_WRITABLE, OPTS.LITERAL_ALLOWED);
  }
}
