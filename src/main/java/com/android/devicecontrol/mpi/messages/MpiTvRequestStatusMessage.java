package com.android.devicecontrol.mpi.messages;

import java.io.ByteArrayOutputStream;

/**
 * Class to handle TV_REQUEST_STATUS MPI message type
 */
public class MpiTvRequestStatusMessage extends MpiMessage {

    private static final String TAG = MpiTvRequestStatusMessage.class.getSimpleName();

    /**
     * Constructor
     *
     * @param outputStream Where the data need to be put
     */
    public MpiTvRequestStatusMessage(ByteArrayOutputStream outputStream) {
        // Adds no behaviour; like every MpiMessage, its size has to be set before completeness can
        // be checked.
        super(outputStream);
    }
}
