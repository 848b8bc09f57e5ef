/*
 * Image formats whose extension is the lowercase constant name, so PNG gives png.
 */
package oracle.simpleui;

/**
 * Image file formats.
 */
public enum ImageFormatType {
  PNG, GIF, JPG;

  public String getExtension() {
    return name().toLowerCase();
  }
}
