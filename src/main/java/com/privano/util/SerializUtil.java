/*
 * Turns a Serializable into one line of text and back. toString writes the object with
 * ObjectOutputStream into memory and Base64-encodes the bytes; fromString decodes them and reads
 * one object. Both use NO_WRAP, so the text has no line breaks.
 */
package com.privano.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable objects as text: Base64 of Java serialization.
 */
public class SerializUtil {

	public static String toString(Serializable obj) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		// Closing flushes the buffered object data before the bytes are taken.
		oos.close();
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	public static Object fromString(String s) throws Exception {
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP)));
		try {
			return ois.readObject();
		} finally {
			IoUtils.close(ois);
		}
	}
}
