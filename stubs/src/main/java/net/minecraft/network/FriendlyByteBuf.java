// Stand-in for Minecraft 1.20.1.
package net.minecraft.network;

import java.util.Arrays;
import java.util.UUID;

/**
 * Backed by a growable byte array, not a Netty ByteBuf, so only these few reads and writes exist.
 */
public class FriendlyByteBuf {
  private byte[] data = new byte[32];
  private int writeIndex;
  private int readIndex;

  public FriendlyByteBuf writeByte(int b) {
    if (writeIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
    data[writeIndex++] = (byte) b;
    return this;
  }

  public byte readByte() {
    if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("read past the end of the packet");
    return data[readIndex++];
  }

  public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }

  public boolean readBoolean() { return readByte() != 0; }

  public FriendlyByteBuf writeLong(long v) {
    for (int i = 56; i >= 0; i -= 8) writeByte((int) (v >> i));
    return this;
  }

  public long readLong() {
    long v = 0;
    for (int i = 0; i < 8; i++) v = v << 8 | readByte() & 0xFF;
    return v;
  }

  public FriendlyByteBuf m_130077_(UUID uuid) {
    return writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits());
  }

  public UUID m_130259_() { return new UUID(readLong(), readLong()); }

  public FriendlyByteBuf m_130130_(int value) {
    while ((value & ~0x7F) != 0) {
      writeByte(value & 0x7F | 0x80);
      value >>>= 7;
    }
    return writeByte(value);
  }

  public int m_130242_() {
    int value = 0;
    for (int shift = 0; ; shift += 7) {
      byte b = readByte();
      value |= (b & 0x7F) << shift;
      if ((b & 0x80) == 0) return value;
      // A sixth VarInt byte throws IllegalStateException here; Minecraft throws a plain
      // RuntimeException.
      if (shift >= 28) throw new IllegalStateException("VarInt too big");
    }
  }
}
