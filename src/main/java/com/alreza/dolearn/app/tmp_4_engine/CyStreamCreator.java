/*
 * Builds a byte array from typed values written in call order through a DataOutputStream over an
 * in-memory buffer. Each write drops any exception it raises, so a failed value is simply missing
 * from the output. getData can be called at any time to take what has been written so far, and bye
 * closes both streams.
 */
package com.alreza.dolearn.app.tmp_4_engine;

import com.litesuits.common.io.stream.ByteArrayOutputStream;

import java.io.DataOutputStream;

/**
 * 数据流创建器
 */

public class CyStreamCreator {

	private ByteArrayOutputStream baos;
	private DataOutputStream dos;

	public CyStreamCreator() {
		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);
	}

	public void writeByte(byte v) {
		try {
			dos.writeByte(v);
		} catch (Exception e) {
		}
	}

	public void writeShort(short v) {
		try {
			dos.writeShort(v);
		} catch (Exception e) {
		}
	}

	public void writeInt(int v) {
		try {
			dos.writeInt(v);
		} catch (Exception e) {
		}
	}

	public void writeLong(long v) {
		try {
			dos.writeLong(v);
		} catch (Exception e) {
		}
	}

	public void writeDouble(double v) {
		try {
			dos.writeDouble(v);
		} catch (Exception e) {
		}
	}

	/**
	 * DataOutputStream writes a two-byte length followed by modified UTF-8 bytes, so a string that
	 * encodes to more than 65535 bytes throws and is skipped without a trace.
	 */
	public void writeUTF(String v) {
		try {
			dos.writeUTF(v);
		} catch (Exception e) {
		}
	}

	public void writeArray(byte[] v) {
		try {
			dos.write(v);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null only if flushing or copying throws; the streams stay open, so more writes can
	 * follow and a later call returns the longer data.
	 */
	public byte[] getData() {
		byte[] ret = null;
		try {
			dos.flush();
			baos.flush();
			ret = baos.toByteArray();
		} catch (Exception e) {
		}
		return ret;
	}

	public void bye() {
		try {
			dos.close();
			baos.close();
		} catch (Exception e) {
		}
	}
}
