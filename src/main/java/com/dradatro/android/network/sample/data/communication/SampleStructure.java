/*
 * Concrete message type for the sample endpoints. It fixes CommunicationStructure to sample
 * attributes, generic included attributes, SampleMetaInfo and SampleError, and the endpoint calls
 * both send and receive it.
 */
package com.dradatro.android.network.sample.data.communication;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.errors.SampleError;

public final class SampleStructure extends CommunicationStructure<SampleAttributes, Attributes, SampleMetaInfo, SampleError>
{
    public SampleStructure()
    {
    }

    /**
     * Forwards the prepare flag unchanged to CommunicationStructure.
     */
    public SampleStructure(boolean prepare)
    {
        super(prepare);
    }
}
