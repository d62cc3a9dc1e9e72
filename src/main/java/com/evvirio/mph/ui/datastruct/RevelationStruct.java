package com.evvirio.mph.ui.datastruct;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class RevelationStruct {

	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;

	public int mType = TYPE_1;// default type.
	public String mPlaceDes = "";
	public String mContentDes = "";
	public Bitmap mPicDes = null;

	/**
	 * @return the mType
	 */
	public String getmType() {
		// Returned as decimal text, e.g. TYPE_2 gives "2".
		return ""+mType;
	}

	/**
	 * @param mType
	 *            the mType to set
	 */
	public void setmType(int mType) {
		this.mType = mType;
	}

	/**
	 * @return the mPlaceDes
	 */
	public String getmPlaceDes() {
		return mPlaceDes;
	}

	/**
	 * @param mPlaceDes
	 *            the mPlaceDes to set
	 */
	public void setmPlaceDes(String mPlaceDes) {
		this.mPlaceDes = mPlaceDes;
	}

	/**
	 * @return the mContentDes
	 */
	public String getmContentDes() {
		return mContentDes;
	}

	/**
	 * @param mContentDes
	 *            the mContentDes to set
	 */
	public void setmContentDes(String mContentDes) {
		this.mContentDes = mContentDes;
	}

	/**
	 * @return the mPicDes
	 */
	public Bitmap getmPicDes() {
		return mPicDes;
	}

	/**
	 * @param mPicDes
	 *            the mPicDes to set
	 */
	public void setmPicDes(Bitmap mPicDes) {
		this.mPicDes = mPicDes;
	}

	/**
	 * Gives an empty string when no picture is set.
	 */
	public String picToString() {
		String str = compressBitmapToString(mPicDes);
		return str;
	}

	/*
	 * 比例压缩方法
	 */
	private String compressBitmapToString(Bitmap bmp) {
		String str = "";
		if (bmp != null) {
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				// Closing a ByteArrayOutputStream has no effect, so its bytes stay readable and it
				// can be reset and reused.
				byte[] bytes = baos.toByteArray();
				int size = bytes.length;
				size = size / 1024;// KB
				if (size < 100) {
					str = Base64.encodeToString(bytes, Base64.DEFAULT);
				} else {
					// 100–199 KB gives ratio 1 and is kept unchanged. From 10,100 KB the quality
					// reaches 0.
					int ratio = size / 100;
					if (ratio > 1) {
						// drop the first encoding before writing the smaller one
						baos.reset();
						bmp.compress(Bitmap.CompressFormat.JPEG, 100 / ratio,
								baos);
						baos.flush();
						baos.close();
						bytes = baos.toByteArray();
						str = Base64.encodeToString(bytes, Base64.DEFAULT);
					} else {
						str = Base64.encodeToString(bytes, Base64.DEFAULT);
					}
				}

			} catch (IOException e) {
				// On failure the result is the empty string, since str is assigned only after
				// encoding.
				e.printStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.flush();
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
		}
		return str;
	}
}
