/*
 * Walks a byte buffer of image resource blocks, optionally preceded by a "Photoshop 3.0" header,
 * and stores each block's data in the model's ResourceRegistry under its tag. Blocks with tag 1028
 * also go to IccProfileParser, and tags 4000 to 4999 get a generated name in the shared NAMES map.
 * A read failure records its message in the registry and stops parsing.
 */
package unnamed;

/**
 * Parses Photoshop image resource blocks.
 */
public final class ImageResourceParser {

    public static void parseResources(byte[] bytes, FontModel fontModel) {
        ResourceRegistry mResourceRegistry = fontModel.getOrCreate(ResourceRegistry.class);

        OptimizeModel reader = new OptimizeModel(bytes);
        String header = bytes.length >= 13 ? new String(bytes, 0, 13) : "";
        // When the header is present, blocks start at 14: the 13 header bytes plus one more.
        int position = header.equals("Photoshop 3.0") ? 14 : 0;
        while (position < bytes.length) {
            // Skips four bytes before each block's 2-byte tag.
            position += 4;
            try {
                int tagType = reader.getUnsignedShort(position);
                int offset = position + 2;

                int nameLength = reader.getBytes(offset, 1)[0] & 0xFF;
                offset += 1;
                // A name running past the buffer ends parsing without recording an error.
                if (nameLength < 0 || nameLength + offset > bytes.length) {
                    return;
                }
                int dataStart = offset + nameLength;
                int end = dataStart;
                // the name is padded to an even length
                if (end % 2 != 0) {
                    end++;
                }
                // Example: with position 4 and a name-length byte of 0 at 6, dataStart is 7,
                // padded to 8; the 4-byte size is read at 8 and the data starts at 12.
                int size = reader.getInt(end);
                end += 4;
                byte[] data = reader.getBytes(end, size);
                position = end + size;
                // The data is padded to even length as well, so an odd size advances one extra
                // byte.
                if (position % 2 != 0) {
                    position++;
                }
                mResourceRegistry.setBytes(tagType, data);
                if (tagType == 1028) {
                    new IccProfileParser();
                    IccProfileParser.parse(data, fontModel);
                }
                if (tagType >= 4000 && tagType <= 4999) {
                    // Tag 4000 becomes "Plug-in 1 Data", and 4999 becomes "Plug-in 1000 Data".
                    ResourceRegistry.NAMES.put(tagType, String.format("Plug-in %d Data", tagType - 3999));
                }
            } catch (BufferReadException e) {
                mResourceRegistry.addError(e.getMessage());
                return;
            }
        }
    }
}
