package uk.h26.casework.field

import uk.h26.casework.field.core.local.FieldUpdateEntity

/**
 * The label is the text shown for each filter choice.
 */
internal enum class ResidentEnquiryListFilter(val label: String) {
    Active("Active"),
    All("All"),
    Open("Open"),
    Waiting("Waiting"),
    Resolved("Resolved")
}

/** By the resident's status; an enquiry with none set is open, and Active is all but resolved. */
internal fun ResidentEnquiryListFilter.matches(enquiry: FieldUpdateEntity): Boolean {
    val status = enquiry.residentStatus ?: "open"
    return when (this) {
        ResidentEnquiryListFilter.Active -> status != "resolved"
        ResidentEnquiryListFilter.All -> true
        ResidentEnquiryListFilter.Open -> status == "open"
        ResidentEnquiryListFilter.Waiting -> status == "waiting"
        ResidentEnquiryListFilter.Resolved -> status == "resolved"
    }
}
