package oracle.simpleui;

/**
 * Kinds of pattern models.
 */
public enum PatternModelType { ADFBC_VO, LOCAL }
