/*
 * Lazy-list item renderer for sharing receipts. It reads the receipt at the given index and draws
 * a row with a people icon, and its click handler gets both the receipt and the selected state.
 */
package uk.h26.casework.field

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.People
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import uk.h26.casework.field.core.model.SharingReceipt

class NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x16(private val items:List<SharingReceipt>, private val selected:MutableState<SharingReceipt?>): @Composable (LazyItemScope, Int) -> Unit{
  @Composable override fun invoke(scope:LazyItemScope, itemIndex:Int){
    val receipt = items[itemIndex]
    // The subtitle joins body and reference with a middle dot after dropping blank parts, so body
    // Filed and reference R1 give Filed · R1, and a blank reference gives just Filed. The handler
    // is remembered per receipt.
    NotificationRow(receipt.title, listOf(receipt.body, receipt.reference).filter(String::isNotBlank).joinToString(" · "), Icons.Outlined.People, remember(receipt) { NotificationCentreNotificationCentreDialogClosure2x1x17x2x1(receipt, selected) })
  }
}
