package oracle.simpleui.internal;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Static helpers of the pattern runtime.
 */
public class PatternUtil {
  /** Prefix of a pattern parameter reference, e.g. :$deptId */
  public static final String PARAMETER_PREFIX = ":$";

  /**
   * Needs an unsigned number followed by a lower-case unit. "12px" and "1.5em" match; "0", "-5px",
   * ".5em", "5 px" and "12PX" do not.
   */
  private static final Pattern CSS_SIZE = Pattern.compile("\\d+(\\.\\d+)?(px|em|ex|%|pt|pc|cm|mm|in|rem|vw|vh)");

  private PatternUtil() {
  }

  public static boolean isEmpty(String value) {
    return value == null || value.length() == 0;
  }

  public static boolean isNotEmpty(String value) {
    return !isEmpty(value);
  }

  public static boolean isNotEmpty(Map map) {
    return map != null && !map.isEmpty();
  }

  /**
   * Copies the String-keyed entries of source into target.
   * @param overwrite whether an entry already in target is replaced
   * @return the number of entries copied
   */
  public static int mergeStringKeyedMaps(Map target, Map source, boolean overwrite) {
    int count = 0;
    // A null source copies nothing and gives 0.
    if (source != null) {
      for (Object entryObject : source.entrySet()) {
        Map.Entry entry = (Map.Entry)entryObject;
        // Keys that are not Strings are skipped and not counted. Without overwrite, a key already
        // in target keeps its value, even a null one.
        if (entry.getKey() instanceof String && (overwrite || !target.containsKey(entry.getKey()))) {
          target.put(entry.getKey(), entry.getValue());
          count++;
        }
      }
    }
    return count;
  }

  public static boolean isParameterReference(String value) {
    // ":$" alone is not a reference; at least one name character must follow.
    return value != null && value.startsWith(PARAMETER_PREFIX) && value.length() > PARAMETER_PREFIX.length();
  }

  public static String extractParameterName(String reference) {
    // Assumes the prefix is present: ":$deptId" gives "deptId", and a string shorter than the
    // prefix throws.
    return reference.substring(PARAMETER_PREFIX.length());
  }

  /** Whether the value is a CSS length such as 12px, 10em or 50%. */
  public static boolean isValidAsCSSSize(String value) {
    // Surrounding whitespace is trimmed, so " 12px " matches; the rest must match as a whole.
    return value != null && CSS_SIZE.matcher(value.trim()).matches();
  }
}
