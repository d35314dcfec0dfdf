/*
 * Implements the hardware-device interface for a TV box by reading and writing sysfs files and
 * passing display, HDMI-CEC and LED work to an IDroidlogic backend. The constructor picks that
 * backend from the SDK level and, on API 22, the board name. The key-storage paths are fixed once
 * at class load, depending on whether the aml_keys node exists; before Android O the locked status
 * lives there, and from O on it lives in preferences. Tuner detection reads the nimtype file
 * either as one whole type code (API 22) or as a bit field per tuner (API 23), then folds both
 * tuners into one Tuner value. Most read failures become defaults such as 0, false or UNKNOWN
 * instead of exceptions.
 */
package com.android.devicecontrol.hardware;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.devicecontrol.mpi.vendors.IMpiVendor;
import com.android.devicecontrol.utils.Preferences;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.WildcardFileFilter;

/**
 * Generic implementation of {@link IHardwareDevice}.
 */
public class HardwareDeviceImpl implements IHardwareDevice {
    /** Key storage file paths. */
    private static final File KEY_NAME_PATH;

    /**
     * Reading this file returns the value of whichever key name was last written to KEY_NAME_PATH,
     * so the name must be written first.
     */
    private static final File KEY_READ_PATH;

    /**
     * Writing here stores a value under the key name last selected through KEY_NAME_PATH.
     */
    private static final File KEY_WRITE_PATH;

    /** Other paths. */
    private static final File TUNER_TYPE_PATH = new File("/sys/class/stb/nimtype");

    /**
     * A trimmed content of "1" means a cable is plugged; any other content means it is not.
     */
    private static final File HDMI_HOTPLUG_PATH = new File(
            "/sys/class/amhdmitx/amhdmitx0/hpd_state");

    /**
     * The value may be in millidegrees; getCpuTemperature scales any value above 1000.
     */
    private static final File CPU_TEMPERATURE_PATH = new File(
            "/sys/class/thermal/thermal_zone0/temp");

    /**
     * setMpiVendor writes the vendor enum's ordinal here.
     */
    private static final File MPI_VENDOR_PATH = new File("/sys/devices/aml_pm/mpi_vendor");

    /**
     * Static initializers run in textual order, so this is set before the static block below reads
     * it.
     */
    private static final boolean USES_AML_KEYS = new File("/sys/class/aml_keys/aml_keys").exists();

    /** Key for "locked" variable. */
    private static final String KEY_NAME = "locked";

    /**
     * Charset used by every FileUtils read and write in this class.
     */
    private static final String CHARSET = "UTF-8";

    /** Tuner definitions. */
    private static final int NO_TUNER = -1;

    private static final int TUNER_ONE = 0;

    private static final int TUNER_TWO = 1;

    /**
     * nimtype holds tuner one's kernel mode flags in the low byte and tuner two's in the next
     * byte; for example, 0x0402 gives tuner one 0x02 (QAM) and tuner two 0x04 (OFDM).
     */
    private static final int TUNER_2_BIT_MASK = 0xff00;

    private static final int TUNER_1_BIT_MASK = 0x00ff;

    private static final int TUNER_1_BIT_POSTION = 0;

    private static final int TUNER_2_BIT_POSTION = 8;

    /**
     * Decoded per-tuner modes returned by getTunerMode and compared in the API 23 branch of
     * getTunerType.
     */
    private static final int MODE_QPSK = 0;

    private static final int MODE_QAM = 1;

    private static final int MODE_OFDM = 2;

    private static final int MODE_ATSC = 3;

    private static final int MODE_ANALOG = 4;

    private static final int MODE_DTMB = 5;

    private static final int MODE_ISDBT = 6;

    /**
     * On API 22, nimtype holds one of these whole codes rather than bit flags.
     */
    private static final int TUNER_TYPE_DVB_S = 1;

    private static final int TUNER_TYPE_DVB_T_C = 2;

    private static final int TUNER_TYPE_ATSC = 3;

    private static final int TUNER_TYPE_ISDB = 4;

    /**
     * Single-bit flags within each tuner's byte; getTunerMode tests them in a fixed priority
     * order.
     */
    private static final int KERNEL_MODE_QPSK = 0x01;

    private static final int KERNEL_MODE_QAM = 0x02;

    private static final int KERNEL_MODE_OFDM = 0x04;

    private static final int KERNEL_MODE_ATSC = 0x08;

    private static final int KERNEL_MODE_ANALOG = 0x10;

    private static final int KERNEL_MODE_DTMB = 0x20;

    private static final int KERNEL_MODE_ISDBT = 0x40;

    private static final String TAG = "AmlogicHardwareDevice";

    /**
     * Version-specific backend chosen once in the constructor; all EDID, resolution, CEC,
     * colourspace and LED calls go through it.
     */
    private IDroidlogic mDroidlogic;

    static {
        // Each path chooses the aml_keys node when that class exists and the unifykeys node
        // otherwise.
        KEY_NAME_PATH = USES_AML_KEYS
                ? new File("/sys/class/aml_keys/aml_keys/key_name")
                : new File("/sys/class/unifykeys/name");

        KEY_READ_PATH = USES_AML_KEYS
                ? new File("/sys/class/aml_keys/aml_keys/key_read")
                : new File("/sys/class/unifykeys/read");

        KEY_WRITE_PATH = USES_AML_KEYS
                ? new File("/sys/class/aml_keys/aml_keys/key_write")
                : new File("/sys/class/unifykeys/write");
    }

    /**
     * Constructor of <code>HardwareDeviceImpl</code>.
     *
     * @param context The {@link Context} to use
     */
    public HardwareDeviceImpl(Context context) {
        // isLegacy matters only on API 22, where these two boards get the legacy output-mode
        // manager.
        final boolean isLegacy = Build.BOARD.equals("n200C") || Build.BOARD.equals("m201");

        // SDK levels must match exactly: 22, 23, 25, 26, 28 and 29 are accepted, and any other
        // level, including 24 and 27, throws, so no instance can be built there.
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                if (isLegacy) {
                    mDroidlogic = new OutputModeManagerApi22Legacy(context);
                } else {
                    mDroidlogic = new OutputModeManagerApi22(context);
                }
                break;

            case Build.VERSION_CODES.M:
                mDroidlogic = new OutputModeManagerApi23(context);
                break;

            case Build.VERSION_CODES.N_MR1:
                mDroidlogic = new OutputModeManagerApi25(context);
                break;

            case Build.VERSION_CODES.O:
                mDroidlogic = new OutputModeManagerApi26(context);
                break;

            case Build.VERSION_CODES.P:
            // P and Q share the API 28 backend.
            case Build.VERSION_CODES.Q:
                mDroidlogic = new OutputModeManagerApi28(context);
                break;

            default:
                throw new IllegalArgumentException("This Android version is not supported");
        }
    }

    @Override
    public int getBoxLockedStatus() {
        // Before Android 8.0 the status lives in the key storage,
        // afterwards it is kept in the preferences
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                // The name must be written before the read so that the key storage returns the
                // value of the "locked" key.
                FileUtils.write(KEY_NAME_PATH, KEY_NAME, CHARSET);
                final String lockedStatus = FileUtils.readFileToString(KEY_READ_PATH, CHARSET).trim();

                return Integer.parseInt(lockedStatus);
            } catch (IOException | NumberFormatException e) {
                // An unreadable or non-numeric value yields 0, the same default the preference
                // branch uses.
                return 0;
            }
        } else {
            // Uses the same "locked" key, with 0 when nothing has been saved.
            return Preferences.getIntPreference(KEY_NAME, 0);
        }
    }

    @Override
    public void setBoxLockedStatus(int locked) {
        // Before Android 8.0 the status lives in the key storage,
        // afterwards it is kept in the preferences
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                // Selects the key and then writes the value; a failure is only logged, so callers
                // get no signal.
                FileUtils.write(KEY_NAME_PATH, KEY_NAME, CHARSET);
                FileUtils.write(KEY_WRITE_PATH, String.valueOf(locked), CHARSET);

                Log.i(TAG, "Box locked status set to: " + locked);
            } catch (IOException e) {
                Log.e(TAG, "Something went wrong while writing the locked status", e);
            }
        } else {
            Preferences.saveIntPreference(KEY_NAME, locked);

            Log.i(TAG, "Box locked status set to: " + locked);
        }
    }

    @Override
    public boolean isHdmiCablePlugged() {
        try {
            // The checks short-circuit, so a missing or unreadable node returns false without a
            // read, and an I/O error also gives false.
            return HDMI_HOTPLUG_PATH.exists()
                    && HDMI_HOTPLUG_PATH.canRead()
                    && FileUtils.readFileToString(HDMI_HOTPLUG_PATH, CHARSET).trim().equals("1");
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String getEdidManufacturerName() {
        // Each EDID, resolution, CEC, colourspace and LED method passes its call and result
        // straight through to the backend.
        return mDroidlogic.getEdidManufacturerName();
    }

    @Override
    public String getEdidProductCode() {
        return mDroidlogic.getEdidProductCode();
    }

    @Override
    public String getEdidProductName() {
        return mDroidlogic.getEdidProductName();
    }

    @Override
    public String getEdidSerialNumber() {
        return mDroidlogic.getEdidSerialNumber();
    }

    @Override
    public String getEdidManufactureWeek() {
        return mDroidlogic.getEdidManufactureWeek();
    }

    @Override
    public String getEdidManufactureYear() {
        return mDroidlogic.getEdidManufactureYear();
    }

    @Override
    public void setDefaultResolution() {
        mDroidlogic.setDefaultResolution();
    }

    @Override
    public String getCurrentResolution() {
        return mDroidlogic.getCurrentResolution();
    }

    @Override
    public boolean getHdmiCecStatus() {
        return mDroidlogic.getHdmiCecStatus();
    }

    @Override
    public void controlHdmiCec(boolean enabled, boolean autoStandby, boolean autoPowerOn,
            boolean arc) {
        mDroidlogic.controlHdmiCec(enabled, autoStandby, autoPowerOn, arc);
    }

    @Override
    public void forceHdmiRgbColorspace(boolean enabled) {
        mDroidlogic.forceHdmiRgbColorspace(enabled);
    }

    @Override
    public void setMpiVendor(IMpiVendor.Name vendor) {
        // Does nothing when the node is missing or not writable. Because the ordinal is written,
        // reordering the IMpiVendor.Name constants changes the value sent.
        if (MPI_VENDOR_PATH.exists() && MPI_VENDOR_PATH.canWrite()) {
            try {
                FileUtils.write(MPI_VENDOR_PATH, String.valueOf(vendor.ordinal()), CHARSET);
            } catch (IOException e) {
                Log.e(TAG, "Something went wrong while switching the MPI vendor", e);
            }
        }
    }

    @Override
    public void controlPowerLed(boolean enabled) {
        mDroidlogic.controlPowerLed(enabled);
    }

    /**
     * Determines whether this box has two tuners.
     *
     * @return <code>true</code> if there are two tuners and <code>false</code> otherwise
     */
    private boolean isDualTuner() {
        File rootDirectory = new File("/dev");
        // Counts entries in /dev named dvb0.frontend followed by exactly one character; the null
        // directory filter keeps the search from recursing.
        Collection<File> files = FileUtils.listFiles(rootDirectory,
                new WildcardFileFilter("dvb0.frontend?"), null);

        return files.size() > 1;
    }

    /**
     * Retrieves the current type of the tuner (DVB-T, ATSC etc.).
     *
     * @return Current type of the tuner
     */
    private int getNimType() {
        try {
            // Returns the whole raw value; per-tuner masking happens in getTunerMode. An I/O error
            // gives 0, which callers treat as no tuner.
            final String nimType = FileUtils.readFileToString(TUNER_TYPE_PATH, CHARSET).trim();
            return Integer.valueOf(nimType);
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Obtains the mode of a tuner.
     *
     * @param tuner The tuner to query
     * @return The tuner mode
     */
    private int getTunerMode(int tuner) {
        // Tuner two counts as absent unless at least two frontends exist, even when the high byte
        // has bits set.
        if ((tuner == TUNER_TWO && !isDualTuner())) {
            return NO_TUNER;
        }

        int type = getNimType();

        if (type == 0) {
            return NO_TUNER;
        }

        if (tuner == TUNER_ONE) {
            // Tuner one uses the low byte; tuner two's byte is shifted down so that both are
            // tested against the same KERNEL_MODE flags.
            type = type & TUNER_1_BIT_MASK;
        } else if (tuner == TUNER_TWO) {
            type = (type & TUNER_2_BIT_MASK) >> TUNER_2_BIT_POSTION;
        }

        // The first matching flag wins, in the order QPSK, QAM, OFDM, ATSC, ISDBT; for example,
        // byte 0x06 has both QAM and OFDM set and yields MODE_QAM. A byte with none of these bits
        // gives NO_TUNER.
        if ((type & KERNEL_MODE_QPSK) != 0) {
            return MODE_QPSK;
        }

        if ((type & KERNEL_MODE_QAM) != 0) {
            return MODE_QAM;
        }

        if ((type & KERNEL_MODE_OFDM) != 0) {
            return MODE_OFDM;
        }

        if ((type & KERNEL_MODE_ATSC) != 0) {
            return MODE_ATSC;
        }

        if ((type & KERNEL_MODE_ISDBT) != 0) {
            return MODE_ISDBT;
        }

        return NO_TUNER;
    }

    @Override
    public Tuner getTunerType() {
        // Stays UNKNOWN on any SDK other than 22 and 23, and on API 23 when tuner one reports no
        // matching mode.
        Tuner tuner = Tuner.UNKNOWN;
        int type;
        int tunerOneType;
        int tunerTwoType;

        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                // On API 22 the whole nimtype value is compared as a single-tuner code; 0 and
                // unknown codes give UNKNOWN.
                type = getNimType();

                switch (type) {
                    case TUNER_TYPE_DVB_S:
                        tuner = Tuner.SINGLE_DVB_S;
                        break;

                    case TUNER_TYPE_DVB_T_C:
                        tuner = Tuner.SINGLE_DVB_T_C;
                        break;

                    case TUNER_TYPE_ATSC:
                        tuner = Tuner.SINGLE_ATSC;
                        break;

                    case TUNER_TYPE_ISDB:
                        tuner = Tuner.SINGLE_ISDB;
                        break;

                    case 0:
                    default:
                        tuner = Tuner.UNKNOWN;
                        break;
                }
                break;

            case Build.VERSION_CODES.M:
                tunerOneType = getTunerMode(TUNER_ONE);
                tunerTwoType = getTunerMode(TUNER_TWO);

                // QAM and OFDM both count as DVB-T/C. For example, tuner one QPSK with tuner two
                // OFDM gives COMBO_DVB_S_DVB_T_C, and tuner one QAM with tuner two NO_TUNER gives
                // SINGLE_DVB_T_C. ATSC and ISDBT are dual only when both tuners report the same
                // mode.
                switch (tunerOneType) {
                    case MODE_QPSK:
                        if (tunerTwoType == MODE_QPSK) {
                            tuner = Tuner.DUAL_DVB_S;
                        } else if (tunerTwoType == MODE_QAM || tunerTwoType == MODE_OFDM) {
                            tuner = Tuner.COMBO_DVB_S_DVB_T_C;
                        } else {
                            tuner = Tuner.SINGLE_DVB_S;
                        }
                        break;

                    case MODE_QAM:
                    case MODE_OFDM:
                        if (tunerTwoType == MODE_QPSK) {
                            tuner = Tuner.COMBO_DVB_S_DVB_T_C;
                        } else if (tunerTwoType == MODE_QAM || tunerTwoType == MODE_OFDM) {
                            tuner = Tuner.DUAL_DVB_T_C;
                        } else {
                            tuner = Tuner.SINGLE_DVB_T_C;
                        }
                        break;

                    case MODE_ATSC:
                        if (tunerTwoType == MODE_ATSC) {
                            tuner = Tuner.DUAL_ATSC;
                        } else {
                            tuner = Tuner.SINGLE_ATSC;
                        }
                        break;

                    case MODE_ISDBT:
                        if (tunerTwoType == MODE_ISDBT) {
                            tuner = Tuner.DUAL_ISDB;
                        } else {
                            tuner = Tuner.SINGLE_ISDB;
                        }
                        break;
                }
                break;
        }

        return tuner;
    }

    @Override
    public int getCpuTemperature() {
        try {
            final String temperatureText = FileUtils.readFileToString(CPU_TEMPERATURE_PATH, CHARSET);
            final long temperature = Long.valueOf(temperatureText.trim());

            // Values above 1000 are taken as millidegrees, and long division truncates before
            // rounding, so 45678 gives 45. Values up to 1000 are returned unchanged.
            if (temperature > 1000) {
                return Math.round(temperature / 1000);
            }

            return (int) temperature;
        } catch (IOException e) {
            Log.e(TAG, "Cannot read the CPU temperature", e);
        }

        // Reached only after an I/O error, which has already been logged.
        return 0;
    }
}
