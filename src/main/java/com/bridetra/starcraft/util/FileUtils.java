package com.bridetra.starcraft.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * File related utility functions.
 * 
 */
public final class FileUtils {
	/**
	 * Check whether external storage is mounted.
	 * 
	 * @return true if mounted; false if not.
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Recursively delete {@code dir} and everything in it. Stops at the first
	 * entry that cannot be deleted, and then returns false.
	 */
	public static boolean deleteRecursive(final File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				if (!deleteRecursive(new File(dir, children[i]))) {
					break;
				}
			}
			return dir.delete();
		}
		return dir != null ? dir.delete() : false;
	}
	
	/**
	 * 判断文件或文件夹是否存在
	 * @param pathName 文件或文件夹名
	 * @return 存在返回true，否则返回false
	 */
	public static boolean exists2(String pathName) {
		File f = new File(pathName);
		return f.exists();
	}
	
	/**
	 * 删除文件或文件夹
	 * @param pathName 文件或文件夹名
	 * @return 成功返回true，否则返回false
	 */
	public static boolean deleteIfExists(String pathName) {
		File f = new File(pathName);
		if (f.exists()) {
			return deleteRecursive(f);
		} else {
			return false;
		}
	}
	
	/**
	 * 读文件内容到字符串
	 * @param pathName 文件名称
	 * @return 文件内容
	 */
	public static String readFileToString(String pathName) {
		String result = "";
		
		if (exists2(pathName)) {
			FileInputStream fis;
			try {
				fis = new FileInputStream(new File(pathName));
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(baos);

				byte[] buffer = new byte[1024];

				while (true) {
					int r = fis.read(buffer);
					if (r == -1) {
						break;
					}

					out.write(buffer, 0, r);
				}

				out.flush();
				result = baos.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * 获取文件大小
	 * @param pathName 文件名称
	 * @return 文件大小
	 */
	public static long getFileSize(String pathName) {
		int count = 0;
		File file;
		byte[] b = new byte[512];
		
		try {
			file = new File(pathName);
			FileInputStream fis = new FileInputStream(file);	
			int read = 0;
			
			while((read = fis.read(b)) != -1){
				count += read;
			}
			
			fis.close();
		} catch (Exception e) {
		    
		}
		
		return count;
	}

    public static boolean createExternalDirectory(String baseDir) {
        boolean isExternalStorageMounted = isExternalStorageMounted();
        if (!isExternalStorageMounted) {
            return false;
        }
        File basePath = isExternalStorageMounted ? Environment.getExternalStorageDirectory() : null;
        DkLogger.getInstance("FileHelper").verbose(basePath.toString());
        File xmlPath = new File(basePath, baseDir);
        if (!xmlPath.exists()) {
            return xmlPath.mkdirs();
        }
        return isExternalStorageMounted;
    }
}
