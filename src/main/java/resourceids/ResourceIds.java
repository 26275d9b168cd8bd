/*
 * Holds two fixed int arrays of attribute identifiers for lookup elsewhere.
 */
package resourceids;

/**
 * Abstract with only static fields, so it cannot be instantiated directly.
 */
public abstract class ResourceIds {
  public static final int[] themeAttrs = {2130903624, 2130903995};

  public static final int[] styleableAttrs = {
    16842931,
    2130903636,
    2130903637,
    2130903638,
    2130903683,
    2130903692,
    2130903693
  };
}
