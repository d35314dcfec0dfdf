package com.android.devicecontrol.mpi.messages;

import java.io.ByteArrayOutputStream;

/**
 * Class to handle no MPI message type.
 */
public class MpiNoOpMessage extends MpiMessage {

    private static final String TAG = MpiNoOpMessage.class.getSimpleName();

    /**
     * Constructor
     * @param outputStream Where the data need to be put
     */
    public MpiNoOpMessage(ByteArrayOutputStream outputStream) {
        // Adds nothing to MpiMessage; used where only the size and completeness check matter.
        super(outputStream);
    }
}
