package uk.h26.casework.field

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
