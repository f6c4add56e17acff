package callbacks;

/**
 * Listener kept by DataCollectionPrefs for changes of the data collection flag.
 */
public interface CollectionCallback {
}
