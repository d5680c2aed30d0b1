/*
 * Captures 8 kHz 16-bit mono PCM on a background thread and gives each period to a listener both
 * as raw samples and as AMR-encoded bytes. initialize sizes the buffers and creates the Android
 * recorder; startRecording spawns a thread that starts capture, reads one period at a time, pushes
 * it into an in-memory Pipe and drains an AmrInputStream reading from that pipe. stopRecording
 * only clears the volatile flag; the thread then stops and releases the recorder and resets
 * initialized, so initialize must run again before the next session.
 */
package com.jalnetec.pal.android.media;

import android.media.AmrInputStream;
import android.util.Log;

import com.jalnetec.pal.media.AudioRecorder;
import com.jalnetec.pal.media.RecorderListener;

import java.io.IOException;
import java.io.InputStream;

public class AudioRecorderImpl implements AudioRecorder{

	private static final int CHANNEL_CONFIGURATION = android.media.AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static final int AUDIO_ENCODING = android.media.AudioFormat.ENCODING_PCM_16BIT;
	private static final int DEFAULT_SAMPLE_RATE = 8000;

	private int pcmBufferSize;
	private int amrBufferSize;
	private byte[] pcmBuffer;
	private byte[] amrBuffer;

	private android.media.AudioRecord androidRecorder;
	private RecorderListener recordListener;
	private volatile boolean isRecording;
	private volatile boolean initialized;
	private int index;
	private Thread recorderThread;

	/**
	 * Runs once per recording session; later calls are ignored, even with another listener or
	 * period, until the recorder thread releases the recorder. If creating the recorder throws,
	 * initialized stays false and the next call tries again.
	 */
	@Override
	public void initialize(RecorderListener listener, int periodMillis) {
		if (!initialized) {
			recordListener = listener;
			// 16 bytes per millisecond of 8 kHz 16-bit mono PCM
			pcmBufferSize = periodMillis * 16;
			// Allows 32 bytes of AMR output per 320-byte PCM frame plus one spare frame; for a 100
			// ms period, pcm is 1600 bytes, 1600/320 = 5, plus 1 gives 6 frames, so 192 bytes.
			amrBufferSize = (pcmBufferSize / 320 + 1) * 32;

			int minSize = android.media.AudioRecord.getMinBufferSize(
					DEFAULT_SAMPLE_RATE, CHANNEL_CONFIGURATION, AUDIO_ENCODING);

			// the native buffer size needs to be at least the minimum buffer size

			int nativeBufferSize = pcmBufferSize < minSize ? minSize
					: pcmBufferSize;
			try {
				Log.i(getClass().getSimpleName(), "ASRRecorder Buffer Size = "
						+ pcmBufferSize);
				// An IllegalArgumentException from the constructor is reported with code 3 and any
				// other exception with code 2.
				androidRecorder = new android.media.AudioRecord(
						android.media.MediaRecorder.AudioSource.DEFAULT, DEFAULT_SAMPLE_RATE,
						CHANNEL_CONFIGURATION, AUDIO_ENCODING, nativeBufferSize);
				pcmBuffer = new byte[pcmBufferSize];
				amrBuffer = new byte[amrBufferSize];
				initialized = true;
			} catch (IllegalArgumentException e) {
				recordListener.onRecordedError(new com.jalnetec.pal.media.AudioException(
						3));
			} catch (Exception e) {
				recordListener
						.onRecordedError(new com.jalnetec.pal.media.AudioException(
								2));
			}
		}
	}

	@Override
	public synchronized void startRecording() {
		// Every call builds a new thread, and each thread reads and writes the same buffer fields.
		recorderThread = new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i(getClass().getSimpleName(), "ASRRecorder thread started...");
				try {
					// If capture cannot start, code 2 is reported and the flag is cleared before
					// the thread exits without entering the loop.
					androidRecorder.startRecording();
				} catch (Exception e) {
					recordListener
							.onRecordedError(new com.jalnetec.pal.media.AudioException(
									2));
					isRecording = false;
					return;
				}
				// The index restarts at 0 each session and advances only after an encoded
				// delivery, so both callbacks for one period carry the same index.
				index = 0;
				// Twice the period size leaves room for leftover bytes the encoder did not
				// consume.
				Pipe pcmSource = new Pipe(pcmBufferSize * 2);
				AmrInputStream ais = new AmrInputStream(pcmSource);

				while (isRecording) {
					int readSize = androidRecorder.read(pcmBuffer, 0,
							pcmBufferSize);
				    Log.e(getClass().getSimpleName(),"readSize is = "+readSize);
					// only reads that returned data are passed on
					if (recordListener != null && readSize > 0) {
						recordListener
								.onPeriodRecorded(new com.jalnetec.pal.media.AudioBuffer(
										pcmBuffer,
										readSize, index));
						pcmSource.receive(pcmBuffer, readSize);
						int amrReadSize;
						int totalReadSize = 0;
						try {
							// The encoder is drained until a read returns zero or less, which
							// happens once the pipe holds fewer bytes than the encoder asks for.
							do {
								amrReadSize = ais.read(amrBuffer, totalReadSize,
										amrBufferSize);
								if (amrReadSize > 0) {
									totalReadSize += amrReadSize;
								}
							} while (amrReadSize > 0);

							recordListener
									.onPeriodEncoded(new com.jalnetec.pal.media.AudioBuffer(
											amrBuffer,
											totalReadSize, index++));
						} catch (Exception e) {
							recordListener
									.onRecordedError(new com.jalnetec.pal.media.AudioException(
											1));
						}
					}
				}

				try {
					// initialized is reset only when both stop and release succeed.
					androidRecorder.stop();
					androidRecorder.release();
					initialized = false;
				} catch (Exception e) {
					Log.i(getClass().getSimpleName(),"Audio Recorder stop failed!!!");
				}
				try {
					ais.close();
				} catch (IOException e) {
					Log.w(getClass().getSimpleName(), e);
				}
				Log.i(getClass().getSimpleName(),"ASRRecorder thread finished...");
			}
		});
		isRecording = true;
		recorderThread.start();
	}

	@Override
	public synchronized void stopRecording() {
		// Does not wait for the thread; it exits after its current read returns.
		isRecording = false;
	}

	@Override
	public com.jalnetec.pal.media.AudioFormat getEncodingAudioFormat() {
		return new com.jalnetec.pal.media.AudioFormat(
				1);
	}

	@Override
	public com.jalnetec.pal.media.AudioFormat getRecordingAudioFormat() {
		com.jalnetec.pal.media.AudioFormat format = new com.jalnetec.pal.media.AudioFormat(
				0);
		format.setEncoding(1);
		format.setBitDepth(16);
		format.setChannels(1);
		format.setSampleRate(DEFAULT_SAMPLE_RATE);
		return format;
	}

	@Override
	public byte[] getAudioHeader(com.jalnetec.pal.media.AudioFormat format) {
		byte[] header = null;

		// Any encoding other than 1 yields null.
		if (format.getEncoding() == 1) {
			// AMR file magic
			header = new byte[]{0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};
		}

		return header;
	}

	/**
	 * Single-threaded FIFO that feeds PCM into the encoder: receive appends at the end and read
	 * removes bytes from the front.
	 */
	private static class Pipe extends InputStream {

		private byte[] read_buf = new byte[1];

		private byte[] buffer;
		private int dataSize;

		public Pipe(int bufferSize) {
			buffer = new byte[bufferSize];
		}

		@Override
		public int read() throws IOException {
			int r = read(read_buf, 0, 1);

			// Masking maps the signed byte to 0 to 255, so a byte value is never confused with the
			// -1 end marker.
			return r == -1 ? -1 : ((int) read_buf[0]) & 0xff;
		}

		@Override
		public int read(byte[] buf, int offset, int len) throws IOException {
			// Reads are all-or-nothing: with 300 bytes held and 320 requested, -1 is returned and
			// the 300 bytes stay buffered.
			if (dataSize == 0 || len > dataSize) {
				len = -1;
			} else {
				// Shifts the remaining bytes to the front by copying them into a fresh array of
				// the same capacity.
				byte[] temp = new byte[buffer.length];
				System.arraycopy(buffer, 0, buf, offset, len);
				System.arraycopy(buffer, len, temp, 0, dataSize - len);
				buffer = temp;
				dataSize -= len;
			}

			return len;
		}

		public void receive(byte[] data, int length) {
			// A chunk that does not fit in the free space is dropped whole rather than partly
			// copied.
			if (length <= buffer.length - dataSize) {
				System.arraycopy(data, 0, buffer, dataSize, length);
				dataSize += length;
			}
		}
	}
}
