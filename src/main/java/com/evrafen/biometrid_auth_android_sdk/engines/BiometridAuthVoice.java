/*
 * Records mono 16-bit PCM audio from the microphone at 8 kHz into a temporary raw file on a
 * background thread. After a delay it wraps that file in a WAV header and reports the file path
 * through an AuthVoiceCallback. It also starts asynchronous voice REST requests (pending check,
 * audio submission, process flow) whose results go to the given callback, and maps server response
 * messages to VoiceResponseStatus values. The shared instance holds the recorder, buffer, capture
 * thread and recording flag used by startRecording, writeInFile and stopRecording, which
 * recordAudio calls in that order. setAudioFileName must be called first.
 */
package com.evrafen.biometrid_auth_android_sdk.engines;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.NoiseSuppressor;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.Language;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;
import com.evrafen.biometrid_auth_android_sdk.enums.VoiceResponseStatus;
import com.evrafen.biometrid_auth_android_sdk.http.AuthenticationFlow;
import com.evrafen.biometrid_auth_android_sdk.http.SubmitAudio;
import com.evrafen.biometrid_auth_android_sdk.http.VoiceIsPending;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthVoiceCallback;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class BiometridAuthVoice {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static BiometridAuthVoice sInstance;
    private static final String UNINITIALISED_EXCEPTION_MESSAGE = "ERROR: BiometridLibrary Not mInitialized";
    /**
     * Sample rate in Hz used both to open the recorder and to write the WAV header, so the header
     * describes the data actually captured.
     */
    private final int SAMPLE_RATE = 8000;
    private AudioRecord mRecorder;
    private short[] mBuffer;
    /**
     * Written on the caller's thread and polled by the capture thread's loop; volatile so that
     * clearing it in stopRecording is seen and the loop ends.
     */
    private volatile boolean mIsRecording = false;
    private Thread mCaptureThread;
    @Nullable
    private NoiseSuppressor mNoiseSuppressor;
    /**
     * Replaced by every public call, so the success report in recordAudio goes to whichever
     * callback was passed most recently.
     */
    private AuthVoiceCallback mContext;
    /**
     * Running average kept across getAmplitudeEMA calls; it starts at 0, so early values are
     * pulled toward zero.
     */
    private double mEMA = 0.0;
    @Nullable
    private String mAudioFileName = null;
    private Language mLanguage = Language.English;

    public BiometridAuthVoice() {
    }

    /**
     * Requires BiometridAuth to be initialised first, otherwise throws IllegalStateException;
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BiometridAuthVoice getInstance() {
        if (!BiometridAuth.getInstance().isInit()) {
            throw new IllegalStateException(UNINITIALISED_EXCEPTION_MESSAGE);
        }
        if (sInstance == null) {
            sInstance = new BiometridAuthVoice();
        }
        return sInstance;
    }

    /**
     * Starts an asynchronous request to the user's voice is-pending endpoint; its result reaches
     * the given callback, not this method's return.
     */
    public void init(String userId, SessionType sessionType, @NonNull AuthVoiceCallback context) {
        mContext = context;
        String urlAPIEndPoint = "users/" + userId + "/voice/is-pending";
        VoiceIsPending isPending = new VoiceIsPending(BiometridAuth.getInstance().getRestApiURL(), urlAPIEndPoint, userId, sessionType, context);
        isPending.execute();
    }

    public void submitAudioFile(String userId, String audioPath, @NonNull SessionType sessionType, @NonNull AuthVoiceCallback context) {
        mContext = context;
        // The endpoint path includes the session type's name, so each session type is submitted to
        // its own route.
        String endPoint = "users/" + userId + "/dialogue/" + sessionType.getName() + "/voice";
        SubmitAudio submitAudio = new SubmitAudio(BiometridAuth.getInstance().getRestApiURL(), endPoint, audioPath, sessionType, context);
        submitAudio.execute();

    }

    public void getAuthenticationFlow(@NonNull String userId, @NonNull AuthVoiceCallback context) {
        mContext = context;
        String endPoint = "users/" + userId + "/custom/process/flow";
        AuthenticationFlow authenticationFlow = new AuthenticationFlow(BiometridAuth.getInstance().getRestApiURL(), endPoint, context);
        authenticationFlow.execute();
    }

    /**
     * Starts capture at once and schedules the stop after stopInMs milliseconds on the calling
     * thread's Looper, which Handler() with no arguments binds to. On success the callback gets
     * the WAV path. For example, recordAudio(5000, cb) captures about 5 s, roughly 40,000 samples.
     */
    public void recordAudio(int stopInMs, @NonNull AuthVoiceCallback context) {
        mContext = context;
        if (mAudioFileName != null) {
            String rawLocation = startRecording(context);
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    // A null raw path means startRecording already failed and reported an error.
                    if (rawLocation != null) {
                        // A null path means stopRecording already reported its own error.
                        String filePath = stopRecording(context, rawLocation);
                        if (filePath != null)
                            mContext.authRecordAudioCallback(true, filePath, null);
                    } else {
                        mContext.authRecordAudioCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
                    }

                }
            }, stopInMs);
        } else {
            context.authRecordAudioCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
        }

    }

    private String startRecording(@NonNull AuthVoiceCallback context) {
        mContext = context;
        try {
            // The recorder and buffer are built once and reused by later recordings;
            // getMinBufferSize gives the smallest size the device accepts for 8 kHz mono 16-bit.
            if (mBuffer == null || mRecorder == null) {
                int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                mBuffer = new short[bufferSize];
                mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }
            // Noise suppression is attached to the recorder's audio session only when the device
            // supports it; stopRecording releases it.
            if (NoiseSuppressor.isAvailable()) {
                mNoiseSuppressor = NoiseSuppressor.create(mRecorder.getAudioSessionId());
            }
            mIsRecording = true;
            mRecorder.startRecording();
            // Each recording gets a new temp file. Its path is returned while the capture thread
            // is still filling it.
            File tempFile = File.createTempFile("temp_", ".raw");
            return writeInFile(context, tempFile);
        } catch (Exception e) {
            context.authRecordAudioCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
        }
        return null;
    }

    private String stopRecording(@NonNull AuthVoiceCallback context, @NonNull String rawLocation) {
        mContext = context;
        try {
            // Clearing the flag ends the capture loop. The stream is closed on that thread, so it
            // is waited for before conversion reads the raw file.
            mIsRecording = false;
            mRecorder.stop();
            if (mNoiseSuppressor != null) {
                mNoiseSuppressor.release();
                mNoiseSuppressor = null;
            }
            mCaptureThread.join();
            WavConverter wavConverter = new WavConverter(rawLocation);
            // The WAV is named after mAudioFileName in java.io.tmpdir, so a later recording with
            // the same name overwrites it.
            File audioFile = new File(System.getProperty("java.io.tmpdir") + File.separator + mAudioFileName + ".wav");
            wavConverter.rawToWave(audioFile);
            return audioFile.getAbsolutePath();
        } catch (Exception e) {
            context.authRecordAudioCallback(false, null, Errors.UNABLE_TO_WRITE_IN_FILE);
        }

        return null;
    }

    /**
     * Starts the capture thread and returns the raw file's path immediately. The file is complete
     * only after stopRecording clears the flag and joins the thread.
     */
    private String writeInFile(@NonNull AuthVoiceCallback context, File audioFile) {
        mCaptureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DataOutputStream outputStream = null;
                try {

                    outputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(audioFile)));
                    while (mIsRecording) {
                        // read blocks until samples arrive and returns how many shorts were
                        // filled; a negative error code makes the inner loop write nothing.
                        int readSize = mRecorder.read(mBuffer, 0, mBuffer.length);
                        for (int i = 0; i < readSize; i++) {
                            // writeShort stores each sample big-endian, two bytes per sample;
                            // shortArray later swaps the byte pairs into the little-endian order
                            // WAV uses.
                            outputStream.writeShort(mBuffer[i]);
                        }
                    }
                } catch (IOException e) {
                    context.authRecordAudioCallback(false, null, Errors.UNABLE_TO_WRITE_IN_FILE);
                } finally {
                    // Flush and close run whether the loop ended normally or through an
                    // IOException, and each failure is reported to the callback separately.
                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                        } catch (IOException e) {
                            context.authRecordAudioCallback(false, null, Errors.UNABLE_TO_WRITE_IN_FILE);
                        } finally {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                context.authRecordAudioCallback(false, null, Errors.UNABLE_TO_WRITE_IN_FILE);
                            }
                        }
                    }
                }
            }
        });
        mCaptureThread.start();
        return audioFile.getAbsolutePath();
    }

    /**
     * Level in decibels of the smoothed amplitude relative to ampl0: with the average at 1000 and
     * ampl0 at 100, the result is 20·log10(10) = 20 dB.
     */
    private double soundDb(double ampl0, double ampl1) {
        return 20 * Math.log10(getAmplitudeEMA(ampl1) / ampl0);
    }


    /**
     * Exponential moving average that weights the new value at 0.7. Starting from 0, two readings
     * of 100 give 70, then 0.7·100 + 0.3·70 = 91.
     */
    private double getAmplitudeEMA(double ampl1) {
        double alpha = 0.7;
        mEMA = alpha * ampl1 + (1 - alpha) * mEMA;
        return mEMA;
    }

    public void setAudioFileName(@Nullable String audioFileName) {
        this.mAudioFileName = audioFileName;
    }

    public Language getLanguage() {
        return mLanguage;
    }

    public void setLanguage(Language language) {
        mLanguage = language;
    }

    // Evaluate Response Status
    @Nullable
    public VoiceResponseStatus evaluateResponseStatus(@NonNull JSONObject jsonObject) {

        try {
            // Reads the message inside the "data" object. A missing "data" throws JSONException
            // and returns null, as does a missing message; an unrecognised message maps to
            // ProblemOccurred.
            JSONObject json = jsonObject.getJSONObject("data");

            String message = null;
            if (json.has("message")) {
                message = json.getString("message");
            }
            if (message != null) {
                // Several server messages share one status: any of the three success messages
                // means the session completed, and any of the three failure messages means it
                // failed.
                switch (message) {
                    case "REQUEST_LIMIT_REACHED":
                        return VoiceResponseStatus.RequestLimitReached;
                    case "USER_VOICE_ALREADY_ENROLLED":
                        return VoiceResponseStatus.VoiceAlreadyEnrolled;
                    case "ENROLL_USER_VOICE_FIRST":
                        return VoiceResponseStatus.VoiceNotEnrolled;
                    case "AUDIO_ENROLLED_WITH_SUCCESS":
                    case "AUDIO_RECOGNIZED_WITH_SUCCESS":
                    case "CLAIMANT_ADAPTED_WITH_SUCCESS":
                        return VoiceResponseStatus.SessionCompletedWithSuccess;
                    case "AUDIO_SAMPLE_NOT_SUITABLE_FOR_ADAPTION":
                    case "AUDIO_ENROLLMENT_FAILED":
                    case "AUDIO_RECOGNITION_PROCESS_FAILED":
                        return VoiceResponseStatus.SessionFailed;
                    case "AUDIO_SUBMITTED_WITH_SUCCESS":
                        return VoiceResponseStatus.AudioSubmittedWithSuccess;
                    case "NO_VOICE_ENGINE_CONFIGURATION_AVAILABLE":
                        return VoiceResponseStatus.NoVoiceEngineConfigurationAvailable;
                    default:
                        return VoiceResponseStatus.ProblemOccurred;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when a single ping to a public host exits with code 0; interruption or
     * failure to start the process gives false.
     */
    private boolean isInternetAvailable() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("ping -c 1 google.com");
            int exitValue = ipProcess.waitFor();
            ipProcess.destroy(); // closes its streams
            return (exitValue == 0);
        } catch (InterruptedException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Converts the capture thread's raw file into a PCM WAV file and deletes the raw file once the
     * WAV output is closed.
     */
    private class WavConverter {
        private File rawAudioFile;

        private WavConverter(@NonNull String audioFilePath) {
            rawAudioFile = new File(audioFilePath);
        }

        private void rawToWave(@NonNull File wavFile) throws IOException {

            // The whole raw file is loaded into memory; at 8 kHz and 16 bits that is 16,000 bytes
            // per second of audio.
            byte[] rawData = new byte[(int) rawAudioFile.length()];
            DataInputStream input = null;
            try {
                input = new DataInputStream(new FileInputStream(rawAudioFile));
                input.read(rawData);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            DataOutputStream output = null;
            try {
                output = new DataOutputStream(new FileOutputStream(wavFile));
                // WAVE header

                writeString(output, "RIFF"); // chunk id

                // The RIFF chunk size counts the 36 header bytes after this field plus the data;
                // 10 s of audio gives 160,000 + 36 = 160,036.
                writeInt(output, 36 + rawData.length); // chunk size

                writeString(output, "WAVE"); // format

                writeString(output, "fmt "); // subchunk 1 id

                writeInt(output, 16); // subchunk 1 size

                writeShort(output, (short) 1); // audio format (1 = PCM)

                writeShort(output, (short) 1); // number of channels

                writeInt(output, SAMPLE_RATE); // sample rate

                // 8000 samples/s × 2 bytes = 16,000 bytes per second; the block align below is 2
                // bytes per mono frame.
                writeInt(output, SAMPLE_RATE * 16 / 8); // byte rate

                writeShort(output, (short) (16 / 8)); // block align

                writeShort(output, (short) 16); // bits per sample

                writeString(output, "data"); // subchunk 2 id

                writeInt(output, rawData.length); // subchunk 2 size
                shortArray(output, rawData);

            } finally {
                if (output != null) {
                    try {
                        output.close();
                        rawAudioFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Reads the raw bytes as little-endian shorts and writes them back big-endian, which swaps
         * each byte pair. A sample stored as bytes 12 34 is read as 0x3412 and written as 34 12,
         * the little-endian form of the captured 0x1234. A trailing odd byte is dropped.
         */
        private void shortArray(DataOutputStream output, byte[] bytes) throws IOException {
            short[] shorts = new short[bytes.length / 2];
            // read the bytes as little-endian shorts
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);

            ByteBuffer bytesBuffer = ByteBuffer.allocate(shorts.length * 2);

            for (short s : shorts) {
                bytesBuffer.putShort(s);
            }
            output.write(bytesBuffer.array());
        }

        /**
         * Writes the int least-significant byte first, as WAV fields require.
         * DataOutputStream.write keeps only the low 8 bits, so 16000 (0x3E80) becomes 80 3E 00 00.
         */
        private void writeInt(DataOutputStream out, int val) throws IOException {
            out.write(val);
            out.write(val >> 8);
            out.write(val >> 16);
            out.write(val >> 24);
        }

        /**
         * Uses the same little-endian layout for 16-bit fields: 1 becomes 01 00.
         */
        private void writeShort(DataOutputStream out, short val) throws IOException {
            out.write(val);
            out.write(val >> 8);
        }

        /**
         * Writes one byte per char, so it only suits the ASCII chunk tags used here.
         */
        private void writeString(@NonNull DataOutputStream output, String s) throws IOException {
            for (int i = 0; i < s.length(); i++) {
                output.write(s.charAt(i));
            }
        }
    }

}
