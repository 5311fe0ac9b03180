/*
 * Turns an error descriptor into a localized message string, using the Context's string resources.
 * A single static method tries three paths in a fixed order. A code-2 descriptor that carries a
 * description returns that text directly. An out-of-range descriptor is looked up by its code in
 * one table. Any other descriptor is built from two tables: the subcode picks a format resource,
 * and the code picks a reason resource that is inserted into it. Nothing is kept between calls, so
 * the method can be used wherever a Context is at hand.
 */
package unnamed;

import android.content.Context;

/**
 * Holds only the static lookup, with no fields and no instance members.
 */
public final class ErrorMessages
{
    /**
     * Every switch below has a default, so s is assigned for any descriptor and an unlisted code
     * or subcode gets a generic resource. Example: code 2 with a null description skips the first
     * branch. If the descriptor is out of range, it falls to the job-failed default. Otherwise the
     * code table gives the unknown-code reason, formatted into whatever format the subcode
     * selects.
     */
    public static final String getErrorMessage(final Context context, final Descriptor descriptor) {
        String s;
        // This test runs first, so a code-2 descriptor with a description bypasses both tables
        // even when isOutOfRange would return true.
        if (descriptor.getCode() == 2 && descriptor.getDescription() != null) {
            // The message is built from the description alone, with no resource lookup or
            // formatting.
            s = new String(descriptor.getDescription());
        }
        else if (descriptor.isOutOfRange()) {
            // Resolved before the switch even though only codes -5 and -4 use it, and only as a
            // format argument.
            final String string = context.getString(R.string.fault_offprint_your_printer_or_user);
            switch (descriptor.getCode()) {
                // Any code without a case gets the generic job-failed text, such as -1, 0, 2, 1508
                // or any value between the listed groups.
                default: {
                    s = context.getString(R.string.fault_offprint_job_failed);
                    break;
                }
                // Negative codes -6 through -2 each have their own resource.
                case -6: {
                    s = context.getString(R.string.fault_offprint_job_cancelled);
                    break;
                }
                case -5: {
                    // Nests two formats: the printer-or-user text fills the process-failed
                    // resource, and that result fills the print-root-failed resource, so the final
                    // message contains all three strings.
                    s = context.getString(R.string.fault_offprint_print_root_failed_at, new Object[] { context.getString(R.string.offprint_jobs_process_failed, new Object[] { string }) });
                    break;
                }
                case -4: {
                    // Uses the same printer-or-user text, this time as the only format argument of
                    // the prepare-failed resource.
                    s = context.getString(R.string.fault_offprint_job_prepare_failed, new Object[] { string });
                    break;
                }
                case -3: {
                    s = context.getString(R.string.fault_offprint_job_end_failed);
                    break;
                }
                case -2: {
                    s = context.getString(R.string.fault_offprint_job_submit_failed);
                    break;
                }
                // Codes 501 to 508 are consecutive with one resource each. 508 asks for a printer
                // to be selected, as 1005 does with a different resource.
                case 501: {
                    s = context.getString(R.string.fault_offprint_printer_buffer_full);
                    break;
                }
                case 502: {
                    s = context.getString(R.string.fault_offprint_timeout_recoverable);
                    break;
                }
                case 503: {
                    s = context.getString(R.string.fault_offprint_recoverable_error_printing_page);
                    break;
                }
                case 504: {
                    s = context.getString(R.string.fault_offprint_recoverable_decoder_communication_error);
                    break;
                }
                case 505: {
                    s = context.getString(R.string.fault_offprint_recoverable_decoder_still_initializing);
                    break;
                }
                case 506: {
                    s = context.getString(R.string.fault_offprint_recoverable_bad_page);
                    break;
                }
                case 507: {
                    s = context.getString(R.string.fault_offprint_recoverable_timeout_waiting_for_rip_ready);
                    break;
                }
                case 508: {
                    s = context.getString(R.string.fault_offprint_please_select_printer);
                    break;
                }
                // Codes 801 and 901 share the cannot-connect resource, so both show identical
                // text.
                case 801: {
                    s = context.getString(R.string.fault_offprint_cannot_connect_to_your_printer);
                    break;
                }
                // Codes 802 to 813 each use a resource named after the code number itself.
                case 802: {
                    s = context.getString(R.string.fault_offprint_error_802);
                    break;
                }
                case 803: {
                    s = context.getString(R.string.fault_offprint_error_803);
                    break;
                }
                case 804: {
                    s = context.getString(R.string.fault_offprint_error_804);
                    break;
                }
                case 805: {
                    s = context.getString(R.string.fault_offprint_error_805);
                    break;
                }
                case 806: {
                    s = context.getString(R.string.fault_offprint_error_806);
                    break;
                }
                case 807: {
                    s = context.getString(R.string.fault_offprint_error_807);
                    break;
                }
                case 808: {
                    s = context.getString(R.string.fault_offprint_error_808);
                    break;
                }
                case 809: {
                    s = context.getString(R.string.fault_offprint_error_809);
                    break;
                }
                case 810: {
                    s = context.getString(R.string.fault_offprint_error_810);
                    break;
                }
                case 811: {
                    s = context.getString(R.string.fault_offprint_error_811);
                    break;
                }
                case 812: {
                    s = context.getString(R.string.fault_offprint_error_812);
                    break;
                }
                case 813: {
                    s = context.getString(R.string.fault_offprint_error_813);
                    break;
                }
                case 901: {
                    s = context.getString(R.string.fault_offprint_cannot_connect_to_your_printer);
                    break;
                }
                // Codes 902 to 904 cover send, read and configure failures, after 901's connect
                // failure.
                case 902: {
                    s = context.getString(R.string.fault_offprint_cannot_send_data_to_your_printer);
                    break;
                }
                case 903: {
                    s = context.getString(R.string.fault_offprint_cannot_read_data_from_your_printer);
                    break;
                }
                case 904: {
                    s = context.getString(R.string.fault_offprint_cannot_configure_your_printer);
                    break;
                }
                // Codes 1001 to 1004 also use number-named resources; 1005 is the only one in its
                // group with a descriptive resource.
                case 1001: {
                    s = context.getString(R.string.fault_offprint_error_1001);
                    break;
                }
                case 1002: {
                    s = context.getString(R.string.fault_offprint_error_1002);
                    break;
                }
                case 1003: {
                    s = context.getString(R.string.fault_offprint_error_1003);
                    break;
                }
                case 1004: {
                    s = context.getString(R.string.fault_offprint_error_1004);
                    break;
                }
                case 1005: {
                    s = context.getString(R.string.fault_offprint_must_select_a_printer);
                    break;
                }
                // Codes 1101 to 1115 run without gaps, each with its own resource.
                case 1101: {
                    s = context.getString(R.string.fault_offprint_bad_printer_settings);
                    break;
                }
                case 1102: {
                    s = context.getString(R.string.fault_offprint_bad_paper_size);
                    break;
                }
                case 1103: {
                    s = context.getString(R.string.fault_offprint_cannot_cache_printer_settings);
                    break;
                }
                case 1104: {
                    s = context.getString(R.string.fault_offprint_cannot_get_printer_settings);
                    break;
                }
                case 1105: {
                    s = context.getString(R.string.fault_offprint_bad_default_paper_size);
                    break;
                }
                case 1106: {
                    s = context.getString(R.string.fault_offprint_invalid_printer_config);
                    break;
                }
                case 1107: {
                    s = context.getString(R.string.fault_offprint_cannot_find_a_compatible_printer);
                    break;
                }
                case 1108: {
                    s = context.getString(R.string.fault_offprint_refresh_list_of_printers);
                    break;
                }
                case 1109: {
                    s = context.getString(R.string.fault_offprint_job_info_not_sent);
                    break;
                }
                case 1110: {
                    s = context.getString(R.string.fault_offprint_job_condition_not_sent);
                    break;
                }
                case 1111: {
                    s = context.getString(R.string.fault_offprint_cannot_cache_files);
                    break;
                }
                case 1112: {
                    s = context.getString(R.string.fault_offprint_cannot_load_file);
                    break;
                }
                case 1113: {
                    s = context.getString(R.string.fault_offprint_unknown_txt);
                    break;
                }
                case 1114: {
                    s = context.getString(R.string.fault_offprint_content_conversion_txt);
                    break;
                }
                case 1115: {
                    s = context.getString(R.string.fault_offprint_invalid_job);
                    break;
                }
                // Codes 1301 to 1304 concern the document: its info, password, page request and
                // files.
                case 1301: {
                    s = context.getString(R.string.fault_offprint_invalid_document_info);
                    break;
                }
                case 1302: {
                    s = context.getString(R.string.fault_offprint_invalid_document_password);
                    break;
                }
                case 1303: {
                    s = context.getString(R.string.fault_offprint_invalid_document_page_request);
                    break;
                }
                case 1304: {
                    s = context.getString(R.string.fault_offprint_invalid_document_files);
                    break;
                }
                // In the 1500 group, 1505 and 1506 reuse the bad-job-URL and empty-printer-URL
                // resources that codes 27 and 28 use on the composed path, and 1508 has no case.
                case 1501: {
                    s = context.getString(R.string.fault_offprint_data_request_offline);
                    break;
                }
                case 1502: {
                    s = context.getString(R.string.fault_offprint_data_request_invalid);
                    break;
                }
                case 1503: {
                    s = context.getString(R.string.fault_offprint_data_nothing_selected);
                    break;
                }
                case 1504: {
                    s = context.getString(R.string.fault_offprint_data_request_non_empty);
                    break;
                }
                case 1505: {
                    s = context.getString(R.string.fault_offprint_code_bad_job_url);
                    break;
                }
                case 1506: {
                    s = context.getString(R.string.fault_offprint_code_empty_printer_url);
                    break;
                }
                case 1507: {
                    s = context.getString(R.string.fault_offprint_data_cannot_load);
                    break;
                }
                case 1509: {
                    s = context.getString(R.string.fault_offprint_data_invalid_file);
                    break;
                }
                // The two highest codes, 20000 and 20001, give the must-be-logged-in and
                // error-getting-documents messages.
                case 20000: {
                    s = context.getString(R.string.fault_offprint_must_be_logged_in);
                    break;
                }
                case 20001: {
                    s = context.getString(R.string.fault_offprint_error_getting_documents);
                    break;
                }
            }
        }
        else {
            // Composed path: n is the format resource chosen by subcode, and n2 is the reason
            // resource chosen by code. Both are combined once both switches have run.
            int n;
            switch (descriptor.getSubcode()) {
                // Subcodes without a case, such as 1 to 4 or 19 to 29, get the unknown-type
                // format.
                default: {
                    n = R.string.fault_offprint_type_unknown;
                    break;
                }
                // Subcodes 5 to 18 run without gaps, then 30 to 33 cover the printer config, new,
                // update and delete operations.
                case 5: {
                    n = R.string.fault_offprint_type_print_root_job;
                    break;
                }
                case 6: {
                    n = R.string.fault_offprint_type_print_document;
                    break;
                }
                case 7: {
                    n = R.string.fault_offprint_type_print_spool;
                    break;
                }
                case 8: {
                    n = R.string.fault_offprint_type_print_spool_initiated_by_service;
                    break;
                }
                case 9: {
                    n = R.string.fault_offprint_type_remove_spool;
                    break;
                }
                case 10: {
                    n = R.string.fault_offprint_type_remove_job;
                    break;
                }
                case 11: {
                    n = R.string.fault_offprint_type_get_list_of_spools;
                    break;
                }
                case 12: {
                    n = R.string.fault_offprint_type_get_list_of_jobs;
                    break;
                }
                case 13: {
                    n = R.string.fault_offprint_type_job_status;
                    break;
                }
                case 14: {
                    n = R.string.fault_offprint_type_cancel_job;
                    break;
                }
                case 15: {
                    n = R.string.fault_offprint_type_connect_to_printer;
                    break;
                }
                case 16: {
                    n = R.string.fault_offprint_type_delete_spool;
                    break;
                }
                case 17: {
                    n = R.string.fault_offprint_type_open_spool;
                    break;
                }
                // Subcode 18 selects the internal-error format. Code 18 in the next switch selects
                // an internal-error reason, so both parts of the message can name the same kind of
                // failure.
                case 18: {
                    n = R.string.fault_offprint_type_internal_error;
                    break;
                }
                case 30: {
                    n = R.string.fault_offprint_type_printer_config;
                    break;
                }
                case 31: {
                    n = R.string.fault_offprint_type_new_printer;
                    break;
                }
                case 32: {
                    n = R.string.fault_offprint_type_update_printer;
                    break;
                }
                case 33: {
                    n = R.string.fault_offprint_type_delete_printer;
                    break;
                }
            }
            // Reason table indexed by code. Codes 1 and 2 have no case and give the unknown-code
            // reason.
            int n2;
            switch (descriptor.getCode()) {
                default: {
                    n2 = R.string.fault_offprint_code_unknown;
                    break;
                }
                // Codes 3 and 18 share one case and so give the same reason.
                case 3:
                case 18: {
                    n2 = R.string.fault_offprint_code_internal_error;
                    break;
                }
                // Code 4 and code 19 both map to the no-form-for-job reason.
                case 4: {
                    n2 = R.string.fault_offprint_code_no_form_for_job;
                    break;
                }
                case 5: {
                    n2 = R.string.fault_offprint_code_not_enough_data;
                    break;
                }
                case 6: {
                    n2 = R.string.fault_offprint_code_not_enough_memory;
                    break;
                }
                case 7: {
                    n2 = R.string.fault_offprint_code_no_input_data;
                    break;
                }
                case 8: {
                    n2 = R.string.fault_offprint_code_not_enough_storage;
                    break;
                }
                case 9: {
                    n2 = R.string.fault_offprint_code_job_canceled;
                    break;
                }
                case 10: {
                    n2 = R.string.fault_offprint_code_nonexistent_spool;
                    break;
                }
                case 11: {
                    n2 = R.string.fault_offprint_code_cant_purge_running_job;
                    break;
                }
                case 12: {
                    n2 = R.string.fault_offprint_code_nonexistent_job;
                    break;
                }
                case 13: {
                    n2 = R.string.fault_offprint_code_form_is_absent;
                    break;
                }
                case 14: {
                    n2 = R.string.fault_offprint_code_cant_cancel_running_job;
                    break;
                }
                // Code 15 gives the cannot-connect reason; with subcode 15, the connect-to-printer
                // format is filled with that text.
                case 15: {
                    n2 = R.string.fault_offprint_code_can_not_connect_to_printer;
                    break;
                }
                case 16: {
                    n2 = R.string.fault_offprint_code_invalid_spool_id;
                    break;
                }
                case 17: {
                    n2 = R.string.fault_offprint_code_spool_is_open;
                    break;
                }
                case 19: {
                    n2 = R.string.fault_offprint_code_no_form_for_job;
                    break;
                }
                case 20: {
                    n2 = R.string.fault_offprint_code_cant_open_printer_object;
                    break;
                }
                case 21: {
                    n2 = R.string.fault_offprint_code_nonexistent_driver_for_printer;
                    break;
                }
                case 22: {
                    n2 = R.string.fault_offprint_code_printer_is_absent;
                    break;
                }
                case 23: {
                    n2 = R.string.fault_offprint_code_printer_already_exists;
                    break;
                }
                case 24: {
                    n2 = R.string.fault_offprint_code_failed_to_retrieve_property;
                    break;
                }
                case 25: {
                    n2 = R.string.fault_offprint_code_failed_to_rasterize;
                    break;
                }
                case 26: {
                    n2 = R.string.fault_offprint_code_empty_job_url;
                    break;
                }
                case 27: {
                    n2 = R.string.fault_offprint_code_bad_job_url;
                    break;
                }
                case 28: {
                    n2 = R.string.fault_offprint_code_empty_printer_url;
                    break;
                }
                case 29: {
                    n2 = R.string.fault_offprint_code_bad_printer_url;
                    break;
                }
                case 30: {
                    n2 = R.string.fault_offprint_code_erroneous_state;
                    break;
                }
                case 31: {
                    n2 = R.string.fault_offprint_code_empty_params_node;
                    break;
                }
                case 32: {
                    n2 = R.string.fault_offprint_code_erroneous_params_node;
                    break;
                }
                case 33: {
                    n2 = R.string.fault_offprint_code_printer_is_busy;
                    break;
                }
                case 34: {
                    n2 = R.string.fault_offprint_code_no_constraint;
                    break;
                }
                // Code 35 uses a number-named resource, unlike its neighbours.
                case 35: {
                    n2 = R.string.fault_offprint_code_error_35;
                    break;
                }
                case 36: {
                    n2 = R.string.fault_offprint_code_bad_value;
                    break;
                }
                case 37: {
                    n2 = R.string.fault_offprint_code_invalid_xps;
                    break;
                }
                case 38: {
                    n2 = R.string.fault_offprint_code_cannot_open_xps;
                    break;
                }
            }
            // The reason string is resolved first and passed as the only format argument. Example:
            // subcode 15 and code 22 give the connect-to-printer format filled with the
            // printer-is-absent text.
            s = context.getString(n, new Object[] { context.getString(n2) });
        }
        return s;
    }
}
