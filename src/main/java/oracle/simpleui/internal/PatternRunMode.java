package oracle.simpleui.internal;

/**
 * Whether patterns are generated (design time) or run (runtime).
 */
public enum PatternRunMode { DT, RT }
