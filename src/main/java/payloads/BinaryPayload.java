/*
 * Wraps a byte array with its kind and passes true to the base payload constructor.
 */
package payloads;

import byteutil.ByteArrays;

import payloadcore.BasePayload;

public final class BinaryPayload extends BasePayload {
  public final byte[] data;

  public BinaryPayload(ByteKind byteKind, byte[] bytes) {
    super(byteKind, true);
    // Stores what ByteArrays.copy returns for the given bytes.
    this.data = ByteArrays.copy(bytes);
  }
}
