/*
 * Measures a file or a whole directory tree in bytes and turns the total into either a number in a
 * chosen 1024-based unit or a text with an automatically picked unit. Both public entry points
 * walk the tree through the same recursive summing helpers and then pass the byte count to one of
 * two formatters. Any exception while summing is printed and the count falls back to 0 before
 * formatting. Measuring a missing plain file creates it empty as a side effect.
 */
package com.dorvolin.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtil {
    /**
     * Unit codes accepted by getFileSize; any other value makes it return 0.
     */
    public static final int UNIT_BYTE = 1;// 字节
    public static final int UNIT_KB = 2;// 千字节
    public static final int UNIT_MB = 3;// 兆
    public static final int UNIT_GB = 4;// GB

    /**
     * 得到指定路径文件或者文件夹的大小，按指定单位返回
     *
     * @param filePath 文件或者文件夹路径
     * @param unitSize 单位
     * @return 指定单位下的大小
     */
    public static double getFileSize(String filePath, int unitSize) {
        // 创建 前面定义的 File 对象，并根据 path 参数指定文件
        File file = new File(filePath);
        // Stays 0 if summing throws, because the assignment below never completes.
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = sumDirectoryLength(file);
            } else {
                blockSize = sumFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatSizeInUnit(blockSize, unitSize);
    }

    /**
     * 得到指定路径文件或者文件夹的大小，自动选择单位
     *
     * @param filePath 文件或者文件夹路径
     * @return 带单位的大小文本
     */
    public static String getFileSizeText(String filePath) {
        // 创建 前面定义的 File 对象，并根据 path 参数指定文件
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = sumDirectoryLength(file);
            } else {
                blockSize = sumFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatBytes(blockSize);
    }

    /**
     * 得到指定文件的大小，文件不存在时创建该文件
     *
     * @param file 文件
     * @return 文件字节数
     * @throws IOException
     */
    private static long sumFileLength(File file) throws IOException {
        long fileBlockSize = 0;
        // The size comes from available() on a freshly opened stream, an int widened to long.
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                fileBlockSize = fis.available();
            } finally {
                IoUtil.closeQuietly(fis);
            }
        } else {
            // Measuring a missing path creates it as an empty file and reports 0 bytes.
            file.createNewFile();
        }
        return fileBlockSize;
    }

    /**
     * 计算父目录的大小
     *
     * @param file 目录
     * @return 目录下所有文件的字节数之和
     * @throws IOException
     */
    private static long sumDirectoryLength(File file) throws IOException {
        // If the directory can't be listed, the resulting exception reaches the public caller,
        // which prints it and reports 0; subdirectories are summed recursively, files directly.
        long directoryBlockSize = 0;
        // 获取当前目录下面的所有文件和文件夹
        File[] files = file.listFiles();
        // 循环每一个文件或者文件夹
        for (int i = 0; i < files.length; i++) {
            // 如果是文件夹
            if (files[i].isDirectory()) {
                // 调用 sumDirectoryLength 计算子目录大小
                directoryBlockSize += sumDirectoryLength(files[i]);
            }
            // 如果不是文件夹
            else {
                // 直接计算该文件的大小
                directoryBlockSize += sumFileLength(files[i]);
            }
        }
        return directoryBlockSize;
    }

    /**
     * 以1024为单位计算文件大小
     *
     * @param fileSize 字节数
     * @return 带单位的大小文本
     */
    private static String formatBytes(long fileSize) {
        // "#.00" always prints two decimals and drops a leading zero, e.g. 1536 bytes gives
        // "1.50KB" and 500 gives "500.00B"; the decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Without this, "#.00" would turn zero into ".00B".
        if (fileSize == 0) {
            return "0B";
        }
        if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format(fileSize / 1024.0) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format(fileSize / 1048576.00) + "MB";
        } else {
            fileSizeString = df.format(fileSize / 1073741824.00) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 以1024为单位
     *
     * @param fileSize 字节数
     * @param unitSize 单位
     * @return 指定单位下的大小
     */
    private static double formatSizeInUnit(long fileSize, int unitSize) {
        // Locale.US fixes the decimal point so Double.valueOf can parse the text back; rounding to
        // two places happens through this format-and-parse round trip, e.g. 1000 bytes in UNIT_KB
        // is 0.9765625, formatted ".98", parsed as 0.98.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double fileSizeFormat = 0;
        // An unknown unit code matches no case and returns 0.
        switch (unitSize) {
            case UNIT_BYTE:
                fileSizeFormat = Double.valueOf(df.format((double) fileSize));
                break;
            case UNIT_KB:
                fileSizeFormat = Double.valueOf(df.format(fileSize / 1024.00));
                break;
            case UNIT_MB:
                fileSizeFormat = Double.valueOf(df.format(fileSize / 1048576.00));
                break;
            case UNIT_GB:
                fileSizeFormat = Double.valueOf(df.format(fileSize / 1073741824.00));
                break;
        }
        return fileSizeFormat;
    }


}
