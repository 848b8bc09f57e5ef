package oracle.simpleui.internal;

/**
 * Creates the pattern models of one model type.
 */
public interface PatternModelFactory {
}
