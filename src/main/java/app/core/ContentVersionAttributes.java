/*
 * Analytics attributes holding one entry: the content version under the key rna_content_version.
 */
package app.core;

public final class ContentVersionAttributes extends AnalyticsAttributes {
    public ContentVersionAttributes(String contentVersion) {
        super(MapUtils.toMap(KeyValue.create("rna_content_version", contentVersion)));
    }
}
