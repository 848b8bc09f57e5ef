package oracle.simpleui.internal;

/**
 * Form factors a pattern's UI is generated for.
 */
public enum PatternGenerateTargetType { DESKTOP, TABLET, PHONE }
