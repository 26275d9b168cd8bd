package payloads;

/**
 * Set of twelve distinct constant instances used as kind tokens. The class has no fields or
 * equality of its own, so two kinds match only when they are the same constant.
 */
public final class ByteKind {
  /**
   * Each constant is a separate object, so code compares kinds by reference.
   */
  public static final ByteKind VARIANT_A = new ByteKind();
  public static final ByteKind VARIANT_B = new ByteKind();
  public static final ByteKind VARIANT_C = new ByteKind();
  public static final ByteKind VARIANT_D = new ByteKind();
  public static final ByteKind VARIANT_E = new ByteKind();
  public static final ByteKind VARIANT_F = new ByteKind();
  public static final ByteKind VARIANT_G = new ByteKind();
  public static final ByteKind VARIANT_H = new ByteKind();
  public static final ByteKind VARIANT_I = new ByteKind();
  public static final ByteKind VARIANT_J = new ByteKind();
  public static final ByteKind VARIANT_K = new ByteKind();
  public static final ByteKind VARIANT_L = new ByteKind();
}
