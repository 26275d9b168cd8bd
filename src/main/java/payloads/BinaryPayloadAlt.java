/*
 * Same shape as the true-flagged payload, but passes false to the base payload constructor
 * instead.
 */
package payloads;

import byteutil.ByteArrays;

import payloadcore.BasePayload;

public final class BinaryPayloadAlt extends BasePayload {
  public final byte[] data;

  public BinaryPayloadAlt(ByteKind byteKind, byte[] bytes) {
    super(byteKind, false);
    this.data = ByteArrays.copy(bytes);
  }
}
