package app.settings;

/**
 * The listener type DataCollectionConfig keeps; no member of it is called.
 */
public interface CollectionSettings {
}
