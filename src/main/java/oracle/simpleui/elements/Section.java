package oracle.simpleui.elements;

import oracle.simpleui.PatternElement;

/**
 * Public identity of the section element of a pattern, with the values of its type,
 * fillDirection and labelAlignment attributes.
 */
public interface Section extends PatternElement {
  /** Section types, resolving to their template value. */
  public enum SectionType {
    FORM, COLLAPSIBLE;

    /**
     * The lower-cased name is the value a template writes (COLLAPSIBLE gives "collapsible"). The
     * same holds for the other two enums, so renaming a constant changes the template values they
     * accept.
     */
    public String resolve() {
      return name().toLowerCase();
    }
  }

  /** Directions in which a section's form is filled. */
  public enum FillDirection {
    DOWN, ACROSS;

    public String resolve() {
      return name().toLowerCase();
    }
  }

  /** Label alignments of a section's form. */
  public enum LabelAlignment {
    START, TOP;

    public String resolve() {
      return name().toLowerCase();
    }
  }
}
