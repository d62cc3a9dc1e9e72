/*
 * Holds a fault report's type, address, number, content and up to three pictures, and serialises
 * the pictures for a request. picToString emits a JSON array of three objects, each with a
 * "picture" key holding a Base64 JPEG, or an empty string when that slot has no Bitmap.
 */
package com.evvirio.mph.ui.currentnews;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MalfunctionStruct {

	private int type ;
	private String address;
	private String number;
	private String content;
	
	public MalfunctionStruct() {
		// The type defaults to 4, and no setter changes it.
		type = 4;
	}
	
	public String getStringType(){
		return String.valueOf(type);
	}
	
	public int getIntType(){
		return type;
	}
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	private Bitmap pic1;
	private Bitmap pic2;
	private Bitmap pic3;
	
	/**
	 * Positions 2, 3 and 4 fill the three picture slots in order; any other position is ignored.
	 */
	public void setBitmap(Bitmap bitmap,int position){
		switch (position) {
		case 2:
			pic1 = bitmap;
			break;
		case 3:
			pic2 = bitmap;
			break;
		case 4:
			pic3 = bitmap;
			break;
		default:
			break;
		}
	}
	
	
	public String picToString() {
		JSONArray array = new JSONArray ();
		try {
			array.put(new JSONObject().put("picture", compressBitmapToString(pic1)));
			array.put(new JSONObject().put("picture", compressBitmapToString(pic2)));
			array.put(new JSONObject().put("picture", compressBitmapToString(pic3)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}
	
	private String compressBitmapToString(Bitmap bitmap) {
		String result ="";
		ByteArrayOutputStream output = null;
		if (bitmap != null) {
			try {
				output = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
				output.flush();
				output.close();
				byte[] datas = output.toByteArray();
				// The size in KB divided by 100 gives the scaling factor. With integer division a
				// 450 KB image gives 4, so it is encoded again at quality 25, while anything under
				// 200 KB keeps quality 100.
				int length = datas.length/1024;
				int maxp = 100;
				int max = length/maxp;
				if(max >1){
					// Closing a ByteArrayOutputStream has no effect, so resetting it and writing
					// into it again works.
					output.reset();
					bitmap.compress(Bitmap.CompressFormat.JPEG, maxp/max, output);
					output.flush();
					output.close();
					datas = output.toByteArray();
				}
				// Base64.DEFAULT wraps lines, so the encoded text contains newlines.
				result = Base64.encodeToString(datas, Base64.DEFAULT);
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if(output != null){
					try {
						output.flush();
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

}
