// Stand-in of the game: reads and writes tags gzip-compressed, in the stand-in's own compact format.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {

    private static final int MAGIC = 0x5354414E;
    private static final int INT_ARRAY = 1;
    private static final int STRING_LIST = 2;

    private NbtIo() {}

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(
                new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
            out.writeInt(MAGIC);
            out.writeInt(tag.values.size());
            for (Map.Entry<String, Object> entry : tag.values.entrySet()) {
                out.writeUTF(entry.getKey());
                if (entry.getValue() instanceof int[] ints) {
                    out.writeByte(INT_ARRAY);
                    out.writeInt(ints.length);
                    for (int value : ints) {
                        out.writeInt(value);
                    }
                } else {
                    List<String> strings = tag.getStringList(entry.getKey());
                    out.writeByte(STRING_LIST);
                    out.writeInt(strings.size());
                    for (String value : strings) {
                        out.writeUTF(value);
                    }
                }
            }
        }
    }

    /** Throws IOException for a missing file or one that is not a compressed tag. */
    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        // The accounter is ignored here, unlike the game, which stops reading a tag that goes past
        // the accounter's size limit.
        try (DataInputStream in = new DataInputStream(
                new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            // A file written by the game in real NBT fails this check and throws here, where the
            // game would read it.
            if (in.readInt() != MAGIC) {
                throw new IOException(file + " is not a tag file");
            }
            CompoundTag tag = new CompoundTag();
            for (int count = in.readInt(); count > 0; count--) {
                String key = in.readUTF();
                int type = in.readByte();
                int length = in.readInt();
                if (type == INT_ARRAY) {
                    int[] ints = new int[length];
                    for (int i = 0; i < length; i++) {
                        ints[i] = in.readInt();
                    }
                    tag.putIntArray(key, ints);
                } else if (type == STRING_LIST) {
                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        strings.add(in.readUTF());
                    }
                    tag.putStringList(key, strings);
                } else {
                    throw new IOException(file + " holds an unknown tag type " + type);
                }
            }
            return tag;
        }
    }
}
