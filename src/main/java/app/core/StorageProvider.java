/*
 * Supplies the Storage that StoredProperty reads and writes through.
 */
package app.core;

public interface StorageProvider {

	Storage getStorage();
}
