package oracle.simpleui;

/**
 * States an icon is shown in.
 */
public enum IconStateType { ENABLED, DISABLED, HOVER, DEPRESSED }
