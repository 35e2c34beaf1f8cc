/*
 * Image and file helpers: decoding a photo at reduced size, turning it upright from its EXIF
 * orientation and saving it as PNG; directory and file chores; building a camera output path;
 * copying a file on a worker thread with a main-thread callback; and reading or writing whole text
 * files. compressImage drives the image path through decodeSampledBitmap, getExifRotation with
 * rotateBitmap, then saveBytesToFile. Most methods catch their own exceptions and print or log
 * them, so callers see a null, empty or partial result instead of an exception. The copy task is
 * an inner class, so copyFileAsync needs an instance.
 */
package com.dorvolin.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

	/**
	 * 对图片进行旋转
	 *
	 * @param imgPath
	 * @param imgTargetFilePath
	 * @return 返回的存储后的压缩图片，图片无法解码时为null
	 */
	public static File compressImage(String imgPath, String imgTargetFilePath) {
		// Decoding gives null when the path can't be read as an image, which ends the call early
		// with null.
		Bitmap bmp = decodeSampledBitmap(imgPath);
		if (bmp == null) {
			return null;
		}
		// The bytes written below come from pixels alone, so the EXIF turn has to be applied to
		// the pixels here for the saved file to display upright.
		Bitmap rotated = rotateByExif(imgPath, bmp);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not change the output.
		rotated.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] photoBytes = baos.toByteArray();

		File file = null;
		try {
			// saveBytesToFile catches its own errors and still returns a File object, so this
			// catch only sees unexpected errors.
			file = saveBytesToFile(photoBytes, imgTargetFilePath);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both bitmaps are freed once the bytes are written; when no turn was needed the two
			// names may point to one bitmap, and the isRecycled check stops a second recycle.
			if (rotated != null && !rotated.isRecycled()) {
				rotated.recycle();
			}

			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		return file;
	}

	private static Bitmap rotateByExif(String imgPath, Bitmap bmp) {
		int angle = 0;
		angle = getExifRotation(imgPath);
		// Angle 0 still goes through createBitmap; 90 or 270 swaps width and height.
		bmp = rotateBitmap(angle, bmp);
		return bmp;
	}

	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	public static int getExifRotation(String imgPath) {
		try {
			ExifInterface exifInterface = new ExifInterface(imgPath);
			// 获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			int digree = 0;
			// Only the three pure rotations map to degrees; mirrored or transposed orientations
			// and a missing tag give 0, as does an unreadable file through the catch.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				digree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				digree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				digree = 270;
				break;
			}
			return digree;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 把字节数据写入文件
	 * @param photoBytes
	 * @param filePath
	 * @return
	 */
	public static File saveBytesToFile(byte[] photoBytes, String filePath) {
		BufferedOutputStream outStream = null;
		File photoFile = null;
		try {
			// FileOutputStream creates or truncates the file; a missing parent folder makes it
			// throw, which is printed, and the File object is still returned without content.
			photoFile = new File(filePath);
			FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
			outStream = new BufferedOutputStream(fileOutputStream);
			outStream.write(photoBytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the buffered stream flushes it first, so the bytes reach disk only here.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return photoFile;
	}

	/**
	 * 按约400像素的尺寸采样解码图片
	 * @param pathName
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(String pathName) {
		boolean isSampled = false;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only width and height into opts and allocates no pixels.
		opts.inJustDecodeBounds = true;
		opts.inDither = false; // Disable Dithering mode
		opts.inPurgeable = true; // Tell to gc that whether it needs free
									// memory, the Bitmap can be cleared
		opts.inInputShareable = true; // Which kind of reference will be used to
										// recover the Bitmap data after being
										// clear, when it will be used in the
										// future

		BitmapFactory.decodeFile(pathName, opts);
		int tempHeight = opts.outHeight;
		int tempWidth = opts.outWidth;

		float size = 400;

		// Sampling starts only when either side exceeds 400 pixels; smaller images keep the
		// default sample size and decode in full.
		if (tempHeight > size || tempWidth > size) {
			isSampled = true;
		}

		if (isSampled) {
			int heightRatio = Math.round(opts.outHeight / size);
			int widthRatio = Math.round(opts.outWidth / size);
			// The smaller ratio is used so neither side drops far below 400, e.g. 3000x4000 gives
			// ratios 8 (7.5 rounded) and 10, so a sample size of 8 and roughly 375x500.
			opts.inSampleSize = heightRatio < widthRatio ? heightRatio
					: widthRatio;
		}

		opts.inJustDecodeBounds = false; // Decode bitmap with inSampleSize set
		Bitmap bmp = BitmapFactory.decodeFile(pathName, opts);
		if (bmp != null) {
			// The reference is replaced by an immutable ARGB_8888 copy of the decoded bitmap.
			bmp = bmp.copy(Bitmap.Config.ARGB_8888, false); // Convert to ARGB_8888
		}

		return bmp;
	}

	/**
	 * 创建文件夹
	 * 
	 * @param path 文件夹路径
	 */
	public static void createDirectory(String path) {
		File file = new File(path);
		// mkdirs also creates every missing parent; both branches only log the outcome.
		if (!file.exists()) {
			file.mkdirs();
			Logger.error("file", "目录不存在  创建目录    ");
		} else {
			Logger.error("file", "目录存在");
		}
	}

	/**
	 * 根据文件的绝对路径获取文件名（包含扩展名）
	 * 
	 * @param filePath 文件路径
	 * @return
	 */
	public static String getFileName(String filePath) {
		String filename = null;
		// Only '/' counts as a separator; with no slash the result is null and a trailing slash
		// gives "", e.g. "a/b.png" gives "b.png".
		int end = filePath.lastIndexOf("/");
		if (end != -1) {
			filename = filePath.substring(end + 1, filePath.length());
		}
		return filename;
	}

	/**
	 * 删除文件路径
	 * 
	 * @param path 文件路径
	 */
	public static void deleteFile(String path) {
		// Null or empty paths and missing files are skipped silently, and the outcome of delete is
		// not reported.
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

    /**
     * 创建图片文件
     *
     * @return 创建的图片文件
     */
    public static File createImageFile(Context context) {
        // Only a File object is built; nothing is created on disk and the folder is not made if
        // absent.
        File imageFile;

        // With external storage mounted the file goes in the public DCIM/Camera folder, or DCIM
        // itself when Camera is missing; otherwise in the app's cache folder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // SD卡可用，使用公共图片目录
            File picturesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM + "/Camera");

            // 如果Camera目录不存在，使用DCIM目录
            if (!picturesDir.exists()) {
                picturesDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM);
            }

            // 使用时间戳命名，确保文件名唯一
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                    .format(new Date());
            // The timestamp pattern has one-second resolution.
            String fileName = "multi_image_" + timestamp;

            imageFile = new File(picturesDir, fileName + ".jpg");
        } else {
            // SD卡不可用，使用应用缓存目录
            File cacheDir = context.getCacheDir();

            // 生成文件路径
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                    .format(new Date());
            String fileName = "multi_image_" + timestamp;

            imageFile = new File(cacheDir, fileName + ".jpg");
        }

        return imageFile;
    }

    public interface CopyListener {

        void onCopyComplete(String file);

    }

    /**
     * 在子线程中复制文件
     *
     * @param fromFile  从哪里过来
     * @param toFile    到哪里去
     * @param listener  复制完成回调
     */
    public void copyFileAsync(String fromFile, String toFile, CopyListener listener) {
        // Each call starts its own thread.
        Thread thread = new Thread(new CopyTask(fromFile, toFile, listener));
        thread.start();
    }

    /**
     * Non-static inner class, so it can only be created from a FileUtils instance.
     */
    private class CopyTask implements Runnable {
        private InputStream inputStream;
        private String sourcePath;
        private String destPath;
        private CopyListener listener;

        public CopyTask(String sourcePath, String destPath, CopyListener listener) {
            this.sourcePath = sourcePath;
            this.destPath = destPath;
            this.listener = listener;
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void run() {
            try {
                File destFile = new File(destPath);
                // Together these steps leave an empty file at the destination: mkdirs on the full
                // path makes the parents plus a directory at the final name, the delete below
                // removes that empty directory or any older file, and createNewFile then makes the
                // file.
                if (!destFile.exists()) {//只有文件不存在时才去创建 文件夹
                    destFile.mkdirs();
                }
                destFile = new File(destPath);

                if (destFile.exists()) {//如果文件存在删掉重新创建
                    destFile.delete();
                }
                destFile.createNewFile();
                FileInputStream inputStream;
                if (this.inputStream != null) {
                    inputStream = (FileInputStream) this.inputStream;
                } else {
                    inputStream = new FileInputStream(new File(sourcePath));
                }
                FileOutputStream outputStream = new FileOutputStream(destFile);
                FileChannel inChannel = inputStream.getChannel();
                FileChannel outChannel = outputStream.getChannel();

                // Copies in 1 MB chunks, e.g. a 2.5 MB source takes three transfers of 1 MB, 1 MB
                // and 0.5 MB.
                int speed = 1024 * 1024;// 分块复制，每块1M
                int times = 0;// 这个是完成的循环次数

                while (inChannel.position() != inChannel.size()) {
                    int size = 0;
                    if ((inChannel.size() - inChannel.position()) < speed) {
                        size = (int) (inChannel.size() - inChannel.position());
                    } else {
                        size = speed;
                    }
                    // transferTo reads at the given position without moving the channel, so the
                    // next line advances it by hand; without that the loop condition would never
                    // change.
                    inChannel.transferTo(inChannel.position(), size, outChannel);
                    inChannel.position(inChannel.position() + size);
                    times++;
                }
                inChannel.close();
                outChannel.close();
                // The callback is posted to the main looper, so it runs on the UI thread; it fires
                // only when every step above succeeded, since an exception is logged and no
                // callback follows.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCopyComplete(destPath);
                        }
                    }
                });
            } catch (Exception e) {
                Logger.error("min77", e.toString());
            }
        }
    }
    /**
     * 写字符串到文件
     *
     * @param fileText 文件内容
     * @param filePath 目标文件路径
     * @param append   为 true 时覆盖已存在的非空文件
     */
    public static void writeStringToFile(String fileText, String filePath, boolean append) {
        try {
            // Nothing is written when either the text or the path is empty.
            if (!TextUtils.isEmpty(fileText) && !TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                BufferedWriter writer;
                // An existing writable file is written only if append is true or the file is
                // empty, otherwise left as is; every write opens FileWriter without its append
                // flag, so it replaces the whole content.
                if (file.exists() && file.canWrite()) {
                    if (append || file.length() == 0) {
                        writer = new java.io.BufferedWriter(new java.io.FileWriter(file));
                        writer.write(fileText);
                        writer.flush();
                        writer.close();
                    }
                } else {
                    // Reached for a missing file and also for an existing file that can't be
                    // written, in which case opening the writer throws and the IOException is
                    // printed.
                    writer = new java.io.BufferedWriter(new java.io.FileWriter(file));
                    writer.write(fileText);
                    writer.flush();
                    writer.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将文件的内容全部返回
     *
     * @param path 文件的路径
     * @return 文件所有内容
     */
    public static String readFileToString(String path) {
        // Returns "" for an empty path or any read error, so an empty file and a failure look the
        // same to callers.
        String content = "";
        if (!TextUtils.isEmpty(path)) {
            StringBuffer stringBuffer = null;
            try {
                stringBuffer = new StringBuffer();
                File file = new File(path);
                // FileReader decodes with the platform default charset.
                BufferedReader reader = new BufferedReader(new FileReader(file));

                char[] chars = new char[1024];
                while (true) {
                    // Reads up to 1024 characters per call until read reports -1 at the end of the
                    // stream.
                    int loadSize = reader.read(chars, 0, chars.length);
                    if (loadSize == -1) {
                        break;
                    } else {
                        stringBuffer.append(chars, 0, loadSize);
                    }
                }
                reader.close();
                content = stringBuffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }


}
