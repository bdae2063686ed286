package com.drasalin.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 相册选图，再裁剪；Activity 把 onActivityResult 交给它，它返回裁剪后的文件路径（未完成时为 null）
 */
public class PhotoPicker {

	public static final int REQUEST_CAMERA = 0x7a1, REQUEST_ALBUM = 0x7a2, REQUEST_CROP = 0x7a3;
	private final Activity activity;
	private File cameraFile, cropFile;

	public PhotoPicker(Activity activity) {
		this.activity = activity;
		// 允许 file:// Uri 交给相机与裁剪程序
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
	}

	public void openCameraAndCrop() {
		cameraFile = newFile("camera");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void openPhotoAndCrop() {
		Intent intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	public String onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) return null;
		if (requestCode == REQUEST_CAMERA && cameraFile != null) return crop(Uri.fromFile(cameraFile));
		if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) return crop(data.getData());
		if (requestCode == REQUEST_CROP && cropFile != null && cropFile.length() > 0) return cropFile.getAbsolutePath();
		return null;
	}

	private String crop(Uri source) {
		cropFile = newFile("crop");
		Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(source, "image/*")
				.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
				.putExtra("outputX", 300).putExtra("outputY", 300).putExtra("scale", true)
				.putExtra("return-data", false).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile))
				.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		try {
			activity.startActivityForResult(intent, REQUEST_CROP);
			return null;
		} catch (ActivityNotFoundException e) {
			// 没有裁剪程序：用原图
			try (InputStream in = activity.getContentResolver().openInputStream(source);
				 OutputStream out = new FileOutputStream(cropFile)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
				return cropFile.getAbsolutePath();
			} catch (Exception ex) {
				return null;
			}
		}
	}

	private File newFile(String prefix) {
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
	}
}
