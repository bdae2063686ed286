/*
 * Runs a two-step image flow: a camera shot or an album pick is handed to a crop activity, and the
 * host activity forwards each onActivityResult here until a cropped file path comes back.
 * cameraFile and cropFile carry state between a launch and its result, so one picker must serve
 * one activity for the whole flow.
 */
package com.drasalin.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 相册选图，再裁剪；Activity 把 onActivityResult 交给它，它返回裁剪后的文件路径（未完成时为 null）。
 * 文件经 FileProvider（authority：包名 + ".zbase.fileprovider"，路径 xml/zbase_act_file_paths）交给相机与裁剪程序。
 */
public class PhotoPicker {

	/**
	 * Request codes that the host passes through unchanged; results with any other code give null.
	 */
	public static final int REQUEST_CAMERA = 0x7a1, REQUEST_ALBUM = 0x7a2, REQUEST_CROP = 0x7a3;
	private final Activity activity;
	private File cameraFile, cropFile;

	public PhotoPicker(Activity activity) {
		this.activity = activity;
	}

	public void openCameraAndCrop() {
		cameraFile = newFile("camera");
		activity.startActivityForResult(output(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraFile), REQUEST_CAMERA);
	}

	public void openPhotoAndCrop() {
		Intent intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	public String onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) return null;
		// The camera result is read from cameraFile rather than from data, because the photo was
		// written to the file given as output.
		if (requestCode == REQUEST_CAMERA && cameraFile != null) return crop(uriOf(cameraFile));
		if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) return crop(data.getData());
		// An empty file means the cropper wrote nothing, so the crop counts as not done.
		if (requestCode == REQUEST_CROP && cropFile != null && cropFile.length() > 0) return cropFile.getAbsolutePath();
		return null;
	}

	private String crop(Uri source) {
		cropFile = newFile("crop");
		Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(source, "image/*")
				.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
				.putExtra("outputX", 300).putExtra("outputY", 300).putExtra("scale", true)
				.putExtra("return-data", false).putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		try {
			// Null here means the result is still pending; the path arrives later with
			// REQUEST_CROP.
			activity.startActivityForResult(output(intent, cropFile), REQUEST_CROP);
			return null;
		} catch (ActivityNotFoundException e) {
			// 没有裁剪程序：用原图
			try (InputStream in = activity.getContentResolver().openInputStream(source);
				 OutputStream out = new FileOutputStream(cropFile)) {
				byte[] buffer = new byte[8192];
				// Copies the source image unchanged into cropFile in 8 KB chunks until read
				// returns no more bytes.
				for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
				return cropFile.getAbsolutePath();
			} catch (Exception ex) {
				return null;
			}
		}
	}

	/** 输出到 file，并授权对方读写 */
	private Intent output(Intent intent, File file) {
		Uri uri = uriOf(file);
		// The URI also goes into ClipData so that the grant flags cover it, because those flags
		// apply to an intent's data and clip data, not to its extras.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri).setClipData(ClipData.newRawUri("output", uri));
		return intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	}

	private Uri uriOf(File file) {
		return FileProvider.getUriForFile(activity, activity.getPackageName() + ".zbase.fileprovider", file);
	}

	private File newFile(String prefix) {
		// Falls back to the internal cache when external storage is unavailable.
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
	}
}
