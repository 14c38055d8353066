/*
 * Static settings: an int constant and a picture directory under external storage.
 */
package com.rensavio.doctor.Voice;

import android.os.Environment;

public class ParamsConfig {

	public static final int VOICE = 3;
	public static String strImgPath = Environment.getExternalStorageDirectory() + "/.myly/pic/";
}
