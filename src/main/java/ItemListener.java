/**
 * Callback that ItemForm.flushQueue invokes with items drained from its pending queue.
 */
public interface ItemListener {

    void onItem(BaseItem2 item);
}
