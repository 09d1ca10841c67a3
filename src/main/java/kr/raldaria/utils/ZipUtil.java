/*
 * Extracts every entry of a zip archive into a target directory, creating directories as needed
 * and replacing existing files. Entries whose canonical path falls outside the target are skipped.
 * I/O errors reach the caller.
 */
package kr.raldaria.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    public static void unzip(String zipFile, String targetDir) throws IOException {
        //创建文件输入流
        FileInputStream fis = new FileInputStream(zipFile);
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis))) {
            // The trailing separator keeps the prefix check exact. For target /files/auc, an entry
            // resolving to /files/auc2/x fails the check, and so does an entry named ../x.
            String targetPath = new File(targetDir).getCanonicalPath() + File.separator;
            //循环遍历zip包内的文件
            while (true) {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null)
                    break;
                byte[] tmp = new byte[4 * 1024];
                String opFilePath = entry.getName();
                File file = new File(targetDir, opFilePath);
                // 跳过会写到目标目录之外的条目
                if (!file.getCanonicalPath().startsWith(targetPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } else {
                    //创建父目录
                    File parent = new File(file.getParent());
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    } else {
                        file.delete();
                        file.createNewFile();
                    }
                    //写入文件
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), 4 * 1024)) {
                        int c;
                        // read returns -1 at the end of the current entry, not of the archive, so
                        // this loop copies exactly one entry's bytes.
                        while ((c = zis.read(tmp, 0, tmp.length)) != -1) {
                            bos.write(tmp, 0, c);
                        }
                        bos.flush();
                    }
                }
            }
        }
    }
}
