/*
 * Stateless Extractor that returns getIncluded() from a CommunicationStructure; the shared
 * INSTANCE holds no state and can be reused.
 */
package app.core;

import com.dradatro.android.network.base.data.CommunicationStructure;

class IncludedExtractor implements Extractor {

    public static final IncludedExtractor INSTANCE = new IncludedExtractor();

    public IncludedExtractor() {
    }

    @Override
    public Object extract(Object structure) {
        return ((CommunicationStructure) structure).getIncluded();
    }
}
