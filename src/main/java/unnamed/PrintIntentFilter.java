/*
 * Decides which printers and settings controls a print screen offers, based on the intent being
 * printed and the intent it came through. The constructor reads the MIME type (or a pre-processed
 * replacement), the action, orientation, resolution and clip rectangle once into final fields. The
 * query methods then answer from those fields plus the printer or option list passed in. applyTo
 * copies the intent-derived values into a DocumentInfo. An unrecognised action makes construction
 * throw.
 */
package unnamed;

import android.content.Intent;
import android.graphics.RectF;

import java.util.List;

public final class PrintIntentFilter implements PrintFilter {
    private final IntentActions.ActionInfo action;
    /**
     * This is the pre-processed type's index when that extra is present and known, otherwise the
     * same as mimeType; most decisions use this one.
     */
    private final int effectiveMimeType;
    /**
     * Bit 1 set means raster output is forced by default for this type; see flagsFor and
     * forceRaster.
     */
    private final int flags;

    private final int mimeType;
    private final int skiaResolution;
    private final FloatBounds clipRect;
    private final int orientation;
    private final boolean restricted;

    public PrintIntentFilter(final Intent origin, final Intent intent) {
        mimeType = MimeTypes.findTypeIndex(intent.getType());

        final String preProcessedMimeType =
                intent.getStringExtra("com.directoffice.android.intent.extra.PRE_PROCESSED_MIME_TYPE");

        if (preProcessedMimeType != null) {
            final int preProcessedMimeTypeIndex = MimeTypes.findTypeIndex(preProcessedMimeType);

            // An unknown pre-processed type (index -1) falls back to the declared type rather than
            // to -1.
            effectiveMimeType = preProcessedMimeTypeIndex != -1 ? preProcessedMimeTypeIndex : mimeType;
        } else effectiveMimeType = mimeType;

        flags = flagsFor(this.effectiveMimeType);

        action = IntentActions.findAction(intent.getAction());

        if (action == null)
            throw new IllegalStateException("Settings manager is expecting a non-null action type");

        final int orientation = intent.getIntExtra("com.directoffice.android.intent.extra.ORIENTATION", 2);

        // only 0 and 1 are accepted, anything else means no orientation override
        this.orientation = orientation == 0 || orientation == 1 ? orientation : 2;

        // Defaults to 150 when the extra is missing, and applyTo passes it on unchanged.
        skiaResolution = intent.getIntExtra("com.syveza.print.skiaResolution", 150);

        final RectF clipRectFromIntent =
                intent.getParcelableExtra("com.directoffice.android.intent.extra.CLIP_RECT");

        if (clipRectFromIntent != null) {
            // A rectangle with NaN or infinite edges, or with zero or negative width or height, is
            // dropped with a log line instead of failing construction.
            if (isValidRect(clipRectFromIntent)) {
                clipRect = new FloatBounds(clipRectFromIntent.left, clipRectFromIntent.top,
                        clipRectFromIntent.right, clipRectFromIntent.bottom);
            } else {
                if (LogFacade.isInfoEnabled()) LogFacade.info("PF Invalid clip rect supplied - Ignoring");
                clipRect = null;
            }
        } else clipRect = null;

        final IntentActions.ActionInfo originAction = IntentActions.findAction(origin.getAction());

        // Restricted when the effective type is not raster, when action flags are 3 and the intent
        // was not converted to a document, or when the originating intent's action is of a chooser
        // kind.
        restricted = !MimeTypes.isRasterFormat(effectiveMimeType) ||
                (action.flags == 3 &&
                        !IntentActions.wasConvertedToDocument(intent)) ||
                (originAction != null && IntentActions.ActionKinds.isChooser(originAction.kind));
    }

    @Override
    public final int getEffectiveMimeType() {
        return effectiveMimeType;
    }

    /**
     * For example, left 10 and right 10 fail because the width is zero, while left 0, top 0, right
     * 100, bottom 50 passes.
     */
    private static boolean isValidRect(RectF r) {
        boolean isValid = !(Float.isInfinite(r.right) || Float.isNaN(r.right) ||
                Float.isInfinite(r.left) || Float.isNaN(r.left) ||
                Float.isInfinite(r.top) || Float.isNaN(r.top) ||
                Float.isInfinite(r.bottom) || Float.isNaN(r.bottom));
        return isValid && !(r.right <= r.left || r.bottom <= r.top);
    }

    @Override
    public final boolean forceRaster(Printer2 p) {
        int flg = flags;

        if (p != null) {
            // A printer can override the type's default flags: getMaxDpi receives the default and
            // the low bit of its result decides. With no printer the flagsFor default is used.
            flg = p.getMaxDpi(effectiveMimeType, flags);
        }

        return (flg & 1) != 0;
    }

    @Override
    public final boolean isPrinterShown(PrinterInfo3 info) {
        boolean show = true;

        // Action flags 2 hides every printer, 3 shows every printer, 1 filters by MIME type, and
        // any other value throws.
        if (action.flags == 2) {
            show = false;
        } else if (action.flags != 3) {
            if (action.flags != 1)
                throw new IllegalStateException("Unknown action sub type!");

            // Uses the declared mimeType, not the effective one. The listed types hide only
            // print-by-PC printers, while any other raster type hides every printer.
            switch (mimeType) {
                case 1:
                case 10:
                case 11:
                case 12:
                case 13:
                case 31:
                    if (PrinterInfo3.ConnectionType.PRINT_BY_PC == info.getConnectionType()) {
                        show = false;
                    }
                    break;
                default:
                    if (MimeTypes.isRasterFormat(mimeType)) show = false;
                    break;
            }
        }

        return show;
    }

    @Override
    public final boolean showCopies(List<Copies> ts) {
        return ts != null && ts.size() > 1;
    }

    @Override
    public final boolean showTypeValues(List<TypeValue> ts) {
        return !MimeTypes.isRasterFormat(effectiveMimeType) && ts != null && ts.size() > 1;
    }

    @Override
    public final boolean supportsDirectPrint(boolean configChange) {
        boolean result = false;

        // Types -1, 30 and 31 always allow direct print, raster types allow it only on a config
        // change, and all other types never do.
        switch (effectiveMimeType) {
            case -1:
            case 30:
            case 31:
                result = true;
                break;
            default:
                result = configChange && MimeTypes.isRasterFormat(effectiveMimeType);
                break;
        }
        return result;
    }

    @Override
    public final void applyTo(DocumentInfo doc) {
        // The resolution value goes into setSheetCount, and a null clip rect is passed on as is.
        doc.setSheetCount(skiaResolution);
        doc.setOutline(clipRect);

        // Orientation 2 means no override, so the document keeps its own orientation.
        if (orientation != 2)
            doc.setOrientation(orientation);

        doc.setValue("");
    }

    /**
     * Types 0, 1, 4, 10 and 11 get 0, and every other index, including -1, gets bit 1.
     */
    private static int flagsFor(int mimeType) {
        int flags = 0;

        switch (mimeType) {
            case 0:
            case 1:
            case 4:
            case 10:
            case 11:
                break;
            default:
                flags |= 1;
                break;
        }
        return flags;
    }

    @Override
    public final boolean isSupported(Printer2 p) {
        return isPrintable(p);
    }

    private static boolean isPrintable(Printer2 p) {
        // A null printer counts as printable; otherwise a port value of 7 excludes it.
        return p == null || p.getInfo().getPort() != 7;
    }

    @Override
    public final boolean showBoolBoxes(List<BoolBox> bs) {
        return anyMarked(bs);
    }

    /**
     * Returns true for a null or empty list, so an absent list still shows. Otherwise it is true
     * only if some box has its flag set: false,false gives false, and false,true gives true.
     */
    public static boolean anyMarked(List<BoolBox> bs) {
        boolean any = true;
        if (bs != null && bs.size() > 0) {
            any = false;
            for (BoolBox b : bs) {
                any |= b.flag;
            }
        }
        return any;
    }

    @Override
    public final boolean showIntBoolPairs(List<IntBoolPair> ps) {
        return ps != null && ps.size() > 0;
    }

    @Override
    public final boolean showToggleValues(List<ToggleValue> vs) {
        return vs != null && vs.size() > 0;
    }

    @Override
    public final boolean showsSettings() {
        // Action flags 2 is the same case that hides all printers in isPrinterShown.
        return action.flags != 2;
    }

    @Override
    public final boolean isRestricted() {
        return restricted;
    }
}
