package unnamed;

/**
 * A decompressing filter that takes /DecodeParms: its predictor, colours, bits per component and
 * columns, held in decodeParams (null when the predictor is 1, none).
 */
abstract class FilteredStream extends FilterStream {
    RowUnfilterDecoder decodeParams;

    FilteredStream(ByteSource2 inner) {
        super(inner);
    }
}
