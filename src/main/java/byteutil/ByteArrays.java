/*
 * Static helper with no instances. copy returns a shallow clone of the array, and a null argument
 * throws NullPointerException.
 */
package byteutil;

public final class ByteArrays {
  private ByteArrays() {
  }

  /** A copy of the bytes, so the payload keeps its own array. */
  public static byte[] copy(byte[] bytes) {
    return bytes.clone();
  }
}
