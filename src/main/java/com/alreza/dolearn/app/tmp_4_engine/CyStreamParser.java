/*
 * Reads typed values back from a byte array in the same big-endian layout a DataOutputStream
 * writes, using a single cursor shared by every read method. Reads must come in the same order and
 * with the same types as the writes that built the data. Any exception is caught, so reading past
 * the end gives -1 for numbers and null for strings instead of an error.
 */
package com.alreza.dolearn.app.tmp_4_engine;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 数据流解析器
 */
public class CyStreamParser {

	private byte[] oriData;
	private ByteArrayInputStream bais;
	private DataInputStream dis;

	public CyStreamParser(byte[] oriData) {
		this.oriData = oriData;
		this.bais = new ByteArrayInputStream(this.oriData);
		this.dis = new DataInputStream(bais);
	}

	public byte readByte() {
		// -1 is also a valid stored byte, so a -1 result alone does not show that the data ran
		// out; readShort, readInt, readLong and readDouble share this limit.
		byte ret = -1;
		try {
			ret = dis.readByte();
		} catch (Exception e) {
		}
		return ret;
	}

	public short readShort() {
		short ret = -1;
		try {
			ret = dis.readShort();
		} catch (Exception e) {
		}
		return ret;
	}

	public int readInt() {
		int ret = -1;
		try {
			ret = dis.readInt();
		} catch (Exception e) {
		}
		return ret;
	}

	public long readLong() {
		long ret = -1;
		try {
			ret = dis.readLong();
		} catch (Exception e) {
		}
		return ret;
	}

	public double readDouble() {
		double ret = -1;
		try {
			ret = dis.readDouble();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Expects the two-byte length prefix that writeUTF produces; a truncated or malformed entry
	 * returns null, and the cursor may already have moved past part of it.
	 */
	public String readUTF() {
		String ret = null;
		try {
			ret = dis.readUTF();
		} catch (Exception e) {

		}
		return ret;
	}

	/**
	 * If fewer bytes remain than buffer holds, the bytes read so far stay in buffer and the rest keep
	 * their old values.
	 */
	public void readIntoArray(byte[] buffer) {
		try {
			dis.readFully(buffer);
		} catch (Exception e) {

		}
	}

	public void bye() {
		try {
			bais.close();
			dis.close();
		} catch (Exception e) {
		}
	}
}
