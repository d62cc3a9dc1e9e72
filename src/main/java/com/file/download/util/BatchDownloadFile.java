/*
 * Downloads one URL into a file in byte ranges, with one worker thread per range. run first learns
 * the size and whether ranges work, then either resumes the ranges saved in the position record or
 * splits anew and sizes the file. Workers write their range and advance the shared start counters,
 * which run saves and reports every half second. An IOException in any worker is kept in failure,
 * halts the other workers' loops and is rethrown after all of them join.
 */
package com.file.download.util;

import com.evvirio.mph.constant.Settings;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLongArray;

/**
 * Downloads one file in parts, one thread per part, each asking for its byte range. What is still
 * to fetch is kept in "<file>.position", so a stopped or failed download goes on from there the
 * next time; the record is removed once the file is complete.
 */
public class BatchDownloadFile implements Runnable {

	private final DownloadInfo info;
	private volatile DownLoadFileListener listener;
	private volatile boolean stopped = false;
	private volatile IOException failure;
	private long length;
	private boolean ranged;
	/**
	 * starts[i] is the next byte part i still needs and ends[i] is its last byte, inclusive;
	 * workers update starts while run reads it, hence the atomic array.
	 */
	private AtomicLongArray starts;
	private long[] ends;

	public BatchDownloadFile(DownloadInfo info) {
		this.info = info;
	}

	public void setListener(DownLoadFileListener listener) {
		this.listener = listener;
	}

	public void stopTask() {
		stopped = true;
	}

	@Override
	public void run() {
		File file = info.getFile();
		File position = new File(file.getPath() + ".position");
		try {
			probe();
			file.getAbsoluteFile().getParentFile().mkdirs();
			// The saved parts are reused only when ranges work, the file exists and the record is
			// readable, non-empty and for this length; otherwise the split is new, with one part
			// when ranges are unsupported.
			if (!ranged || !file.exists() || !readPosition(position)) {
				split(ranged ? info.getThreadNum() : 1);
				try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
					raf.setLength(length);
				}
			}
			writePosition(position);
			DownLoadFileListener l = listener;
			if (l != null) {
				l.onDownLoading(info.toString());
			}
			Thread[] workers = new Thread[ends.length];
			for (int i = 0; i < workers.length; i++) {
				final int part = i;
				workers[i] = new Thread(() -> fetchPart(part, file));
				workers[i].start();
			}
			for (Thread worker : workers) {
				while (worker.isAlive()) {
					// Joining with a timeout lets run save the record and report progress every
					// 500 ms until each worker ends.
					worker.join(500);
					writePosition(position);
					reportSize();
				}
			}
			writePosition(position);
			if (failure != null) {
				throw failure;
			}
			// A stopped run without a failure keeps its record and makes no callback, so the next
			// run resumes from it.
			if (!stopped) {
				position.delete();
				reportSize();
				l = listener;
				if (l != null) {
					l.onComplete(file.getPath());
				}
			}
		} catch (IOException | InterruptedException e) {
			LogUtils.info(e);
			DownLoadFileListener l = listener;
			if (l != null) {
				l.onError(e.toString());
			}
		}
	}

	private HttpURLConnection open(long from, long to) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(Settings.url(info.getUrl())).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setRequestProperty("Range", "bytes=" + from + "-" + to);
		return conn;
	}

	private void probe() throws IOException {
		// Asking for only byte 0 shows whether ranges work: a 206 with Content-Range bytes
		// 0-0/1000 gives length 1000, while a 200 gives the Content-Length and a single part.
		HttpURLConnection conn = open(0, 0);
		try {
			int code = conn.getResponseCode();
			String range = conn.getHeaderField("Content-Range");
			if (code == HttpURLConnection.HTTP_PARTIAL && range != null && range.contains("/")) {
				ranged = true;
				length = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
			} else if (code == HttpURLConnection.HTTP_OK && conn.getContentLengthLong() >= 0) {
				ranged = false;
				length = conn.getContentLengthLong();
			} else {
				throw new IOException("HTTP " + code + " for " + info.getUrl());
			}
		} catch (NumberFormatException e) {
			throw new IOException("bad Content-Range for " + info.getUrl());
		} finally {
			conn.disconnect();
		}
	}

	private void split(int parts) {
		// Example: length 10 in 3 parts gives block 4 and parts 0-3, 4-7 and 8-9; length 2 in 4
		// parts gives a count of 2, so no part is empty; length 0 gives one part ending at -1,
		// which its worker skips.
		long block = Math.max(1, (length + parts - 1) / parts);
		int count = (int) Math.max(1, Math.min(parts, (length + block - 1) / block));
		starts = new AtomicLongArray(count);
		ends = new long[count];
		for (int i = 0; i < count; i++) {
			starts.set(i, i * block);
			ends[i] = i == count - 1 ? length - 1 : (i + 1) * block - 1;
		}
	}

	private void fetchPart(int part, File file) {
		long start = starts.get(part);
		long end = ends[part];
		if (start > end) {
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = open(start, end);
			int code = conn.getResponseCode();
			// A 200 is accepted only when ranges are unsupported, where the single part spans the
			// whole body.
			if (code != HttpURLConnection.HTTP_PARTIAL && !(code == HttpURLConnection.HTTP_OK && !ranged)) {
				throw new IOException("HTTP " + code + " for " + info.getUrl());
			}
			try (InputStream in = conn.getInputStream(); RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
				raf.seek(start);
				byte[] buffer = new byte[8192];
				int len;
				// Each read is capped at what the part still needs, so extra bytes never spill
				// into the next part.
				while (!stopped && failure == null && start <= end
						&& (len = in.read(buffer, 0, (int) Math.min(buffer.length, end - start + 1))) != -1) {
					raf.write(buffer, 0, len);
					start += len;
					starts.set(part, start);
				}
			}
			// A body that ends before the part is full counts as a failure, not as completion.
			if (!stopped && failure == null && start <= end) {
				throw new IOException("connection closed early for " + info.getUrl());
			}
		} catch (IOException e) {
			failure = e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void reportSize() {
		long left = 0;
		for (int i = 0; i < ends.length; i++) {
			left += Math.max(0, ends[i] - starts.get(i) + 1);
		}
		DownLoadFileListener l = listener;
		if (l != null) {
			l.onDownLoadSize(length - left, length);
		}
	}

	private boolean readPosition(File position) {
		if (!position.exists()) {
			return false;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(position))) {
			if (in.readLong() != length) {
				return false;
			}
			int count = in.readInt();
			starts = new AtomicLongArray(count);
			ends = new long[count];
			for (int i = 0; i < count; i++) {
				starts.set(i, in.readLong());
				ends[i] = in.readLong();
			}
			return count > 0;
		} catch (IOException e) {
			return false;
		}
	}

	private void writePosition(File position) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(position))) {
			out.writeLong(length);
			out.writeInt(ends.length);
			for (int i = 0; i < ends.length; i++) {
				out.writeLong(starts.get(i));
				out.writeLong(ends[i]);
			}
		}
	}
}
