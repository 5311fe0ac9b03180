package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class ResourceRegistrar {
    public static void initResources(Context context) {
        // Raw resources used by the print sources
        ShareUriPrintSource.documentRenderer = new RawResourceStream(context, 2131099653);
        ShareUriPrintSource.htmlTemplate = new RawResourceStream(context, 2131099654);
        PdfFormatHandler.pageStyle = new RawResourceStream(context, 2131099658);
        PdfFormatHandler.useCache = true;
        TextPrintSource.textRenderer = new RawResourceStream(context, 2131099657);
        QrCodePrintSource.qrRenderer = new RawResourceStream(context, 2131099660);
        BitmapFileHandler.singlePageFormat = new RawResourceStream(context, R.raw.word_sms_single);
        BitmapFileHandler.multiPageFormat = new RawResourceStream(context, R.raw.word_sms_multi);
    }

    public static void registerAttributes(NameProvider nameProvider) {
        // Pairs of attribute value and string resource id
        nameProvider.fillIds(1129270867, new int[]{
            1, 2131165862, 2, 2131165417, 3, 2131165380, 4, 2131165502, 5, 2131165344, 6, 2131165760,
            11, 2131165518, 12, 2131165331, 14, 2131165577, 13, 2131165379, 16, 2131165581,
            17, 2131165884, 18, 2131165585, 19, 2131165780, 7, 2131165467, 8, 2131165466,
            9, 2131165468, 10, 2131165503, 20, 2131165763, 21, 2131165793, 22, 2131165495,
            23, 2131165895, 25, 2131165892, 24, 2131165896
        });
        nameProvider.fillIds(1162690889, new int[]{
            5, 2131165750, 7, 2131165350, 2, 2131165762, 1, 2131165405, 3, 2131165337,
            4, 2131165252, 9, 2131165251
        });
        nameProvider.fillIds(1229799751, new int[]{
            1, 2131165575, 2, 2131165819
        });
        nameProvider.fillIds(1347702855, new int[]{
            12, 2131165759, 13, 2131165752, 14, 2131165819
        });
        HashMap<String, Integer> labels = new HashMap<String, Integer>();
        labels.put("PRINTER_STRING", 2131165756);
        labels.put("ADDRESS_STRING", 2131165753);
        labels.put("PDL_STRING", 2131165755);
        nameProvider.loadTable(labels);
    }
}
