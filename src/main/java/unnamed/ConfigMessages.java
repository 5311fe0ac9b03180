/*
 * Defines three hand-written protocol buffer messages: ConfigContainer nests a ConfigOption as
 * field 1 and a ConfigEntry as field 2, ConfigEntry holds five optional strings in fields 1 to 5,
 * and ConfigOption holds one optional int, limited to 0 through 4, in field 27. Each class parses
 * by reading tags in mergeFields until tag 0 or a field that cannot be skipped, writes only
 * non-null fields in writeTo before the superclass's output, and computes in computeSerializedSize
 * a size that must match what writeTo emits.
 */
package unnamed;

import java.io.IOException;

public interface ConfigMessages {

    final class ConfigContainer extends ConfigMessage {
        /**
         * Null until field 1 is read or assigned; a null field is left out of both writeTo and the
         * computed size.
         */
        public ConfigOption option;
        public ConfigEntry entry;

        public ConfigContainer() {
            clear();
        }

        // Tag 0 marks the end of the input.
        private ConfigContainer mergeFields(InputReader reader) throws IOException {
            // Tags combine field number and wire type as (field << 3) | type, so 10 is field 1 and
            // 18 is field 2, both length-delimited. The order of cases in the switch does not
            // matter; default handles only the tags not listed.
            while (true) {
                int tag = reader.readTag();
                switch (tag) {
                    case 0: return this;
                    default: {
                        // Unknown tags are skipped; when WireUtil.skipField returns false, parsing
                        // stops and the partly filled message is returned without an error.
                        if (!WireUtil.skipField(reader, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // A repeated field 1 reads into the existing ConfigOption instead of a new
                        // one, so later occurrences merge into earlier ones rather than replacing
                        // them; field 2 behaves the same way.
                        if (this.option == null) {
                            this.option = new ConfigOption();
                        }
                        reader.readMessage(this.option);
                        break;
                    }
                    case 18: {
                        if (this.entry == null) {
                            this.entry = new ConfigEntry();
                        }
                        reader.readMessage(this.entry);
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete byte array into a fresh container through parseInto, which is declared
         * to throw InvalidMessageException for bad input.
         */
        public static ConfigContainer parseFrom(byte[] data) throws InvalidMessageException {
            return parseInto(new ConfigContainer(), data);
        }

        private ConfigContainer clear() {
            this.option = null;
            this.entry = null;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(OutputWriter output) throws IOException {
            if (this.option != null) {
                output.writeMessage(1, this.option);
            }
            if (this.entry != null) {
                output.writeMessage(2, this.entry);
            }
            super.writeTo(output);
        }

        @Override
        public final ConfigMessage mergeFrom(InputReader reader) throws IOException {
            return mergeFields(reader);
        }

        @Override
        protected final int computeSerializedSize() {
            // Each present message adds OutputWriter.computeMessageSize for its field number; this
            // must stay in step with writeTo, or the reported size will not match the bytes
            // written.
            int size = super.computeSerializedSize();
            if (this.option != null) {
                size += OutputWriter.computeMessageSize(1, this.option);
            }
            if (this.entry != null) {
                size += OutputWriter.computeMessageSize(2, this.entry);
            }
            return size;
        }
    }

    final class ConfigEntry extends ConfigMessage {
        public String stringValue1;
        public String stringValue2;
        public String stringValue3;
        public String stringValue4;
        public String stringValue5;

        public ConfigEntry() {
            clear();
        }

        /**
         * Tags 10, 18, 26, 34 and 42 are fields 1 to 5 with the length-delimited wire type, for
         * example 3 << 3 | 2 = 26; a repeated field overwrites the earlier string.
         */
        private ConfigEntry mergeFields(InputReader reader) throws IOException {
            while (true) {
                int tag = reader.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        if (!WireUtil.skipField(reader, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.stringValue1 = reader.readString();
                        break;
                    }
                    case 18: {
                        this.stringValue2 = reader.readString();
                        break;
                    }
                    case 26: {
                        this.stringValue3 = reader.readString();
                        break;
                    }
                    case 34: {
                        this.stringValue4 = reader.readString();
                        break;
                    }
                    case 42: {
                        this.stringValue5 = reader.readString();
                        break;
                    }
                }
            }
        }

        private ConfigEntry clear() {
            this.stringValue1 = null;
            this.stringValue2 = null;
            this.stringValue3 = null;
            this.stringValue4 = null;
            this.stringValue5 = null;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(OutputWriter output) throws IOException {
            if (this.stringValue1 != null) {
                output.writeString(1, this.stringValue1);
            }
            if (this.stringValue2 != null) {
                output.writeString(2, this.stringValue2);
            }
            if (this.stringValue3 != null) {
                output.writeString(3, this.stringValue3);
            }
            if (this.stringValue4 != null) {
                output.writeString(4, this.stringValue4);
            }
            if (this.stringValue5 != null) {
                output.writeString(5, this.stringValue5);
            }
            super.writeTo(output);
        }

        @Override
        public final ConfigMessage mergeFrom(InputReader reader) throws IOException {
            return mergeFields(reader);
        }

        @Override
        protected final int computeSerializedSize() {
            // Mirrors writeTo field by field; the early return on field 5 gives the same total as
            // adding and then returning.
            int size = super.computeSerializedSize();
            if (this.stringValue1 != null) {
                size += OutputWriter.computeStringSize(1, this.stringValue1);
            }
            if (this.stringValue2 != null) {
                size += OutputWriter.computeStringSize(2, this.stringValue2);
            }
            if (this.stringValue3 != null) {
                size += OutputWriter.computeStringSize(3, this.stringValue3);
            }
            if (this.stringValue4 != null) {
                size += OutputWriter.computeStringSize(4, this.stringValue4);
            }
            if (this.stringValue5 != null) {
                return size + OutputWriter.computeStringSize(5, this.stringValue5);
            }
            return size;
        }
    }

    final class ConfigOption extends ConfigMessage {
        public Integer flag;

        public ConfigOption() {
            clear();
        }

        /**
         * Tag 216 is field 27 with the varint wire type, since 27 << 3 = 216, matching the field
         * number used in writeTo.
         */
        private ConfigOption mergeFields(InputReader reader) throws IOException {
            while (true) {
                int tag = reader.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 216: {
                        int value = reader.readInt32();
                        // Only 0 through 4 are stored; any other value, including a negative one,
                        // is read and dropped, leaving flag as it was. For example, reading 2 and
                        // then 7 keeps flag at 2.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.flag = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    default: {
                        if (!WireUtil.skipField(reader, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        private ConfigOption clear() {
            this.cachedSize = -1;
            return this;
        }

        @Override
        public final void writeTo(OutputWriter output) throws IOException {
            if (this.flag != null) {
                // Field 27 is written only when flag has been set, so an unset option serializes
                // as just the superclass output.
                output.writeInt32(27, this.flag);
            }
            super.writeTo(output);
        }

        @Override
        public final ConfigMessage mergeFrom(InputReader reader) throws IOException {
            return mergeFields(reader);
        }

        @Override
        protected final int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.flag != null) {
                return size + OutputWriter.computeInt32Size(27, this.flag);
            }
            return size;
        }
    }
}
