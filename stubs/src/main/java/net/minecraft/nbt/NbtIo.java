// Stand-in for Minecraft's NbtIo: reads and writes a compound tag as gzip-compressed binary NBT
// (named tags: a type byte, a UTF name, then the value; lists carry their element type and size).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private static final byte END = 0, BYTE = 1, SHORT = 2, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6, STRING = 8, LIST = 9, COMPOUND = 10;

    private NbtIo() {}

    /**
     * The accounter is ignored, so the read has no size or depth checks, unlike the game, which
     * counts every read against it.
     */
    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        try (InputStream in = Files.newInputStream(file);
             DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))) {
            if (data.readByte() != COMPOUND) throw new IOException("Root tag must be a compound tag");
            data.readUTF();
            return (CompoundTag) read(data, COMPOUND);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (OutputStream out = Files.newOutputStream(file);
             DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)))) {
            data.writeByte(COMPOUND);
            data.writeUTF("");
            write(data, tag);
        }
    }

    private static byte typeOf(Tag tag) throws IOException {
        if (tag instanceof CompoundTag) return COMPOUND;
        if (tag instanceof ListTag) return LIST;
        if (tag instanceof StringTag) return STRING;
        if (tag instanceof NumericTag numeric) {
            return switch (numeric.value()) {
                case Byte b -> BYTE;
                case Short s -> SHORT;
                case Integer i -> INT;
                case Long l -> LONG;
                case Float f -> FLOAT;
                case Double d -> DOUBLE;
                default -> throw new IOException("Unsupported number " + numeric.value().getClass());
            };
        }
        throw new IOException("Unsupported tag " + tag.getClass());
    }

    private static void write(DataOutput out, Tag tag) throws IOException {
        switch (tag) {
            case CompoundTag compound -> {
                for (String key : compound.keySet()) {
                    Tag value = compound.get(key);
                    out.writeByte(typeOf(value));
                    out.writeUTF(key);
                    write(out, value);
                }
                out.writeByte(END);
            }
            case ListTag list -> {
                out.writeByte(list.isEmpty() ? END : typeOf(list.get(0)));
                out.writeInt(list.size());
                for (Tag element : list) write(out, element);
            }
            case StringTag string -> out.writeUTF(string.value());
            case NumericTag numeric -> {
                switch (typeOf(numeric)) {
                    case BYTE -> out.writeByte(numeric.value().byteValue());
                    case SHORT -> out.writeShort(numeric.value().shortValue());
                    case INT -> out.writeInt(numeric.value().intValue());
                    case LONG -> out.writeLong(numeric.value().longValue());
                    case FLOAT -> out.writeFloat(numeric.value().floatValue());
                    default -> out.writeDouble(numeric.value().doubleValue());
                }
            }
            default -> throw new IOException("Unsupported tag " + tag.getClass());
        }
    }

    /**
     * Only the tag ids listed above are read; byte, int and long arrays, which the game reads, end
     * here in an IOException.
     */
    private static Tag read(DataInput in, byte type) throws IOException {
        switch (type) {
            case BYTE: return new NumericTag(in.readByte());
            case SHORT: return new NumericTag(in.readShort());
            case INT: return new NumericTag(in.readInt());
            case LONG: return new NumericTag(in.readLong());
            case FLOAT: return new NumericTag(in.readFloat());
            case DOUBLE: return new NumericTag(in.readDouble());
            case STRING: return StringTag.valueOf(in.readUTF());
            case LIST: {
                byte elementType = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(read(in, elementType));
                return list;
            }
            case COMPOUND: {
                CompoundTag compound = new CompoundTag();
                byte valueType;
                while ((valueType = in.readByte()) != END) {
                    String key = in.readUTF();
                    compound.put(key, read(in, valueType));
                }
                return compound;
            }
            default: throw new IOException("Unsupported tag type " + type);
        }
    }
}
