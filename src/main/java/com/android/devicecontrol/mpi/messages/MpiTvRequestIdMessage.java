package com.android.devicecontrol.mpi.messages;

import java.io.ByteArrayOutputStream;

/**
 * Class to handle TV_REQUEST_ID MPI message type
 */
public class MpiTvRequestIdMessage extends MpiMessage {

    private static final String TAG = MpiTvRequestIdMessage.class.getSimpleName();

    /**
     * Constructor
     *
     * @param outputStream Where the data need to be put
     */
    public MpiTvRequestIdMessage(ByteArrayOutputStream outputStream) {
        // Adds no behaviour; setSize must still be called before isComplete gives a useful answer.
        super(outputStream);
    }

}
