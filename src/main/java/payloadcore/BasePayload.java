/*
 * Abstract holder whose two final fields are set once, by a subclass constructor calling the
 * protected constructor, and never change after that.
 */
package payloadcore;

import payloads.ByteKind;

/**
 * Base of the byte payloads: the kind of its bytes, and the flag its subclass passes (BinaryPayload
 * true, BinaryPayloadAlt false).
 */
public abstract class BasePayload {
  public final ByteKind kind;
  public final boolean flag;

  protected BasePayload(ByteKind kind, boolean flag) {
    this.kind = kind;
    this.flag = flag;
  }
}
