/*
 * Sets up startup resources. initResources assigns RawResourceStream objects built from raw
 * resources to static fields of several print sources and format handlers, and also enables
 * PdfFormatHandler.useCache. registerAttributes fills a NameProvider with tables that map values
 * to string resources. Each fillIds call takes a group key and a flat array of pairs, a value
 * followed by its resource id. loadTable adds a map from three label names to their string ids.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class ResourceRegistrar {
    public static void initResources(Context context) {
        // Raw resources used by the print sources
        ShareUriPrintSource.documentRenderer = new RawResourceStream(context, R.raw.word_document_renderer);
        ShareUriPrintSource.htmlTemplate = new RawResourceStream(context, R.raw.word_html_template);
        PdfFormatHandler.pageStyle = new RawResourceStream(context, R.raw.word_page_style);
        PdfFormatHandler.useCache = true;
        TextPrintSource.textRenderer = new RawResourceStream(context, R.raw.word_text_renderer);
        QrCodePrintSource.qrRenderer = new RawResourceStream(context, R.raw.word_qr_renderer);
        BitmapFileHandler.singlePageFormat = new RawResourceStream(context, R.raw.word_sms_single);
        BitmapFileHandler.multiPageFormat = new RawResourceStream(context, R.raw.word_sms_multi);
    }

    public static void registerAttributes(NameProvider nameProvider) {
        // Pairs of attribute value and string resource id
        nameProvider.fillIds(1129270867, new int[]{
            1, R.string.action_print_setup, 2, R.string.gmail_attachment_name, 3, R.string.email_attachment_name, 4, R.string.untitled_document_name, 5, R.string.attr_name_5, 6, R.string.shared_text_name,
            11, R.string.ok_button, 12, R.string.cancel_button, 14, R.string.add_printer_manually_message, 13, R.string.add_printer_title, 16, R.string.attr_name_16,
            17, R.string.attr_name_17, 18, R.string.no_printers_message, 19, R.string.bluetooth_search_message, 7, R.string.location_failed_message, 8, R.string.location_address_failed_message,
            9, R.string.location_saved_message, 10, R.string.location_off_message, 20, R.string.attr_name_20, 21, R.string.button_yes, 22, R.string.button_no,
            23, R.string.extra_page_url, 25, R.string.qr_code_title, 24, R.string.printer_status_file
        });
        nameProvider.fillIds(1162690889, new int[]{
            5, R.string.email_label_5, 7, R.string.email_label_7, 2, R.string.email_label_2, 1, R.string.email_label_1, 3, R.string.email_label_3,
            4, R.string.email_label_4, 9, R.string.email_label_9
        });
        nameProvider.fillIds(1229799751, new int[]{
            1, R.string.attr_type_1, 2, R.string.printer_app_name
        });
        // printer_app_name is registered here as value 14 and in the previous group as value 2;
        // each group keeps its own pairs.
        nameProvider.fillIds(1347702855, new int[]{
            12, R.string.attr_proto_12, 13, R.string.test_page_success_message, 14, R.string.printer_app_name
        });
        // The literal placeholder names map to label string ids and are registered through
        // loadTable rather than fillIds.
        HashMap<String, Integer> labels = new HashMap<String, Integer>();
        labels.put("PRINTER_STRING", R.string.label_printer);
        labels.put("ADDRESS_STRING", R.string.label_address);
        labels.put("PDL_STRING", R.string.label_pdl);
        nameProvider.loadTable(labels);
    }
}
