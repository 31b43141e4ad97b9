package com.telrino.hotfix.install;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 提取so文件
 *
 */
public final class NativeLibExtractor {

    /**
     * Extracts the .so files from an APK for the system's CPU ABI type.
     *
     * @param apkFilename Downloaded APK file
     * @param outputDir   Directory the libraries are written to
     */
    private static void extractNativeLibs(String apkFilename, File outputDir) {

        ZipFile zipFile = null;
        ZipInputStream zipInputStream = null;

        try {
            zipFile = new ZipFile(apkFilename);
            zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(apkFilename)));

            // Create a Map of filenames to a Map of ABI types to ZipEntry names. This way we get
            //  the files for the user's CPU, or the closest ABI type possible.
            Map<String, Map<String, String>> nativeLibMap = new HashMap<String, Map<String, String>>();
            for (ZipEntry zipEntry = zipInputStream.getNextEntry();
                 zipEntry != null;
                 zipEntry = zipInputStream.getNextEntry()) {

                String zipEntryName = zipEntry.getName();
                if (zipEntryName.startsWith("lib/")) {
                    // Only entries exactly one directory below lib/ qualify:
                    // lib/armeabi-v7a/libfoo.so splits into three parts, giving ABI armeabi-v7a
                    // and file libfoo.so, while lib/x86/sub/libbar.so splits into four and is
                    // skipped.
                    String[] zipEntryNameSplit = zipEntryName.split("/");
                    if (zipEntryNameSplit.length == 3) {
                        String abi = zipEntryNameSplit[1], filename = zipEntryNameSplit[2];
                        if (filename.length() != 0) {
                            Map<String, String> entryNamesInner = nativeLibMap.get(filename);
                            if (entryNamesInner == null) {
                                entryNamesInner = new HashMap<String, String>();
                                nativeLibMap.put(filename, entryNamesInner);
                            }
                            // A library present under several ABIs keeps one entry name per ABI;
                            // libfoo.so under armeabi and x86 maps to {armeabi:
                            // lib/armeabi/libfoo.so, x86: lib/x86/libfoo.so}.
                            entryNamesInner.put(abi, zipEntryName);
                        }
                    }
                }
            }

            String primaryAbi = Build.CPU_ABI;
            String secondaryAbi = Build.CPU_ABI2;
            for (String outputFilename : nativeLibMap.keySet()) {
                // Lookup the ABI for this library and get the ZipEntry name
                Map<String, String> entryNamesInner = nativeLibMap.get(outputFilename);
                // The primary ABI wins, and the secondary is consulted only when the primary has
                // no build of this library.
                String zipEntryName = entryNamesInner.get(primaryAbi);
                if (zipEntryName == null) {
                    // Note: there is no fallback if the secondary fails!
                    zipEntryName = entryNamesInner.get(secondaryAbi);
                }

                // A fresh ZipEntry carrying only the name is enough for ZipFile to locate the
                // stored entry.
                InputStream inputStream = zipFile.getInputStream(new ZipEntry(zipEntryName));
                // The output takes the bare library name, so the ABI directory is dropped and any
                // existing file of that name is overwritten.
                File file = new File(outputDir, outputFilename);
                copyStream(inputStream, file);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Close failures are ignored, so one handle failing to close does not stop the other
            // from being closed.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Copies the stream in 8 KiB chunks until read returns no more data, then closes both streams.
     * It returns false on any IOException, including when the output file cannot be opened because
     * its directory does not exist.
     */
    private static boolean copyStream(InputStream inputStream, File outputFile) {

        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile), 8192);

            byte data[] = new byte[8192];
            int count;
            while ((count = inputStream.read(data, 0, 8192)) > 0) {
                outputStream.write(data, 0, count);
            }

            outputStream.close();
            // Nulling each stream after closing it keeps the catch block from closing it a second
            // time.
            outputStream = null;

            inputStream.close();
            inputStream = null;

            return true;

        } catch (IOException e) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                }
            }

            return false;
        }

    }
}
